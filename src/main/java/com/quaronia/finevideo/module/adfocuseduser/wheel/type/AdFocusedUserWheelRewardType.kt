/*
 * Each prize kind carries its own integer code, from 1 to 6 in declaration order.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.type

/**
 * 转盘奖品类型，type 为接口下发的奖品类型值
 */
enum class AdFocusedUserWheelRewardType(val type: Int) {
    SINGLE_TIME_CARD(1),
    TWICE_TIMES_CARD(2),
    THREE_TIMES_CARD(3),
    WEEK_VIP(4),
    FULL_LIFE_VIP(5),
    GIFT_BOX(6)
}
