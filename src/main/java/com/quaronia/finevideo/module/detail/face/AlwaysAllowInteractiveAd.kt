/*
 * Predicate that ignores its Boolean input and always answers true.
 */
package com.quaronia.finevideo.module.detail.face

internal object AlwaysAllowInteractiveAd : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean = true
}
