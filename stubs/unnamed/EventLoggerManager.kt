/*
 * Stand-in for an analytics SDK's registry of event loggers by config tag. No analytics SDK is in this build, so no
 * logger is registered under any tag, and the Logs facade's calls do nothing.
 */
package unnamed

object EventLoggerManager {
    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun getInstance(tag: String): EventLogger? = null

    @JvmStatic
    fun exists(tag: String): Boolean = false
}
