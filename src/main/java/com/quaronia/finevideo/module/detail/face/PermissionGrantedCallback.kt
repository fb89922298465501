/*
 * Resumes a waiting Boolean continuation with true once permission is granted.
 */
package com.quaronia.finevideo.module.detail.face

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class PermissionGrantedCallback(
    private val continuation: Continuation<Boolean>
) : () -> Unit {
    override fun invoke() = continuation.resume(true)
}
