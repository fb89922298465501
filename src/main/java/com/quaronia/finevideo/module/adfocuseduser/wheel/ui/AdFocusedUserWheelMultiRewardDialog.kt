/*
 * Popup announcing a multiplied wheel reward. Before each show it plays the background animation,
 * writes the total awardNum × multiple into the reward label and highlights the multiple in the
 * congratulation line. Its confirm button runs the caller's callback, logs a tracking event tagged
 * with source, then dismisses. Outside taps are ignored, back press closes it, and it appears with
 * a centre scale animation.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.ui

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAdFocusedUserWheelMultiRewardBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import razerdp.basepopup.BasePopupWindow
import unnamed.AnalyticsTracker
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.StringDecoder
import unnamed.TextViewStyleUtils

/**
* 转盘翻倍奖励
*/
class AdFocusedUserWheelMultiRewardDialog(context: Context,
                                          private val reward: AdFocusedUserWheelReward,
                                          private val listener: () -> Unit,
                                          source: String) :
    BasePopupWindow(context) {

    /**
     * Lateinit and assigned only in onViewCreated; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogAdFocusedUserWheelMultiRewardBinding
    private val pageName = StringDecoder.decode("", "")

    init {
        // This must come before the listener setup below, because binding is only usable once
        // onViewCreated has run for this content.
        setContentView(createPopupById(R.layout.dialog_ad_focused_user_wheel_multi_reward))
        setOutSideDismiss(false)
        setBackPressEnable(true)
        // The callback fires before the event is tracked and the popup dismissed.
        binding.ivBtnConfirm.setOnClickListener {
            listener.invoke()
            AnalyticsTracker.trackEvent(pageName, StringDecoder.decode("", ""), source)
            dismiss()
        }
    }

    override fun onViewCreated(popupView: View) {
        super.onViewCreated(popupView)
        binding = DialogAdFocusedUserWheelMultiRewardBinding.bind(popupView)
    }

    /**
     * Sizes (32, with true meaning dip units) and colours the one character where the multiple's
     * digits first appear in the text.
     */
    private fun highlightMultiple() {
        val multipleStr = reward.multiple.toString()
        val text = StringDecoder.decode("", "") + multipleStr + ""
        val multipleColor = Color.parseColor(StringDecoder.decode("", ""))

        val spanString = SpannableString(text)
        spanString.setSpan(
            AbsoluteSizeSpan(32, true),
            text.indexOf(multipleStr),
            text.indexOf(multipleStr) + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanString.setSpan(
            ForegroundColorSpan(multipleColor),
            text.indexOf(multipleStr),
            text.indexOf(multipleStr) + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvCongratulation.text = spanString
    }

    /**
     * Returning super's result keeps the default decision on whether to show.
     */
    override fun onBeforeShow(): Boolean {
        binding.apply {
            lavBackground.playAnimation()
            tvMultiCardRewardTimes.text =
                String.format(StringDecoder.decode("", ""), reward.awardNum * reward.multiple)
            TextViewStyleUtils.applyStyle(context, tvMultiCardRewardTimes, false, StringDecoder.decode("", ""))
        }
        highlightMultiple()
        return super.onBeforeShow()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toShow()
    }
}
