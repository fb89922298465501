/*
 * Shared constants and boxing helpers. box hands out the single NULL_VALUE and TRUE_VALUE
 * instances and wraps every other value in a new Box. wrap delegates to box, and
 * failNotImplemented delegates to failUnsupported.
 */
package unnamed

const val HASH_SEED = 0x9e3779b9.toInt()

/**
 * Equals 16.
 */
const val DEFAULT_CAPACITY: Int = 1 shl 4

val REHASH_MARKER: Symbol = Symbol("REHASH")

public val NULL_VALUE: Box = Box(null)

public val TRUE_VALUE: Box = Box(true)

// null 和 true 复用同一个包装对象
public fun box(value: Any?): Box =
    if (value == null) NULL_VALUE
    else if (value == true) TRUE_VALUE
    else Box(value)

public fun failUnsupported(): Nothing =
    throw UnsupportedOperationException("not implemented")

public fun failNotImplemented(): Nothing =
    failUnsupported()

public fun wrap(value: Any?): Box = box(value)
