package unnamed

/**
 * The union of [Segment] or marker of its absence [SEGMENT_CLOSED].
 */
@Suppress("UNCHECKED_CAST")
internal inline class SegmentOrClosed<S : Segment<S>>(private val value: Any?) {
    val isClosed: Boolean get() = value === SEGMENT_CLOSED
    val segment: S get() = if (value === SEGMENT_CLOSED)
        error("Does not contain segment")
    else
        value as S
}
