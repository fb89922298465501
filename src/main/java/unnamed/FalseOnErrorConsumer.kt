/*
 * On request failure, logs an error event with the throwable appended to a message, then resumes
 * the waiting Boolean coroutine with false.
 */
package unnamed

import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 请求异常时记录日志并返回false
 *
 */
class FalseOnErrorConsumer(private val continuation: Continuation<Boolean>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        EventTracker.logError(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e)
        continuation.resume(false)
    }
}
