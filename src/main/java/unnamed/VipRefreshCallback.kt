/*
 * Handles a successful VIP refresh from fetchUserStatusSuspend: saves the returned Boolean to a
 * preference, logs it as an event, then resumes the waiting coroutine with the same value.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 保存接口返回的vip状态并返回
 *
 */
class VipRefreshCallback(private val continuation: Continuation<Boolean>) : ApiSubscriber<HttpResult<Boolean>>() {
    override fun onSuccess(result: HttpResult<Boolean>) {

        PreferenceHelper.putBoolean(StringDecoder.decode("", ""), result.data)
        EventTracker.logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result.data)

        continuation.resume(result.data)
    }

}
