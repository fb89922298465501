/*
 * Stand-in for a crash/log SDK's manager. The SDK is not in this build: it has no config (SdkFacade then answers its
 * defaults), and its logger writes to the app log, where nothing is buffered, filed or kept as a crash report.
 */
package unnamed

object SdkManager {
    private const val TAG = "SdkManager"
    private val logger = SdkLogger()

    @JvmStatic
    fun getInstance(): SdkManager = this

    fun getConfig(): SdkConfig? = null

    fun getLogger(): SdkLogger = logger

    fun flush() {
    }

    class SdkLogger internal constructor() {
        fun info(msg: String) {
            EventTracker.info(TAG, msg)
        }

        fun warn(msg: String) {
            EventTracker.warn(TAG, msg)
        }

        fun debug(msg: String) {
            EventTracker.d(TAG, msg)
        }

        fun getLogTag(): String = TAG

        fun getLogDirectory(): String? = null

        fun getCrashReportPath(): String? = null
    }
}
