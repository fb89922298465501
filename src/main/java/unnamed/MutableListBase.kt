/*
 * Abstract mutable list on java.util.AbstractList; subclasses must supply positional add, set,
 * removeAt and size, plus get.
 */
package unnamed

import java.util.AbstractList

import kotlin.SinceKotlin

/**
 * 可变列表的抽象基类
 */
@SinceKotlin("1.1")
abstract class MutableListBase<E> : AbstractList<E>(), MutableList<E> {

    abstract override fun add(
        index: Int,
        element: E
    )

    abstract override fun set(
        index: Int,
        element: E
    ): E

    abstract override fun removeAt(index: Int): E

    abstract override val size: Int

}
