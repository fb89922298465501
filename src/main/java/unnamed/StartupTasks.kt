/*
 * Running it registers the analytics event listener and does nothing else.
 */
package unnamed

/**
 * 会话建立后执行的启动任务
 */
object StartupTasks {

    @JvmStatic
    fun execute() {
        AnalyticsTracker.registerEventListener()
    }
}
