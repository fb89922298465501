/*
 * Predicate that ignores its Boolean argument and returns true for every input.
 */
package com.quaronia.finevideo.module.user.vip.ui

internal object InteractiveAdAlwaysTrue : (Boolean) -> Boolean {
    override fun invoke(value: Boolean) = true
}
