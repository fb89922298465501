package unnamed

/** A segment of a segmented queue. */
interface Segment<S : Segment<S>>

/** Marks a closed segment list (SegmentOrClosed). */
internal val SEGMENT_CLOSED = Symbol("SEGMENT_CLOSED")
