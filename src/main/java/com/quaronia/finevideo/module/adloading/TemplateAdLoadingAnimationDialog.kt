/*
 * Shows a modal popup whose progress bar animates up to the bar's maximum while an ad loads. The
 * init block blocks outside touches and the back key, so the popup closes only through code.
 * onViewCreated binds the views, onBeforeShow starts the animator on every show, and onDismiss
 * cancels it. With autoDismiss set, the one-second animation ends by calling dismissAndNotify,
 * which runs autoDismissListener once. Without autoDismiss, the caller must close the popup
 * itself.
 */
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
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * Description: 广告加载时的动画弹窗
 */
class TemplateAdLoadingAnimationDialog(
    context: Context,
    val autoDismiss: Boolean = false,
    var autoDismissListener: (() -> Unit)? = null,
    val useAnotherTipImg: Boolean = false
) : BasePopupWindow(context) {
    /**
     * Set in onViewCreated; startProgressAnimation and dismissAndNotify read it, so they must not
     * run before the content view exists.
     */
    private lateinit var binding: DialogTemplateAdLoadingAnimationBinding
    /**
     * Kept so that a restart or a dismissal can cancel the running animation.
     */
    private var animator: ValueAnimator? = null

    init {
        setContentView(createPopupById(R.layout.dialog_template_ad_loading_animation))
        setOutSideDismiss(false)
        setOutSideTouchable(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogTemplateAdLoadingAnimationBinding.bind(contentView)
        if (useAnotherTipImg) {
            binding.ivImgTip.setImageResource(R.mipmap.img_dialog_template_ad_loading_animation_tip_2)
        }
    }

    /**
     * Dropping the reference means the next show builds a fresh animator in
     * startProgressAnimation.
     */
    override fun onDismiss() {
        super.onDismiss()
        animator?.cancel()
        animator = null
    }

    /**
     * toFull jumps the bar to its maximum before closing. The listener is cleared after it runs,
     * so a repeated call does not notify twice.
     */
    fun dismissAndNotify(toFull: Boolean = false) {
        animator?.cancel()
        if (toFull) {
            binding.pbProgress.progress = binding.pbProgress.max
        }
        dismiss()
        autoDismissListener?.invoke()
        autoDismissListener = null
    }

    /**
     * Runs before every show, so a popup that is reopened starts its bar again from 1000.
     */
    override fun onBeforeShow(): Boolean {
        startProgressAnimation()
        return super.onBeforeShow()
    }

    fun startProgressAnimation() {
        animator?.cancel()
        // Values run from 1000 to the bar's max, over 1000 ms with autoDismiss and 5000 ms without
        // it, easing in and out.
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
                    // Only auto-dismiss popups close themselves here. Otherwise the bar stays at
                    // its maximum until the caller dismisses.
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

    /**
     * The popup scales in from its center when shown.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER).toShow()
    }

    companion object {
        const val LONG_DURATION_MS = 5000L
        const val SHORT_DURATION_MS = 1000L
    }
}
