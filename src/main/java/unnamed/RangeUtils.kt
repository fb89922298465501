package unnamed

/**
 * 数值范围
 */
object RangeUtils {

    /** [value] 不超过 [max] */
    fun coerceAtMost(max: Int, value: Int): Int = value.coerceAtMost(max)
}
