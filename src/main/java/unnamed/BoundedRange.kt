package unnamed

/** The range that ComparableClosedRange extends: the stdlib's [ClosedRange]. */
typealias BoundedRange<T> = ClosedRange<T>
