/*
 * A stateless singleton action that callers invoke as a plain () -> Unit.
 */
package com.quaronia.finevideo.ui.activity

object ShowAdLoadingDialogAction : () -> Unit {
    private fun showAdLoadingDialog() {
    }

    override fun invoke() {
        showAdLoadingDialog()
    }
}
