/*
 * Scales bitmaps with Bitmap.createScaledBitmap, and reads the sizes of drawable resources and
 * image files without keeping any pixels.
 */
package unnamed

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.quaronia.finevideo.AppContext

/**
 * 位图缩放
 */
object BitmapScaler {

    /** 缩放到 [width] x [height] */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int, filter: Boolean): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, filter)

    /** 图片资源的原始宽高 */
    @JvmStatic
    fun getDrawableSize(@DrawableRes resId: Int): IntArray =
        ContextCompat.getDrawable(AppContext.getInstance(), resId)!!.let { intArrayOf(it.intrinsicWidth, it.intrinsicHeight) }

    /** 图片文件的宽高（只读文件头），读不出时为 0 */
    @JvmStatic
    fun getImageSize(path: String?): IntArray {
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
        // null, so no pixel memory is allocated.
        val options = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(path, options)
        // outWidth and outHeight stay -1 when the file can't be read or the path is null;
        // coerceAtLeast turns them into 0.
        return intArrayOf(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }
}
