/*
 * Stand-in for the ad SDK's account facade (privacy consent, basic mode, channel attribution, purchase service).
 * The privacy dialog is a plain dialog with agree and disagree buttons; channel attribution answers with the
 * ChannelInfo that the run or test gives through [channelInfo], else with none; the purchase service answers unpaid; the
 * SDK's account page is a plain dialog naming the SDK's session.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import com.yao.guang.base.services.function.FunctionInnerBuy
import java.util.UUID

object AccountManager {
    private const val PREFS = "ad_sdk_account"
    private const val KEY_BASIC_MODE = "basic_mode"

    /** What channel attribution answers; set by the run or a test. */
    @JvmStatic
    var channelInfo: ChannelInfo? = null

    private val innerBuy = FunctionInnerBuy()

    @JvmStatic
    fun showPrivacyDialog(activity: Activity, callback: PrivacyDialogCallback) {
        AlertDialog.Builder(activity)
            .setMessage(activity.applicationInfo.loadLabel(activity.packageManager))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                callback.onClick(1)
                callback.onAgreed()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                callback.onClick(0)
                activity.finish()
            }
            .show()
    }

    /** Basic mode is the SDK's mode before the user agrees to the privacy policy; it starts on. */
    @JvmStatic
    fun setBasicMode(application: Application, basic: Boolean) {
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_BASIC_MODE, basic).apply()
    }

    @JvmStatic
    fun isBasicMode(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_BASIC_MODE, true)

    @JvmStatic
    fun fetchChannelInfo(type: Int, callback: (ChannelInfo?) -> Unit) {
        callback(channelInfo)
    }

    @JvmStatic
    fun isSpecialDevice(): Boolean = false

    @JvmStatic
    fun isAdFree(): Boolean = false

    @JvmStatic
    fun getInnerBuy(): FunctionInnerBuy? = innerBuy

    @JvmStatic
    fun getInstance(): AccountManager = this

    /** The SDK's session id: one for each run of the app. */
    val sessionId: String by lazy { UUID.randomUUID().toString() }

    /** What the SDK's getValue() reports; nothing in this build sets it, a run or test may. */
    @JvmStatic
    var value: String? = null

    /** The app's handler that the SDK asks to log the user in. */
    interface LoginHandler

    /** The SDK's test environment is never switched on here. */
    @JvmStatic
    fun isTestEnv(): Boolean = false

    @JvmStatic
    fun isDebug(): Boolean = ChannelConfig.isDebugBuild()
    /** The SDK's own event report; this stand-in writes it to the log. */
    @JvmStatic
    fun trackEvent(eventId: Int, value: String) {
        android.util.Log.d("AdSdk", "event $eventId $value")
    }

    /** The SDK's account-cancellation page; this stand-in has none and writes the request to the log. */
    @JvmStatic
    fun startCancellation(activity: Activity) {
        android.util.Log.d("AdSdk", "account cancellation requested by ${activity.javaClass.simpleName}")
    }

    /** The SDK's account page; this stand-in shows a plain dialog naming the SDK's session. */
    @JvmStatic
    fun openAccount(activity: Activity) {
        AlertDialog.Builder(activity).setTitle("Account").setMessage(sessionId).setPositiveButton(android.R.string.ok, null).show()
    }
}
