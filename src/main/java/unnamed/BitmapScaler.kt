package unnamed

import android.graphics.Bitmap

/**
 * 位图缩放
 */
object BitmapScaler {

    /** 缩放到 [width]x[height]，[recycleSource] 为 true 时回收原图 */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int, recycleSource: Boolean): Bitmap {
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle()
        }
        return scaled
    }
}
