package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Abstract lock-free consensus on a single value, configured by overriding [propose] and [complete].
 */
@InternalCoroutinesApi
public abstract class Consensus<T>() : OperationDescriptor() {
    @Volatile
    private var _consensus: Any? = Decisions.NO_DECISION

    /**
     * Returns the decided value, or [Decisions.NO_DECISION] if no decision was made yet.
     */
    public val consensus: Any? get() = _consensus

    /**
     * Returns `true` when decision was already made. Always returns consistent result
     * after [decide] was invoked, but may return stale result if invoked and used concurrently.
     */
    public val isDecided: Boolean get() = _consensus !== Decisions.NO_DECISION

    /**
     * Returns the value to propose for [affected].
     */
    public abstract fun propose(affected: T): Any?

    open fun getPriority(): Long = 0L

    /**
     * Decides on a value.
     */
    fun decide(decision: Any?): Any? {
        _consensus.also { if (it !== Decisions.NO_DECISION) return it }
        return if (CONSENSUS_UPDATER.compareAndSet(this, Decisions.NO_DECISION, decision)) decision
        else _consensus
    }

    // this is Op implementation
    override fun resolve(affected: Any?): Any? {
        val decision = _consensus.let { if (it === Decisions.NO_DECISION) decide(propose(affected as T)) else it }
        complete(affected as T, decision)
        return decision
    }

    abstract fun complete(affected: T, failure: Any?)

    override fun asConsensus(): Consensus<*> = this

    companion object {
        @JvmField
        val CONSENSUS_UPDATER: AtomicReferenceFieldUpdater<Consensus<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(Consensus::class.java, Any::class.java, "_consensus")
    }
}
