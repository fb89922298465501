/*
 * A predicate that returns true for any Boolean input.
 */
package com.quaronia.finevideo.ui.activity

internal object InteractiveAdAlwaysTrue : (Boolean) -> Boolean {
    override fun invoke(result: Boolean): Boolean {
        return true
    }
}
