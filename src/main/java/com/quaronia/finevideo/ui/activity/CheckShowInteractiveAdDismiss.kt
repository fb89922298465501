/*
 * Releases the interactive ad helper by calling destroy, whatever the dismissed flag says.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper

internal fun checkShowInteractiveAdDismiss(interactiveAdHelper: NiceTempAdHelper, dismissed: Boolean) {
    interactiveAdHelper.destroy()
}
