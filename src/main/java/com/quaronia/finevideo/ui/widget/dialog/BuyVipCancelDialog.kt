/*
 * A centered popup shown when a purchase is left unfinished, offering to continue or give up.
 * Outside taps and back are disabled, so the two buttons are the user's way out. Both buttons go
 * through close, which records the click under this page name with the caller's source, dismisses,
 * and then reports the choice to the Launcher. showWithPrice fills in the price text before
 * opening.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogBuyVipCancelBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AnalyticsTracker

/**
 * 支付未完成时的挽留弹窗：继续购买或放弃
 */
class BuyVipCancelDialog(
    activity: Activity,
    private val launcher: Launcher,
    private val source: String
) : BasePopupWindow(activity) {
    private lateinit var binding: DialogBuyVipCancelBinding

    interface Launcher {
        fun onBuyVipCancelDialogResult(continueBuy: Boolean)
    }

    init {
        setContentView(createPopupById(R.layout.dialog_buy_vip_cancel))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogBuyVipCancelBinding.bind(contentView)
        binding.tvBtnContinue.setOnClickListener { close(true) }
        binding.tvBtnGiveUp.setOnClickListener { close(false) }
    }

    private fun close(continueBuy: Boolean) {
        AnalyticsTracker.trackClick(PAGE_NAME, if (continueBuy) "continue" else "give_up", source)
        // Dismisses before reporting, so the launcher acts with this popup already closing.
        dismiss()
        launcher.onBuyVipCancelDialogResult(continueBuy)
    }

    /** 显示挽留弹窗，提示用户所选套餐的价格 */
    fun showWithPrice(price: Double) {
        // The price is formatted with Double.toString, so 30.0 appears as "30.0".
        binding.tvPriceTip.text = context.getString(R.string.buy_vip_cancel_price_tip, price.toString())
        showPopupWindow()
    }

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()

    companion object {
        private const val PAGE_NAME = "buy_vip_cancel"
    }
}
