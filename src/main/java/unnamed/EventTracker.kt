/*
 * Thin wrappers over android.util.Log. Most take a tag and a message and differ only in level:
 * verbose, debug, info, warn or error. Calls without a tag use either the class simple name
 * "EventTracker" or the fixed tag "AppLogger".
 */
package unnamed

import android.util.Log

/**
 * 应用日志：所有日志都写到 logcat，按方法区分级别。
 */
object EventTracker {

    @JvmStatic
    fun debug(msg: String) = log(msg)

    @JvmStatic
    fun log(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun log(level: Int, tag: String, msg: String, tr: Throwable?) {
        // Log.println takes any level constant; a throwable's stack trace is added on a new line,
        // so Log.ERROR here writes what Log.e would.
        Log.println(level, tag, if (tr == null) msg else msg + '\n' + Log.getStackTraceString(tr))
    }

    @JvmStatic
    fun d(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun logEvent(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun track(tag: String, msg: String) = Log.d(tag, msg)

    /**
     * Logs at verbose level, while the similar track and record log at debug.
     */
    @JvmStatic
    fun trace(tag: String, msg: String) = Log.v(tag, msg)

    @JvmStatic
    fun record(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun logInfo(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) = Log.w(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = Log.e(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String) = Log.e(tag, msg)

    @JvmStatic
    fun logError(tag: String, msg: String) = Log.e(tag, msg)

    /**
     * The tag is the class simple name, "EventTracker".
     */
    @JvmStatic
    fun log(msg: String) = Log.d(EventTracker::class.java.simpleName, msg)

    @JvmStatic
    fun d(msg: String) = log(msg)
    fun reportError(tag: String, msg: String, tr: Throwable?) = log(Log.ERROR, tag, msg, tr)

    @JvmStatic
    fun e(msg: String) = Log.e("AppLogger", msg)

    @JvmStatic
    fun info(msg: String) = Log.i("AppLogger", msg)

    /**
     * The message is the throwable's own message, followed by its stack trace.
     */
    @JvmStatic
    fun logError(tr: Throwable) = Log.e("AppLogger", tr.message, tr)

    @JvmStatic
    fun logDebug(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun trackEvent(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun logWarn(tag: String, msg: String) = Log.w(tag, msg)

    @JvmStatic
    fun trackError(tag: String, msg: String) = Log.e(tag, msg)
}
