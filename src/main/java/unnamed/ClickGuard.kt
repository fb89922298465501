/*
 * Treats a click as a repeat when it comes within 500 ms of the last accepted click. It uses
 * elapsedRealtime, so changes to the wall clock have no effect, and the state is shared across the
 * whole app.
 */
package unnamed

import android.os.SystemClock

/**
 * 防连点：距上次点击不到 500ms 的点击算连点
 */
object ClickGuard {
    private const val INTERVAL_MS = 500L
    private var lastClickTime = 0L

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClickTime < INTERVAL_MS
        // Only accepted clicks move the time: with clicks at t, t+300 and t+600 ms, the second is
        // fast and the third is accepted.
        if (!fast) lastClickTime = now
        return fast
    }

    /** 同 isFastClick */
    @JvmStatic
    fun isFast(): Boolean = isFastClick()
}
