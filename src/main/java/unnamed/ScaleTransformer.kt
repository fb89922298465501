/*
 * Implements PageTransformer by scaling a view from fromScale up to full size on both axes each
 * time transform is called.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class ScaleTransformer @JvmOverloads constructor(val fromScale: Float = DEFAULT_FROM_SCALE) :
    PageTransformer {

    companion object {
        const val DEFAULT_FROM_SCALE = 0.5f
    }

    override fun transform(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", fromScale, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", fromScale, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        // The 300 ms duration applies to both child animators, so the two axes finish together.
        animatorSet.setDuration(300)
        animatorSet.start()
    }

}
