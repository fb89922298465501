/*
 * A Continuation with an empty context that ignores any result it is resumed with, failures
 * included.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal object EmptyContinuation : Continuation<Any?> {
    private val EMPTY_CONTEXT: CoroutineContext = EmptyCoroutineContext
    override val context: CoroutineContext
        get() = EMPTY_CONTEXT

    override fun resumeWith(result: Result<Any?>) {}
}
