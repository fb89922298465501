/*
 * Shows the activity's commonCashAdHelper on that activity, and does nothing when the helper is
 * null.
 */
package com.quaronia.finevideo.ui.activity

internal class CommonCashAdLoadedAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.commonCashAdHelper?.show(activity)
    }
}
