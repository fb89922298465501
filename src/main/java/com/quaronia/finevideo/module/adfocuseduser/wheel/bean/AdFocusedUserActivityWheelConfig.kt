package com.quaronia.finevideo.module.adfocuseduser.wheel.bean

/**
 * 转盘活动配置
 */
data class AdFocusedUserActivityWheelConfig(
    val haveDrawVip: Int = 0,
    val haveNeedVipNum: Int = 0,
    val haveVipNum: Int = 0,
    val remainDraw: Int = 0,
    val totalDrawNum: Int = 0,
    val freeUseMaterial: Int = 0,
    val winConfigResponse: WinConfigResponse = WinConfigResponse(),
    val newUserStatus: Int = 0
) {
    /** 当前奖品 */
    data class WinConfigResponse(val name: String? = null)
}
