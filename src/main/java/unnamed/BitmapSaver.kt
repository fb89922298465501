/*
 * Scales bitmaps through BitmapScaler with filtering on, and writes them to a file path, as PNG by
 * default or as JPEG.
 */
package unnamed

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * 位图缩放与保存到文件
 */
object BitmapSaver {

    /** 平滑缩放到 [width] x [height] */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap? = BitmapScaler.scale(bitmap, width, height, true)

    /** 保存到 [path]：png 为 true 时存 PNG，否则存 JPEG */
    @JvmStatic
    fun save(bitmap: Bitmap, path: String, png: Boolean = true): Boolean {
        // Missing parent folders are created first; otherwise opening the stream for a path in a
        // new folder throws FileNotFoundException.
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use {
            val format = if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            // Quality 100 is the top JPEG quality, and PNG is lossless and ignores it; use closes
            // the stream even on this early return.
            return bitmap.compress(format, 100, it)
        }
    }
}
