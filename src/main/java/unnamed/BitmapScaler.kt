package unnamed

import android.graphics.Bitmap

/**
 * 位图缩放
 */
object BitmapScaler {

    /** 缩放到 [width] x [height] */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int, filter: Boolean): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, filter)
}
