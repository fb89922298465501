/*
 * Suspends the calling coroutine for 3000 milliseconds without blocking its thread.
 */
package com.quaronia.finevideo.ui.activity

import kotlinx.coroutines.delay

internal suspend fun delayVipRecordAnimation() {
    delay(3 * 1000)
}
