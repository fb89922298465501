/*
 * An animator listener that sets the given image view to GONE, which also removes it from layout,
 * once its animation ends; start, cancel and repeat events do nothing.
 */
package com.quaronia.finevideo.ui.activity

import android.animation.Animator
import android.view.View
import android.widget.ImageView

class TrialModeAnimatorListener(private val imageView: ImageView) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * Android also calls this after a cancel, so a cancelled animation hides the image too.
     */
    override fun onAnimationEnd(animation: Animator) {
        imageView.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
