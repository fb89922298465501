package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * 从文件解码位图
 */
object BitmapLoader {

    /** 解码 [path] 处的图片，[mutable] 为 true 时得到可改写的位图 */
    @JvmStatic
    fun load(path: String?, mutable: Boolean): Bitmap? {
        val options = BitmapFactory.Options()
        options.inMutable = mutable
        return BitmapFactory.decodeFile(path, options)
    }

    /** 解码 [path] 处的图片，缩放到 [width] x [height]（有一边为 0 时用原图） */
    @JvmStatic
    fun loadBitmap(path: String, width: Int, height: Int): Bitmap? {
        val bitmap = load(path, false) ?: return null
        return if (width <= 0 || height <= 0) bitmap else Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
