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

    /** 两数相除，保留 10 位小数 */
    @JvmStatic
    fun divideValues(v1: Float, v2: Float): Double = divide(v1.toDouble(), v2.toDouble(), 10)
}
