package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.quaronia.finevideo.AppContext

/**
 * 位图复用：从 Glide 的位图池取出和归还
 */
object BitmapPool {

    @JvmStatic
    fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Glide.get(AppContext.getInstance()).bitmapPool.get(width, height, config)

    @JvmStatic
    fun recycle(bitmap: Bitmap) {
        Glide.get(AppContext.getInstance()).bitmapPool.put(bitmap)
    }
}
