package unnamed

/** The sequence that FileWalker is: the stdlib's [Sequence]. */
typealias FileSequence<T> = Sequence<T>
