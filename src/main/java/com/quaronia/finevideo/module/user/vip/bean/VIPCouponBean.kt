/*
 * Holds an Int award status with a nullable coupon amount, Int expiry and condition text.
 */
package com.quaronia.finevideo.module.user.vip.bean

import androidx.annotation.Keep

@Keep
data class VIPCouponBean(
    val awardStatus: Int,
    val couponMoney: Double?,
    val effectTime: Int?,
    val useCondition: String?,
)
