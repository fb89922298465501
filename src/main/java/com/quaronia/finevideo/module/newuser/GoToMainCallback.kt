/*
 * Sends the user back to MainActivity when the double-reward dialog reports a reward click.
 */
package com.quaronia.finevideo.module.newuser

import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.ui.activity.MainActivity

class GoToMainCallback : NewUserCashMakeDoubleRewardDialog.OnRewardClickListener {
    override fun onRewardClick() {
        AppContext.getInstance().backToActivity(MainActivity::class.java)
    }
}
