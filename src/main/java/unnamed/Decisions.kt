package unnamed

object Decisions {
    /** The value of a consensus before it is decided. */
    @JvmField
    val NO_DECISION: Any = Symbol("NO_DECISION")
}
