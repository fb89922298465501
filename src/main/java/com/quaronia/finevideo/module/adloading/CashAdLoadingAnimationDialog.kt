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
import unnamed.AnimationFactory
import unnamed.AnimationRes

class CashAdLoadingAnimationDialog(
    context: Context,
    val autoDismiss: Boolean = false,
    var autoDismissListener: (() -> Unit)? = null
) : BasePopupWindow(context) {

    private var animator: ValueAnimator? = null

    private lateinit var binding: DialogCashAdLoadingAnimationBinding

    init {
        g(JA5(R.layout.dialog_cash_ad_loading_animation))
        K(false)
        L(false)
        iJQ(false)
        M(true)
    }

    override fun O0G(view: View) {
        super.O0G(view)
        binding = DialogCashAdLoadingAnimationBinding.bind(view)
    }

    override fun onDismiss() {
        super.onDismiss()
        animator?.cancel()
        animator = null
    }

    fun finish(withProgress: Boolean = false) {
        animator?.cancel()
        if (withProgress) {
            binding.pbProgress.progress = binding.pbProgress.max
        }
        YrZC()
        autoDismissListener?.invoke()
        autoDismissListener = null
    }

    override fun xWx(): Boolean {
        startAnimation()
        return super.xWx()
    }

    private fun startAnimation() {
        animator?.cancel()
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
        binding.pbProgress.progress = valueAnimator.animatedValue as Int
    }

    override fun Pa1v(): Animation {
        return AnimationFactory.create().withAnimation(AnimationRes.SHOW_PRESET).build()
    }


    companion object {
        private const val LONG_DURATION_MS = 5000L
        private const val SHORT_DURATION_MS = 1000L
    }
}
