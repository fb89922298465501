/* Stand-in for an analytics SDK's event logger, as the Logs facade calls it; channels 0 to 3 are the SDK's. */
package unnamed

import android.content.Context

interface EventLogger {
    fun setConfig(context: Context, params: LinkedHashMap<String, String>)

    fun setGlobalParams(context: Context, params: LinkedHashMap<String, String>)

    fun fetchConfig(context: Context)

    fun logLevelEvent(level: Int, event: String, details: LinkedHashMap<String, String>)

    fun logTaggedEvent(tag: Int, event: String, details: LinkedHashMap<String, String>)

    fun logEvent(event: String, details: LinkedHashMap<String, String>)

    fun logScreen(screen: String, details: LinkedHashMap<String, String>)

    fun remove(channel: Int, value: String)

    fun delete(channel: Int, value: String)

    fun setEnabled(channel: Int, enabled: Boolean)

    fun startSession(context: Context)

    fun setSessionTimeout(milliseconds: Long)

    fun setLimit(limit: Int)

    fun setMaxAge(milliseconds: Long)

    fun setUserProperty(context: Context, name: String, value: String)

    fun initializeLegacy(context: Context, flags: Int)
}
