package com.quaronia.finevideo.module.main.specialeffects.bean

/**
 * 横幅配置：图片、跳转方式与跳转内容
 */
data class SpecialEffectTopBannerConfig(
    val backPicUrl: String? = null,
    val picUrl: String? = null,
    val adName: String? = null,
    val redirectType: Int = 0,
    val redirectUrl: String? = null,
    val lockType: Int = 0
)
