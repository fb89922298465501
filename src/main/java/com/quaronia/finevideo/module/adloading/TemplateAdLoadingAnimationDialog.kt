package com.quaronia.finevideo.module.adloading

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTemplateAdLoadingAnimationBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationFactory
import unnamed.AnimationRes

/**
 * Description: 广告加载时的动画弹窗
 */
class TemplateAdLoadingAnimationDialog(
    context: Context,
    val autoDismiss: Boolean = false,
    var autoDismissListener: (() -> Unit)? = null,
    val useAnotherTipImg: Boolean = false
) : BasePopupWindow(context) {
    private lateinit var binding: DialogTemplateAdLoadingAnimationBinding
    private var animator: ValueAnimator? = null

    init {
        g(JA5(R.layout.dialog_template_ad_loading_animation))
        K(false)
        L(false)
        iJQ(false)
        M(true)
    }

    override fun O0G(contentView: View) {
        super.O0G(contentView)
        binding = DialogTemplateAdLoadingAnimationBinding.bind(contentView)
        if (useAnotherTipImg) {
            binding.ivImgTip.setImageResource(R.mipmap.img_dialog_template_ad_loading_animation_tip_2)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        animator?.cancel()
        animator = null
    }

    fun dismissAndNotify(toFull: Boolean = false) {
        animator?.cancel()
        if (toFull) {
            binding.pbProgress.progress = binding.pbProgress.max
        }
        YrZC()
        autoDismissListener?.invoke()
        autoDismissListener = null
    }

    override fun xWx(): Boolean {
        startProgressAnimation()
        return super.xWx()
    }

    fun startProgressAnimation() {
        animator?.cancel()
        animator = ValueAnimator.ofInt(1000, binding.pbProgress.max).apply {
            duration = if (autoDismiss) {
                SHORT_DURATION_MS
            } else {
                LONG_DURATION_MS
            }
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { valueAnimator ->
                binding.pbProgress.progress = valueAnimator.animatedValue as Int
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    if (autoDismiss) {
                        dismissAndNotify()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
        animator?.start()
    }

    override fun Pa1v(): Animation {
        return AnimationFactory.instance()
            .createAnimation(AnimationRes.DIALOG_SHOW).build()
    }

    companion object {
        const val LONG_DURATION_MS = 5000L
        const val SHORT_DURATION_MS = 1000L
    }
}
