/*
 * Shows a popup with a reward amount and a button to go and make something for a doubled reward.
 * The main button calls the listener and then dismisses the popup, while the close button and a
 * background tap only dismiss it. onViewCreated binds the views, then fills in the amount and a
 * tips line from NewUserCashActivityMgr's cached config. onBeforeShow logs a page show and starts
 * the background animation. onBeforeDismiss logs an event on every dismissal, so a button tap
 * records both its own click and the dismiss event.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashMakeDoubleRewardBinding

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

import unnamed.AnalyticsTracker
import unnamed.StringDecoder

class NewUserCashMakeDoubleRewardDialog(
    context: Context,
    val money: String,
    val listener: OnRewardClickListener
) : BasePopupWindow(context) {

    companion object {
        private val TAG = StringDecoder.decode("", "")
    }

    /**
     * Assigned in onViewCreated; the init block's click listeners use it right after
     * setContentView, so they rely on that callback having run by then.
     */
    private lateinit var binding: DialogNewUserCashMakeDoubleRewardBinding

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_make_double_reward))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
        binding.ivBtnClose.setOnClickListener {
            AnalyticsTracker.trackClick(
                TAG,
                StringDecoder.decode("", ""), ""
            )
            dismiss()
        }
        binding.ivBtnGoToMake.setOnClickListener {
            AnalyticsTracker.trackClick(
                TAG,
                StringDecoder.decode("", ""), ""
            )
            // The listener runs before dismiss, so the caller acts while the popup is still on
            // screen.
            listener.onRewardClick()
            dismiss()
        }
        binding.lavBackground.setOnClickListener {
            AnalyticsTracker.trackClick(
                TAG,
                StringDecoder.decode("", ""), ""
            )
            dismiss()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashMakeDoubleRewardBinding.bind(contentView)

        binding.tvMoney.text = money
        val config = NewUserCashActivityMgr.getCachedConfig()
        // The tips line is hidden when no config is cached or materialCashStatus is 1; otherwise
        // it shows the remaining count, for example target 5 with 2 completed shows 3.
        if (null == config) {
            binding.tvTips.visibility = View.GONE
        } else {
            if (config.materialCashStatus == 1) {
                binding.tvTips.visibility = View.GONE
            } else {
                // remaining tasks = target count minus completed count
                binding.tvTips.text = StringDecoder.decode(
                    "",
                    ""
                ) + (config.taskTargetNum - config.userCompleteTaskNum) + StringDecoder.decode(
                    "",
                    ""
                )
            }
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER).toShow()
    }

    override fun onBeforeShow(): Boolean {
        AnalyticsTracker.trackPageShow(TAG, "")
        // The animation restarts each time the popup is about to be shown, not once at creation.
        binding.lavBackground.playAnimation()
        return super.onBeforeShow()
    }

    override fun onBeforeDismiss(): Boolean {
        AnalyticsTracker.trackClick(TAG, StringDecoder.decode("", ""), "")
        return super.onBeforeDismiss()
    }

    interface OnRewardClickListener {
        fun onRewardClick()
    }
}
