/*
 * Callback that ticks the payment-agreement checkbox first, then starts the purchase from the
 * dialog.
 */
package com.quaronia.finevideo.module.user.vip.ui

internal class CheckAgreementAndPurchase(private val dialog: VipSubscribePlanDialog) :
    () -> Unit {
    override fun invoke() {
        dialog.binding.cbPaymentAgreement.isChecked = true
        dialog.startPurchaseFromDialog()
    }
}
