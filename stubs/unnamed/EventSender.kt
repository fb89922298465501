/* Stand-in for the ad SDK's event sender. No stat server is in this build, so an event goes to the app log. */
package unnamed

import org.json.JSONObject

object EventSender {
    @JvmStatic
    fun send(event: String, params: JSONObject) {
        EventTracker.logEvent(event, params.toString())
    }
}
