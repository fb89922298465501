/*
 * Handles the cancel-purchase dialog's answer. In both cases it sets a decoded device id on the
 * view model. On purchase, it then also simulates a tap on the buy-VIP button.
 */
package com.quaronia.finevideo.module.user.vip.ui

import com.quaronia.finevideo.ui.widget.dialog.BuyVipCancelDialog
import unnamed.StringDecoder

class BuyVipCancelListener(
    private val dialog: VipSubscribePlanDialog
) : BuyVipCancelDialog.Launcher {
    override fun onBuyVipCancelDialogResult(purchase: Boolean) {
        if (purchase) {
            dialog.viewModel.setDeviceId(StringDecoder.decode("", ""))
            dialog.binding.clBuyVip.performClick()
        } else {
            dialog.viewModel.setDeviceId(StringDecoder.decode("", ""))
        }
    }
}
