package unnamed

import android.os.SystemClock

/**
 * 防止重复点击：距上次点击不足 500 毫秒视为快速点击
 */
object ClickGuard {
    private const val MIN_INTERVAL = 500L
    private var lastClickTime = 0L

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClickTime > 0 && now - lastClickTime < MIN_INTERVAL
        lastClickTime = now
        return fast
    }
}
