package com.quaronia.finevideo.module.main.specialeffects.bean

/**
 * 横幅配置
 */
data class SpecialEffectTopBannerConfig(val backPicUrl: String? = null)
