package unnamed

/** A value with its index, as FactorySequence yields it: the stdlib's [IndexedValue]. */
typealias WrappedValue<T> = IndexedValue<T>
