/*
 * Resumes the waiting Unit coroutine on failure and drops the error, so the caller carries on
 * without seeing it.
 */
package unnamed

import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 异常时直接恢复
 *
 */
class UnitOnErrorConsumer(private val continuation: Continuation<Unit>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        continuation.resume(Unit)
    }
}
