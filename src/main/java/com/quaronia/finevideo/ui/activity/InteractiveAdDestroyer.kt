/*
 * Destroys the given NiceTempAdHelper on every call, whatever Boolean is passed.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper

internal class InteractiveAdDestroyer(
    private val interactiveAdHelper: NiceTempAdHelper
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        interactiveAdHelper.destroy()
    }
}
