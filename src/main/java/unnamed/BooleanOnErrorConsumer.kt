/*
 * Ends a suspended Boolean request on failure by resuming its continuation with the fallback value
 * passed in at construction, ignoring the error.
 */
package unnamed

import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 请求异常时返回本地保存的vip状态
 *
 */
class BooleanOnErrorConsumer(private val continuation: Continuation<Boolean>, private val defaultVip: Boolean) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        continuation.resume(defaultVip)
    }

}
