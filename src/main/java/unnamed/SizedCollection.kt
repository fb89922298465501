/*
 * Base for mutable collections: subclasses supply add, size and the iterator that
 * AbstractCollection requires.
 */
package unnamed

import java.util.AbstractCollection

@SinceKotlin("1.1")
abstract class SizedCollection<E> : AbstractCollection<E>(), MutableCollection<E> {

    abstract override fun add(element: E): Boolean

    abstract override val size: Int
}
