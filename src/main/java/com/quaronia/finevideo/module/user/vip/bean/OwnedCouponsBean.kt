/*
 * Wraps a coupon list and a hasCoupon flag and derives the checkout price: usableCoupon offers the
 * first coupon only when hasCoupon is 1 and the price meets its threshold, and payPrice builds on
 * it.
 */
package com.quaronia.finevideo.module.user.vip.bean

import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
data class OwnedCouponsBean(
    val couponseListDtos: List<CouponseDtos>?,
    val hasCoupon: Int
) {
    /** 选券弹窗展示的券（列表第一张），套餐价达到使用门槛时才可用 */
    fun usableCoupon(price: Double): CouponseDtos? =
        couponseListDtos?.firstOrNull()?.takeIf { hasCoupon == 1 && price >= it.useLimitMoney }

    /** 选用了可用的券时，套餐价减去券面额就是实付价 */
    fun payPrice(price: Double, selected: Boolean): Double {
        // A null or empty list, hasCoupon other than 1, a price below the threshold, or selected
        // false all return the full price.
        val coupon = usableCoupon(price)?.takeIf { selected } ?: return price
        // BigDecimal keeps the decimal digits exact; for example, 29.9 minus a coupon of 5 gives
        // 24.9.
        return BigDecimal.valueOf(price).subtract(BigDecimal(coupon.couponMoney)).toDouble()
    }
}
