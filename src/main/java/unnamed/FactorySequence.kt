/*
 * Iterable that calls the factory afresh on every iterator() call and wraps each element through
 * WrappingIterator.
 */
package unnamed

internal class FactorySequence<out T>(private val iteratorFactory: () -> Iterator<T>): Iterable<WrappedValue<T>> {
    override fun iterator(): Iterator<WrappedValue<T>> = WrappingIterator(this.iteratorFactory())
}
