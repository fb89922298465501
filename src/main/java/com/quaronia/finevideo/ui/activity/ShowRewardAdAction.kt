/*
 * A function object that shows the VIP screen's tryout ad worker on that activity, if a worker
 * exists.
 */
package com.quaronia.finevideo.ui.activity

class ShowRewardAdAction(private val activity: VipActivity) : () -> Unit {
    private fun showRewardAd() {
        activity.tryoutAdWorker?.show(activity)
    }

    override fun invoke() {
        showRewardAd()
    }
}
