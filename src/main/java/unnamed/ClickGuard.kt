package unnamed

import android.os.SystemClock

/**
 * 防止重复点击
 */
object ClickGuard {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = -MIN_INTERVAL_MS

    /** 距上次点击不足 500ms 时返回 true */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClickTime < MIN_INTERVAL_MS
        lastClickTime = now
        return fast
    }
}
