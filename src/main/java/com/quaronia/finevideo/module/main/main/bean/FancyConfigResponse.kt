package com.quaronia.finevideo.module.main.main.bean

/**
 * 用户配置：广告与弹窗的时间参数、新人订阅状态等
 */
data class FancyConfigResponse(
    val firstTime: Int = 0,
    val gapTime: Int = 0,
    val coldStartPopAdTimeConfig: Int = 0,
    val signPopWindowClickTriggerAdPower: Int? = null,
    val doubleRewardAutoDrawTime: Int? = null,
    val adPlatfromActiveTime: Int? = null,
    val newUserSubscriptionStatus: Int? = null,
    val userAutoGetCashTime: Int? = null
)
