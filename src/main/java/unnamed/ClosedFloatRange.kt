/*
 * A Float interval with both ends included. A range whose start is above its end counts as empty,
 * and every empty range equals every other one and hashes to -1.
 */
package unnamed

class ClosedFloatRange(
        override val start: Float,
        override val endInclusive: Float
) : ClosedFloatingPointRange<Float> {

    override fun lessThanOrEquals(a: Float, b: Float): Boolean = a <= b

    override fun contains(value: Float): Boolean = value >= start && value <= endInclusive

    /**
     * Written as a negated comparison so that a NaN bound also makes the range empty.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * java.lang.Float.hashCode(start) + java.lang.Float.hashCode(endInclusive)

    override fun equals(other: Any?): Boolean =
            other is ClosedFloatRange && (isEmpty() && other.isEmpty() ||
                    start == other.start && endInclusive == other.endInclusive)

    override fun toString(): String = "$start..$endInclusive"
}
