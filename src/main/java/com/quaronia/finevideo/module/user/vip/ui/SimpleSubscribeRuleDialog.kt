/*
 * Shows a centered popup with subscription rule text and an agree button that stays unclickable
 * until a three-second countdown ends. The companion show methods build the popup, store the
 * AgreementDto and show it. onViewCreated binds the views and starts the timer. onBeforeShow
 * rebuilds the rule text, resets the button background and starts the countdown again. When the
 * timer finishes it restyles the button, sets its final label and makes it clickable. dismiss
 * cancels and clears the timer, and both the close and agree buttons report a click to
 * AnalyticsTracker before dismissing.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSimpleSubscribeRuleBinding
import com.quaronia.finevideo.mvp.model.bean.AgreementDto
import com.noober.background.drawable.DrawableCreator
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AnalyticsTracker
import unnamed.StringDecoder

class SimpleSubscribeRuleDialog : BasePopupWindow {
    private lateinit var binding: DialogSimpleSubscribeRuleBinding
    /**
     * Set by the companion show methods before showPopupWindow; when null, refreshRuleText falls
     * back to text without plan details.
     */
    private var agreement: AgreementDto? = null
    /**
     * Kept so dismiss can cancel it; null whenever no countdown is held.
     */
    private var countDownTimer: CountDownTimer? = null

    constructor(context: Context) : super(context)

    /**
     * Kotlin runs this after the super call of either secondary constructor, so both the Context
     * and Fragment variants inflate the layout and enable fading.
     */
    init {
        setContentView(createPopupById(R.layout.dialog_simple_subscribe_rule))
        setPopupFadeEnable(true)
    }

    constructor(fragment: Fragment) : super(fragment)

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSimpleSubscribeRuleBinding.bind(contentView)
        startCountDown()
        binding.ivBtnClose.setOnClickListener {
            // The button is clickable only after onFinish, so this picks the click event by
            // whether the countdown has completed.
            if (binding.tvBtnAgree.isClickable) {
                AnalyticsTracker.trackClick(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
            } else {
                AnalyticsTracker.trackClick(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
            }
            dismiss()
        }
        binding.tvBtnAgree.setOnClickListener {
            AnalyticsTracker.trackClick(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling stops onTick and onFinish from writing to the button after the popup closes,
        // and nulling lets a later startCountDown start fresh.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun startCountDown() {
        // The timer runs 3000 ms and ticks every 1000 ms with the remaining time, so 2400 ms picks
        // the first label, 1400 the second and 400 the third.
        countDownTimer = object : CountDownTimer(3 * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millis: Long) {
                binding.tvBtnAgree.text = if (millis >= 2000) {
                    StringDecoder.decode("", "")
                } else if (millis >= 1000) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                }

            }

            override fun onFinish() {
                AnalyticsTracker.trackShow(StringDecoder.decode("", ""), "")
                binding.tvBtnAgree.run {
                    // A 1000f corner radius is larger than the button's half-height, which gives
                    // fully rounded ends.
                    background = DrawableCreator.Builder()
                        .setGradientColor(
                            Color.parseColor(StringDecoder.decode("", "")),
                            Color.parseColor(StringDecoder.decode("", ""))
                        )
                        .setGradientAngle(45)
                        .setCornersRadius(1000f)
                        .build()
                    text = StringDecoder.decode("", "")
                    isClickable = true
                }

            }

        }
        countDownTimer?.start()
    }

    @Suppress("SetTextI18n")
    private fun refreshRuleText() {
        // Locks the button again so each showing needs a new countdown before agree can be tapped.
        binding.tvBtnAgree.isClickable = false
        startCountDown()
        binding.tvBtnAgree.background = DrawableCreator.Builder()
            .setGradientColor(
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", ""))
            )
            .setCornersRadius(1000f)
            .setGradientAngle(45)
            .build()
        // With an agreement, firstPurchaseStr and signRenewStr are joined with decoded segments,
        // one per line; apply returns the non-null receiver, so the let branch runs only when
        // agreement is null and shows two generic lines.
        agreement?.apply {
            binding.tvRule.text =
                StringDecoder.decode("", "") + firstPurchaseStr + "\n" + StringDecoder.decode(
                    "",
                    ""
                ) + "\n" + StringDecoder.decode(
                    "",
                    ""
                ) + "\n" + StringDecoder.decode("", "") + signRenewStr
        } ?: let {
            binding.tvRule.text =
                "\n" + StringDecoder.decode("", "") + "\n" + StringDecoder.decode(
                    "",
                    ""
                )
        }
    }

    /**
     * Runs before each show, so the text and button state reflect the agreement set just before;
     * returning super's result keeps the base decision on whether to show.
     */
    override fun onBeforeShow(): Boolean {
        refreshRuleText()
        AnalyticsTracker.trackShow(StringDecoder.decode("", ""), "")
        return super.onBeforeShow()
    }

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()

    override fun onCreateDismissAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss()

    companion object {
        // The agreement is assigned before showPopupWindow, so onBeforeShow can read it.
        fun show(context: Context, dto: AgreementDto?) {
            SimpleSubscribeRuleDialog(context).apply { agreement = dto }.showPopupWindow()
        }

        fun show(fragment: Fragment, dto: AgreementDto?) {
            SimpleSubscribeRuleDialog(fragment).apply { agreement = dto }.showPopupWindow()
        }
    }
}
