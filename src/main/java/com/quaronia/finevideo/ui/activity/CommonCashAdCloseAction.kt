/*
 * Ignores its Boolean argument and runs three MainActivity steps in a fixed order each time it is
 * invoked.
 */
package com.quaronia.finevideo.ui.activity

internal class CommonCashAdCloseAction(
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        activity.consumeNextRewardStatic()
        activity.startCashFlyAnimation()
        activity.refreshCashMoneyStatic()
    }
}
