package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * 从文件解码位图
 */
object BitmapLoader {

    /** 解码 [path] 处的图片，[mutable] 为 true 时得到可修改的位图；失败时为 null */
    @JvmStatic
    fun load(path: String?, mutable: Boolean): Bitmap? =
        BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inMutable = mutable })
}
