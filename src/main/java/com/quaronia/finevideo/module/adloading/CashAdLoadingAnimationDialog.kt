/*
 * Shows a popup whose progress bar is animated upward from 1000 to its maximum. Outside touches
 * and the back key cannot close it. The animation starts in onBeforeShow. With autoDismiss it runs
 * for one second and then calls finish(); without it, it runs for five seconds and the popup stays
 * open until the caller finishes it. finish() stops the animation, can fill the bar, dismisses the
 * popup and runs autoDismissListener once.
 */
package com.quaronia.finevideo.module.adloading

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogCashAdLoadingAnimationBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class CashAdLoadingAnimationDialog(
    context: Context,
    val autoDismiss: Boolean = false,
    var autoDismissListener: (() -> Unit)? = null
) : BasePopupWindow(context) {

    private var animator: ValueAnimator? = null

    /**
     * Bound in onViewCreated; startAnimation, updateProgress and finish all read it.
     */
    private lateinit var binding: DialogCashAdLoadingAnimationBinding

    init {
        setContentView(createPopupById(R.layout.dialog_cash_ad_loading_animation))
        setOutSideDismiss(false)
        setOutSideTouchable(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = DialogCashAdLoadingAnimationBinding.bind(view)
    }

    override fun onDismiss() {
        super.onDismiss()
        animator?.cancel()
        animator = null
    }

    fun finish(withProgress: Boolean = false) {
        // Cancelled before filling the bar, so a later animation update cannot overwrite the full
        // value.
        animator?.cancel()
        if (withProgress) {
            binding.pbProgress.progress = binding.pbProgress.max
        }
        dismiss()
        autoDismissListener?.invoke()
        // Cleared after the call, so a second finish() does not run the listener again.
        autoDismissListener = null
    }

    override fun onBeforeShow(): Boolean {
        startAnimation()
        return super.onBeforeShow()
    }

    private fun startAnimation() {
        animator?.cancel()
        // Starts at 1000 rather than 0. For example, with a max of 10000 the bar moves from 1000
        // to 10000 over the chosen duration.
        val newAnimator = ValueAnimator.ofInt(
            1000,
            binding.pbProgress.max
        ).apply {
            duration = if (autoDismiss) SHORT_DURATION_MS else LONG_DURATION_MS
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { updateProgress(it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Only auto-dismiss popups close themselves; otherwise the bar stays full
                    // until finish() or dismiss().
                    if (autoDismiss) {
                        finish()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
        }
        animator = newAnimator
        newAnimator.start()
    }

    private fun updateProgress(valueAnimator: ValueAnimator) {
        // The cast holds because the animator was built with ofInt.
        binding.pbProgress.progress = valueAnimator.animatedValue as Int
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
    }


    companion object {
        private const val LONG_DURATION_MS = 5000L
        private const val SHORT_DURATION_MS = 1000L
    }
}
