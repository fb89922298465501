/*
 * Shows a popup announcing a normal wheel reward, with close, multiply and one-more-time buttons
 * that report clicks to a RewardButtonListener. The init block sets the content view and then
 * wires the buttons, which needs onViewCreated to have bound the views first. Before the dialog
 * appears, onBeforeShow fills in the text, decides which buttons and tags are visible, and may
 * start an endless pulse animation on the one-more-time button. onBeforeDismiss stops that
 * animation. Every button click and each show is reported to AnalyticsTracker together with the
 * source.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAdFocusedUserWheelNormalRewardBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelRewardType

import razerdp.basepopup.BasePopupWindow

import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import unnamed.TextViewStyleUtils

class AdFocusedUserWheelNormalRewardDialog(
    context: Context,
    private val reward: AdFocusedUserWheelReward,
    /** 距离获得 VIP 的剩余次数（≤0 隐藏提示行） */
    private val remainTimesToEarnVip: Int = -1,
    /** 已抽次数 */
    private val alreadyDrawTimes:Int=-1,
    private val btnListener: RewardButtonListener,
    private val source: String
) : BasePopupWindow(context) {
    /**
     * Assigned in onViewCreated. The init block uses it right after setContentView, so that
     * callback must already have run by then.
     */
    private lateinit var binding: DialogAdFocusedUserWheelNormalRewardBinding
    /**
     * Holds the pulse animation so that onBeforeDismiss can cancel it. It stays null when the
     * one-more-time button is hidden.
     */
    private var animatorSet: AnimatorSet? = null
    private val trackingKey = StringDecoder.decode("", "")

    init {
        setContentView(createPopupById(R.layout.dialog_ad_focused_user_wheel_normal_reward))
        setOutSideDismiss(false)
        setBackPressEnable(true)
        // Only the close button dismisses the dialog itself. The listener is told before dismiss
        // runs, and the other two buttons leave closing to the listener.
        binding.ivBtnClose.setOnClickListener {
            AnalyticsTracker.trackRewardClick(trackingKey, StringDecoder.decode("", ""), source,alreadyDrawTimes)
            btnListener.onClose()
            dismiss()
        }
        binding.ivBtnMultiTimes.setOnClickListener {
            AnalyticsTracker.trackRewardClick(trackingKey, StringDecoder.decode("", ""), source,alreadyDrawTimes)
            btnListener.onMultiTimesClick()
        }
        binding.ivBtnOneMoreTime.setOnClickListener {
            AnalyticsTracker.trackRewardClick(trackingKey, StringDecoder.decode("", ""), source,alreadyDrawTimes)
            btnListener.onOneMoreTimeClick()
        }
    }

    /**
     * Derives the reward multiplier from the reward type and writes it into the format string. For
     * example, TWICE_TIMES_CARD gives 2, and any unrecognised type falls back to 1.
     */
    private fun updateRewardTimesText() {
        val times = when (reward.type) {
            AdFocusedUserWheelRewardType.THREE_TIMES_CARD.type -> 3
            AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type -> 2
            AdFocusedUserWheelRewardType.SINGLE_TIME_CARD.type -> 1
            else -> 1
        }
        binding.tvRewardTimes.text = String.format(StringDecoder.decode("", ""), times)
        TextViewStyleUtils.applyStyle(context, binding.tvRewardTimes, false, StringDecoder.decode("", ""))
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogAdFocusedUserWheelNormalRewardBinding.bind(contentView)
    }

    /**
     * The pulse repeats forever, so it is cancelled here before the popup closes.
     */
    override fun onBeforeDismiss(): Boolean {
        animatorSet?.cancel()
        return super.onBeforeDismiss()
    }

    override fun onBeforeShow(): Boolean {
        binding.lavBackground.playAnimation()
        showCongratulationText()
        // If no spins remain (remainNum is 0 or below), both the one-more-time button and its
        // remaining-times tag are hidden. Otherwise the button is shown and pulses. The tag
        // appears only when remainTimesToEarnVip is positive, so its default of -1 hides it. For
        // example, remainNum 2 with remainTimesToEarnVip 0 shows the button without the tag.
        if (reward.remainNum <= 0) {
            binding.ivBtnOneMoreTime.visibility = View.GONE
            binding.tvRemainTimesTag.visibility = View.GONE
        } else {
            binding.ivBtnOneMoreTime.visibility = View.VISIBLE
            startButtonPulseAnimation()
            val tagTextView = binding.tvRemainTimesTag
            if (remainTimesToEarnVip <= 0) {
                tagTextView.visibility = View.GONE
            } else {
                tagTextView.text = String.format(StringDecoder.decode("", ""), remainTimesToEarnVip)
                tagTextView.visibility = View.VISIBLE
            }
        }
        updateRewardTimesText()
        AnalyticsTracker.trackRewardShow(trackingKey, source)

        return super.onBeforeShow()
    }

    /**
     * Combines two animators on the one-more-time button. Each runs for 300 ms from 1.05 to 1.0
     * and then reverses, with no limit on repeats, and both play together.
     */
    private fun startButtonPulseAnimation() {
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.ivBtnOneMoreTime, StringDecoder.decode("", ""), 1.05f, 1.0f)
        scaleXAnimator.repeatMode = ObjectAnimator.REVERSE
        scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleXAnimator.duration = 300

        val scaleYAnimator = ObjectAnimator.ofFloat(binding.ivBtnOneMoreTime, StringDecoder.decode("", ""), 1.05f, 1.0f)
        scaleYAnimator.repeatMode = ObjectAnimator.REVERSE
        scaleYAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleYAnimator.duration = 300

        animatorSet = AnimatorSet()
        animatorSet?.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet?.start()
    }

    private fun showCongratulationText() {
        val prefix = StringDecoder.decode("", "")
        val highlightText = StringDecoder.decode("", "")
        val suffix = StringDecoder.decode("", "")
        val spannableString = SpannableStringBuilder().apply {
            append(prefix)
            append(highlightText)
            append(suffix)
            // The colour covers only the middle part. A 3-character prefix and a 2-character
            // highlight give the range 3 to 5. Because the span is EXCLUSIVE_EXCLUSIVE, text
            // inserted at either edge later is not coloured.
            setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                prefix.length,
                prefix.length + highlightText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvCongratulation.text = spannableString
    }

    override fun onCreateShowAnimation(): Animation {
        // The dialog enters by scaling from its centre.
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
    }

    interface RewardButtonListener {
        fun onMultiTimesClick() // 翻倍按钮点击回调
        fun onOneMoreTimeClick() // 再来一次按钮点击回调
        fun onClose()
    }
}
