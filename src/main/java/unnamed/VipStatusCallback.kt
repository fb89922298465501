/*
 * Used by refreshVipStatus: on success, saves the returned VIP Boolean, records today's day index
 * only when it is true, and resumes the waiting coroutine with that Boolean.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.DateTimeUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 刷新vip状态的回调，是vip时记录当天日期
 *
 */
class VipStatusCallback(private val continuation: Continuation<Boolean>) : ApiSubscriber<HttpResult<Boolean>>() {
    override fun onSuccess(result: HttpResult<Boolean>) {
        val data: Boolean = result.data
        PreferenceHelper.putBoolean(StringDecoder.decode("", ""), data)
        // A false answer leaves any earlier stored day as it was.
        if (data) {
            PreferenceHelper.putInt(StringDecoder.decode("", ""), DateTimeUtils.getTodayIndex())
        }
        continuation.resume(data)
    }
}
