/*
 * A CustomTarget whose two required callbacks are empty, so subclasses override only what they
 * need. The default size SIZE_ORIGINAL asks Glide for the image at its full size.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

typealias LoadTransition<T> = Transition<T>

/**
 * Glide 加载目标：按原图尺寸加载，子类只覆写需要的回调
 */
open class LoadTarget<T : Any> @JvmOverloads constructor(
    width: Int = Target.SIZE_ORIGINAL,
    height: Int = Target.SIZE_ORIGINAL
) : CustomTarget<T>(width, height) {

    override fun onResourceReady(resource: T, transition: LoadTransition<in T>?) {}

    // Nothing here holds the resource, so there is nothing to release when the load is cleared.
    override fun onLoadCleared(placeholder: Drawable?) {}
}
