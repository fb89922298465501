/*
 * Reacts to one particular Sensors Analytics event by scheduling a flush, clearing a stored
 * boolean flag, unregistering itself and tracking a follow-up event. Because it removes itself
 * inside the callback, events after the first match do not reach it. The companion's
 * flushAndReport forces the SDK to send queued data and then tracks its own event.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONException
import org.json.JSONObject

class SensorsEventListener : SAEventListener {
    override fun trackEvent(event: JSONObject) {
        try {
            val eventName: String = event.getString(StringDecoder.decode("", ""))
            if (eventName == StringDecoder.decode("", "")) {
                // flushAndReport is posted to run 1000 ms later through MainThreadRunner, after
                // this method has already unregistered the listener.
                MainThreadRunner.postDelayed({ flushAndReport() }, 1000L)
                PreferenceHelper.putBoolean(
                    StringDecoder.decode("", ""),
                    false
                )
                SensorsDataAPI.sharedInstance().removeEventListener(this)
                EventTracker.track(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
        } catch (e: JSONException) {
            // getString throws JSONException when the event lacks the name field, and that
            // exception is only printed here.
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun flushAndReport() {
            SensorsDataAPI.sharedInstance().flush()
            EventTracker.track(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
    }

    /**
     * Identity-related callbacks are deliberately left empty.
     */
    override fun identify() {}
    override fun login() {}
    override fun logout() {}
    override fun resetAnonymousId() {}
}
