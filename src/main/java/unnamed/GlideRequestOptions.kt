/*
 * Subclass of Glide's BaseRequestOptions with two shortcuts: one maps an ImageStrategy to its
 * DiskCacheStrategy, and the other sets a placeholder Drawable. Both return the options for
 * chaining.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.BaseRequestOptions

/**
 * Glide 请求参数，加上按 [ImageStrategy] 选磁盘缓存和以 Drawable 作占位图
 */
class GlideRequestOptions : BaseRequestOptions<GlideRequestOptions>() {

    fun diskCacheStrategy(strategy: ImageStrategy): GlideRequestOptions = diskCacheStrategy(strategy.cacheStrategy)

    fun placeholderDrawable(drawable: Drawable?): GlideRequestOptions = placeholder(drawable)
}
