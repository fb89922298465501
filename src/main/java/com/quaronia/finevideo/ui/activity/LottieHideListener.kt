/*
 * Hides the given Lottie view when an animation it listens to ends.
 */
package com.quaronia.finevideo.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class LottieHideListener(
    private val lottieView: LottieAnimationView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // GONE also releases the view's layout space.
        lottieView.visibility = View.GONE
    }
}
