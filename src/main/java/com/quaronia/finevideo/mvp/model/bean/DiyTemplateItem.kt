package com.quaronia.finevideo.mvp.model.bean

import java.io.Serializable

/**
 * 自制模板列表项；列表里的运营广告位带跳转地址
 */
class DiyTemplateItem(
    val id: String? = null,
    val multiUrl: Boolean = false,
    val appAdUrlList: List<AppAdUrl>? = null,
    val redirectUrl: String? = null,
) : Serializable
