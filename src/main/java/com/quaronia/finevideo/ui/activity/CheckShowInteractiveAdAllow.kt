/*
 * Answers the interactive-ad permission check for callers in this package.
 */
package com.quaronia.finevideo.ui.activity

// 不论传入的值如何，始终允许
internal fun checkShowInteractiveAdAllow(allow: Boolean): Boolean {
    return true
}
