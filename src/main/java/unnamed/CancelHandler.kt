package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * List node that is invoked with an optional cause.
 */
internal abstract class CancelHandler : LockFreeLinkedListNode(), Function1<Throwable?, Unit> {
    abstract fun handle(cause: Throwable?)
}
