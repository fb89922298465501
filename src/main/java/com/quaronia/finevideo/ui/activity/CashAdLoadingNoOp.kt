/*
 * A shared no-argument callback whose invoke does nothing.
 */
package com.quaronia.finevideo.ui.activity

internal object CashAdLoadingNoOp : () -> Unit {
    override fun invoke() = Unit
}
