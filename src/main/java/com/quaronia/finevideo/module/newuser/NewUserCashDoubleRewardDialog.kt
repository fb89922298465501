/*
 * Shows a popup that offers to double a cash reward of the given money amount. The close button,
 * the confirm button and the animated background each record a click, report the choice to
 * listener, and dismiss the popup. Only confirm reports true. The init block uses binding right
 * after setContentView, so it depends on onViewCreated having assigned binding by then.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashDoubleRewardBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AnalyticsTracker
import unnamed.StringDecoder

class NewUserCashDoubleRewardDialog(
    context: Context,
    private val money: String,
    private val listener: (Boolean) -> Unit
) : BasePopupWindow(context) {

    /**
     * Assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogNewUserCashDoubleRewardBinding
    private val pageName = StringDecoder.decode("", "")
    private val eventName = StringDecoder.decode("", "")

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_double_reward))
        // Outside taps and the back key dismiss the popup without calling listener. Only the three
        // click handlers report a choice.
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
        binding.ivBtnClose.setOnClickListener {
            AnalyticsTracker.trackClick(
                pageName,
                StringDecoder.decode("", ""),
                eventName
            )
            // Closing counts as declining the double reward.
            listener.invoke(false)
            dismiss()
        }
        binding.tvBtnConfirm.setOnClickListener {
            AnalyticsTracker.trackClick(
                pageName,
                binding.tvBtnConfirm.text.toString(),
                eventName
            )
            // This is the only path that reports acceptance.
            listener.invoke(true)
            dismiss()
        }
        // Tapping the background animation also counts as declining.
        binding.lavBackground.setOnClickListener {
            AnalyticsTracker.trackClick(
                pageName,
                StringDecoder.decode("", ""),
                eventName
            )
            listener.invoke(false)
            dismiss()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashDoubleRewardBinding.bind(contentView)
        // The amount is shown exactly as passed in, without any formatting.
        binding.tvMoney.text = money
        binding.tvBtnConfirm.text = StringDecoder.decode("", "")

    }

    override fun onBeforeShow(): Boolean {
        // The show event and the background animation run before every display.
        AnalyticsTracker.trackShow(pageName, eventName)
        binding.lavBackground.playAnimation()
        return super.onBeforeShow()
    }

    override fun onBeforeDismiss(): Boolean {
        // This runs on every dismissal, including the ones started by the click handlers. A button
        // tap therefore records two click events.
        AnalyticsTracker.trackClick(pageName, StringDecoder.decode("", ""), eventName)
        return super.onBeforeDismiss()
    }

    /**
     * The popup scales in from its center.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER).toShow()
    }

}
