/*
 * A function object that ticks the payment agreement checkbox and then starts the purchase on the
 * VIP screen.
 */
package com.quaronia.finevideo.ui.activity

class InitListenerPurchaseAction(private val activity: VipActivity) : () -> Unit {
    private fun checkAgreementAndPurchase() {
        // 将复选框变为勾选
        activity.binding.cbPaymentAgreement.isChecked = true

        activity.startPurchase()
    }

    override fun invoke() {
        checkAgreementAndPurchase()
    }
}
