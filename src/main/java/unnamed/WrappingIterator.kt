package unnamed

/**
 * Wraps each value of [iterator] with its index, counting from 0.
 */
internal class WrappingIterator<out T>(private val iterator: Iterator<T>) : Iterator<WrappedValue<T>> {
    private var index = 0

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): WrappedValue<T> = WrappedValue(index++, iterator.next())
}
