/*
 * On a successful request, lowers the locally stored remaining free count by one, saves the new
 * count and resumes the waiting coroutine with it.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 成功后剩余免费次数减一并返回
 *
 */
class DecrementTrialCallback(private val continuation: Continuation<Int>) : ApiSubscriber<HttpResult<Unit>>() {
    override fun onSuccess(result: HttpResult<Unit>) {
        // Example: a stored count of 3 gives 2; an unset count reads as -1 and becomes -2.
        val remainingFreeNum = UserVipManager.getRemindFreeNum() - 1
        //成功后次数-1
        PreferenceHelper.putInt(StringDecoder.decode("", ""), remainingFreeNum)
        continuation.resume(remainingFreeNum)
    }

}
