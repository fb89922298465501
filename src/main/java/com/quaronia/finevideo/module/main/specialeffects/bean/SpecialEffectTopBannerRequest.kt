package com.quaronia.finevideo.module.main.specialeffects.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 横幅请求：startType 为横幅位置
 */
class SpecialEffectTopBannerRequest(val startType: Int) : BaseRequestData()
