/*
 * Ad-loading callback that deliberately does nothing when invoked.
 */
package com.quaronia.finevideo.module.detail.face

internal object NoOpAdLoadingAction : () -> Unit {
    override fun invoke() = Unit
}
