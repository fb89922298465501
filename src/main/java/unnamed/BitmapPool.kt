package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool

/**
 * 位图复用池：取用与回收交给 Glide 的 LruBitmapPool
 */
object BitmapPool {
    private val pool = LruBitmapPool(Runtime.getRuntime().maxMemory() / 8)

    /** 取一张 [width] x [height] 的空白位图 */
    @JvmStatic
    fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap = pool.get(width, height, config)

    /** 用完的位图放回池中（不可复用的由池回收） */
    @JvmStatic
    fun recycle(bitmap: Bitmap) = pool.put(bitmap)
}
