/*
 * Denial callback that resumes a suspended Boolean continuation with false, ignoring which
 * permissions were denied.
 */
package com.quaronia.finevideo.module.detail.face

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CameraPermissionDeniedCallback(
    private val continuation: Continuation<Boolean>
) : (List<String>) -> Unit {
    /**
     * A Continuation may be resumed only once, so a second call would throw IllegalStateException.
     */
    override fun invoke(deniedPermissions: List<String>) = continuation.resume(false)
}
