/*
 * Does decimal arithmetic by turning each number into BigDecimal through its string form. 0.1f
 * therefore becomes exactly 0.1 rather than its binary expansion, so multiply(0.1f, 3f) yields
 * 0.3f. Division rounds half up to the requested scale. A zero divisor throws ArithmeticException,
 * and NaN or infinity fail to parse. formatNumber divides by a unit and rounds to one decimal.
 */
package com.quaronia.finevideo.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 精确的小数运算
 */
object ArithHelper {

    /** 两数相乘 */
    @JvmStatic
    fun multiply(v1: Float, v2: Float): Float = BigDecimal(v1.toString()).multiply(BigDecimal(v2.toString())).toFloat()

    /** 两数相除，结果保留 [scale] 位小数（四舍五入） */
    @JvmStatic
    fun divide(v1: Double, v2: Double, scale: Int): Double =
        BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), scale, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    fun mul(v1: Int, v2: Float): Float = multiply(v1.toFloat(), v2)

    /**
     * Both ints are widened to Double; v2 = 0 throws ArithmeticException.
     */
    @JvmStatic
    fun div(v1: Int, v2: Int, scale: Int): Double = divide(v1.toDouble(), v2.toDouble(), scale)

    @JvmStatic
    fun div(v1: Double, v2: Double, scale: Int): Double = divide(v1, v2, scale)

    @JvmStatic
    fun mul(v1: Float, v2: Float): Float = multiply(v1, v2)

    /** 两数相除，保留 10 位小数 */
    @JvmStatic
    fun divideValues(v1: Float, v2: Float): Double = divide(v1.toDouble(), v2.toDouble(), 10)

    /** 数字显示方式 */
    enum class NumericFormatTypeEnum { CHINESE }

    /** 大数字按中文单位缩写：一万以上写作 x.x万，一亿以上写作 x.x亿 */
    @JvmStatic
    fun formatNumber(value: Int, type: NumericFormatTypeEnum): String = when {
        // 150_000_000 / 100_000_000 = 1.5, giving "1.5亿".
        value >= 100_000_000 -> divide(value.toDouble(), 100_000_000.0, 1).toString() + "亿"
        // 123_456 / 10_000 = 12.3456, rounded half up to 12.3, giving "12.3万". 10_000 gives "1.0万"
        // because Double keeps the ".0". Values below 10_000, negatives included, print as is.
        value >= 10_000 -> divide(value.toDouble(), 10_000.0, 1).toString() + "万"
        else -> value.toString()
    }
}
