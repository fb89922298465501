/*
 * On request failure, resumes the waiting coroutine with the remaining free count already stored
 * locally, which is -1 if none was ever saved.
 */
package unnamed

import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 请求异常时返回本地保存的剩余免费次数
 *
 */
class FreeNumOnErrorConsumer(private val continuation: Continuation<Int>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        continuation.resume(UserVipManager.getRemindFreeNum())
    }
}
