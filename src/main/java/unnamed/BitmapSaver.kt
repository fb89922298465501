package unnamed

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * 位图缩放与保存
 */
object BitmapSaver {

    /** 缩放到 [width]x[height] */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap? = Bitmap.createScaledBitmap(bitmap, width, height, true)

    /** 保存到 [path]，[png] 为 false 时存为 JPEG */
    @JvmStatic
    @JvmOverloads
    fun save(bitmap: Bitmap, path: String, png: Boolean = false): Boolean {
        File(path).parentFile?.mkdirs()
        return FileOutputStream(path).use {
            bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
        }
    }
}
