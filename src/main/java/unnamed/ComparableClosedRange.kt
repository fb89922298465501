package unnamed

import kotlin.SinceKotlin

/** 表示具有闭合边界的范围。 */
@SinceKotlin("1.1")
public interface ComparableClosedRange<T : Comparable<T>> : BoundedRange<T> {
    /**
     * 比较 [a] 是否小于或等于 [b]。
     */
    public fun lessThanOrEqual(a: T, b: T): Boolean

    /**
     * 检查范围是否包含指定值。
     */
    public override fun contains(value: T): Boolean =
        lessThanOrEqual(start, value) && lessThanOrEqual(value, endInclusive)

    /**
     * 检查范围是否为空。
     *
     * 当 [start] 不小于或等于 [endInclusive] 时，范围为空。
     */
    public override fun isEmpty(): Boolean = lessThanOrEqual(start, endInclusive).not()
}
