/*
 * Copies the fields of a successful config response into preferences and UserVipManager, logs
 * three of them as events, then resumes the waiting Unit coroutine. Nullable fields get defaults
 * before saving: 0 for most, and 5 for the auto cash time. The resume comes last, so a caller
 * suspended in fetchFancyConfig continues only after every value is stored.
 */
package unnamed

import com.quaronia.finevideo.module.main.main.bean.FancyConfigResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 用户配置回调，保存各项配置
 *
 */

class FancyConfigCallback(private val continuation: Continuation<Unit>) : ApiSubscriber<HttpResult<FancyConfigResponse>>() {

    override fun onSuccess(result: HttpResult<FancyConfigResponse>) {
        PreferenceHelper.putInt(StringDecoder.decode("", ""), result.data.firstTime)
        PreferenceHelper.putInt(StringDecoder.decode("", ""), result.data.gapTime)
        PreferenceHelper.putInt(StringDecoder.decode("", ""), result.data.coldStartPopAdTimeConfig)
        PreferenceHelper.putInt(StringDecoder.decode("", ""), result.data.signPopWindowClickTriggerAdPower ?: 0)
        PreferenceHelper.putInt(StringDecoder.decode("", ""), result.data.doubleRewardAutoDrawTime ?: 0)
        //广告平台激活时间
        UserVipManager.setAdPlatformActiveTime(result.data.adPlatfromActiveTime ?: 0)
        EventTracker.logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result.data.adPlatfromActiveTime)

        // Only a status of exactly 1 stores true; null becomes 0, so null and all other values
        // store false.
        UserVipManager.setNewUserSubscribed((result.data.newUserSubscriptionStatus ?: 0) == 1)
        EventTracker.logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", "") + UserVipManager.isNewUserSubscribed())

        // The fallback 5 applies to the saved value only; the event below appends the raw field,
        // which prints null when absent.
        PreferenceHelper.putInt(StringDecoder.decode("", ""), result.data.userAutoGetCashTime ?: 5)
        EventTracker.logEvent(StringDecoder.decode("", ""), "${StringDecoder.decode("", "")}${result.data.userAutoGetCashTime}")

        continuation.resume(Unit)
    }
}
