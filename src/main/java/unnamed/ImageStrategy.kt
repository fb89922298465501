/*
 * ALL keeps both source data and decoded results on disk, while AUTOMATIC lets Glide choose by
 * where the image comes from.
 */
package unnamed

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** 图片磁盘缓存方式 */
enum class ImageStrategy(val cacheStrategy: DiskCacheStrategy) {
    DEFAULT(DiskCacheStrategy.AUTOMATIC),
    ALTERNATIVE(DiskCacheStrategy.ALL),
}
