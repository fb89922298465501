/*
 * Shows the VIP screen's tryout ad when its worker exists; otherwise it does nothing.
 */
package com.quaronia.finevideo.ui.activity

class ShowTryoutAdAction(private val activity: VipActivity) : () -> Unit {
    private fun showTryoutAd() {
        activity.tryoutAdWorker?.show(activity)
    }

    override fun invoke() {
        showTryoutAd()
    }
}
