package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 主线程执行
 */
object MainThreadRunner {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }
}
