/*
 * Fetches two server configurations, business info and an activity wheel config, as suspend calls
 * by wrapping the callback-based RetrofitHelper request in suspendCoroutine. On success each
 * result is stored through PreferenceHelper and written to EventTracker as a multi-line entry
 * under logTag, then returned. On failure business info falls back to the cached copy, while the
 * wheel config returns null. The cache readers cast whatever is stored and give null when it is
 * absent or of another type.
 */
package unnamed

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.user.adfocused.AdFocusedUserBusinessInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object AdFocusedUserRepository {
    /**
     * Shared tag under which both log methods report to EventTracker.
     */
    @JvmField
    val logTag = StringDecoder.decode(
        "",
        ""
    )

    /**
     * The coroutine stays suspended until one of the two callbacks below resumes it, so each path
     * must resume exactly once.
     */
    suspend fun fetchBusinessInfo(): AdFocusedUserBusinessInfo? = suspendCoroutine { continuation ->
        RetrofitHelper.request(StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ApiSubscriber<HttpResult<AdFocusedUserBusinessInfo>>() {
                override fun onSuccess(response: HttpResult<AdFocusedUserBusinessInfo>) {
                    val businessInfo = response.data
                    // Cached before resuming, so a later failed call can still return this result
                    // through getCachedBusinessInfo.
                    PreferenceHelper.put(StringDecoder.decode("", ""), businessInfo)
                    logBusinessInfo(businessInfo)
                    continuation.resume(businessInfo)
                }
            },
            Consumer<Throwable> {
                // A failed request yields the last cached value, which is null if no earlier
                // request has succeeded.
                continuation.resume(getCachedBusinessInfo())
            })
    }

    fun logBusinessInfo(businessInfo: AdFocusedUserBusinessInfo) {
        // Builds one tracked entry: a header line, one line per field, then the separator with no
        // trailing newline.
        EventTracker.track(logTag, buildString {
            appendLine(StringDecoder.decode("", ""))
            appendLine(StringDecoder.decode("", "") + businessInfo.adFocusedUser)
            appendLine(StringDecoder.decode("", "") + businessInfo.vipLoginPop)
            appendLine(StringDecoder.decode("", "") + businessInfo.detainmentPop)
            appendLine(StringDecoder.decode("", "") + businessInfo.detainmentPopNum)
            append(buildSeparatorLine())
        })
    }

    /**
     * Concatenates 100 copies of the decoded unit on a single line, closing each log entry.
     */
    fun buildSeparatorLine(): String = buildString {
        repeat(100) { append(StringDecoder.decode("", "")) }
    }

    /**
     * The safe cast returns null both when nothing is stored and when the stored object is not
     * this type.
     */
    fun getCachedBusinessInfo(): AdFocusedUserBusinessInfo? =
        PreferenceHelper.get(StringDecoder.decode("", "")) as? AdFocusedUserBusinessInfo

    // Activity wheel config cache
    fun getCachedWheelConfig(): AdFocusedUserActivityWheelConfig? =
        PreferenceHelper.get(StringDecoder.decode("", "")) as? AdFocusedUserActivityWheelConfig

    fun logWheelConfig(config: AdFocusedUserActivityWheelConfig) {
        EventTracker.track(logTag, buildString {
            appendLine(StringDecoder.decode("", ""))
            // Logged as a boolean: any nonzero value, such as 2, shows true, and 0 shows false.
            appendLine(StringDecoder.decode("", "") + (config.haveDrawVip != 0))
            appendLine(StringDecoder.decode("", "") + config.haveNeedVipNum)
            appendLine(StringDecoder.decode("", "") + config.haveVipNum)
            appendLine(StringDecoder.decode("", "") + config.remainDraw)
            appendLine(StringDecoder.decode("", "") + config.totalDrawNum)
            appendLine(StringDecoder.decode("", "") + config.freeUseMaterial)
            appendLine(StringDecoder.decode("", "") + config.winConfigResponse.name)
            // Inverted test: true only when newUserStatus is 0, so a value of 1 logs false.
            appendLine(StringDecoder.decode("", "") + (config.newUserStatus == 0))
            append(buildSeparatorLine())
        })
    }

    // Activity wheel config request
    suspend fun fetchWheelConfig(): AdFocusedUserActivityWheelConfig? = suspendCoroutine { continuation ->
        RetrofitHelper.request(StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ApiSubscriber<HttpResult<AdFocusedUserActivityWheelConfig>>() {
                // Unlike fetchBusinessInfo, the failure path here resumes with null and never
                // reads the wheel cache.
                override fun onSuccess(response: HttpResult<AdFocusedUserActivityWheelConfig>) {
                    val wheelConfig = response.data
                    logWheelConfig(wheelConfig)
                    PreferenceHelper.put(StringDecoder.decode("", ""), wheelConfig)
                    continuation.resume(wheelConfig)
                }
            },
            Consumer<Throwable> { continuation.resume(null) })
    }
}
