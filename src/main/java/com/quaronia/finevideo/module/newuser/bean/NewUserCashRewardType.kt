/*
 * Maps each scene where a new-user cash reward is claimed to its integer code, 1 through 8.
 */
package com.quaronia.finevideo.module.newuser.bean

/**
 * 新人现金奖励的领取场景，type 为提交给服务器的类型值
 */
enum class NewUserCashRewardType(val type: Int) {
    NEW_USER(1),
    TEMPLATE_MAKE(2),
    HUNDRED_CASH(3),
    RECEIVE_REDPACKET_WITHDRAW(4),
    WALLPAPER_FLOAT_BALL(5),
    PUSH_DIALOG(6),
    MSG_PUSH_NOTIFICATION(7),
    PINNED_NOTIFICATION(8)
}
