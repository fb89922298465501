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

    /** Runs the task on the main thread: at once when called there, unless [post] asks to queue it. */
    @JvmStatic
    fun run(task: Runnable, post: Boolean) {
        if (!post && Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }
}
