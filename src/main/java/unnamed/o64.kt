/*
 * Declares a generic interface, marked as internal coroutines API, with seven abstract methods
 * that take an exception, a handle, a list node or a descriptor.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

@InternalCoroutinesApi
public interface o64<R> {
    public fun F5W7(exception: Throwable)

    public fun NdG(): Boolean

    public fun O6U(handle: uo0)

    public fun OqF(): a80<R>

    public fun Phk(otherOp: LockFreeLinkedListNode.NDx?): Any?

    public fun YFP(desc: md): Any?

    public fun vAS(): Boolean
}
