/*
 * Describes one owned coupon, with an Int face value, a Double spending threshold, an Int status
 * and nullable text for name, description, expiry and condition.
 */
package com.quaronia.finevideo.module.user.vip.bean

import androidx.annotation.Keep

@Keep
data class CouponseDtos(
    val id: String, // 用户优惠券ID
    val couponMoney: Int, // 面额
    val couponName: String?, // 优惠券名称
    val description: String?, // 优惠券描述
    val effectTime: String?, // 优惠券有效期到
    val useCondition: String?, // 优惠券使用条件描述
    val useStatus: Int,
    val useLimitMoney: Double
)
