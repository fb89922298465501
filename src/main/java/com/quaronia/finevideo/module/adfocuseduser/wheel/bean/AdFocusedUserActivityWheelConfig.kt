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
    /** 下一次抽中的奖品 */
    val winConfigResponse: AdFocusedUserWheelNextRewardConfig = AdFocusedUserWheelNextRewardConfig(0, name = "", position = 0),
    val newUserStatus: Int = 0,
    /** 转盘上的全部奖品 */
    val lotteryResponses: List<AdFocusedUserWheelNextRewardConfig> = emptyList()
)
