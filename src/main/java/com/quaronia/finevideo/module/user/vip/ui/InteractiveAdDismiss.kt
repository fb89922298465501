/*
 * Callback that destroys the held interactive ad helper whenever invoked, ignoring the Boolean it
 * receives.
 */
package com.quaronia.finevideo.module.user.vip.ui

import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper

internal class InteractiveAdDismiss(private val interactiveAdHelper: NiceTempAdHelper) :
    (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        interactiveAdHelper.destroy()
    }
}
