/*
 * Glide transition options for Drawables: either a cross-fade built from a
 * DrawableCrossFadeFactory, or no transition at all through noTransition.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/** 图片显示时的过渡：淡入，或不要过渡 */
class CrossFadeOptions : TransitionOptions<CrossFadeOptions, Drawable>() {

    fun noTransition(): CrossFadeOptions = dontTransition()

    companion object {
        // The factory keeps default settings apart from the duration in milliseconds, so
        // crossFade(300) fades over 300 ms.
        fun crossFade(duration: Int): CrossFadeOptions = crossFadeWith(DrawableCrossFadeFactory.Builder(duration).build())

        fun crossFadeWith(factory: DrawableCrossFadeFactory): CrossFadeOptions = CrossFadeOptions().transition(factory)
    }
}
