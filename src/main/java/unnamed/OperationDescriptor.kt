package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

/** An operation that other threads can help complete (Consensus). */
@InternalCoroutinesApi
public abstract class OperationDescriptor {
    /** Completes the operation on [affected] and returns its decision. */
    abstract fun resolve(affected: Any?): Any?

    abstract fun asConsensus(): Consensus<*>?
}
