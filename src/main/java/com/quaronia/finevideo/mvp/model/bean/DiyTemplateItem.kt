/*
 * Serializable list entry that is either an ad slot or a template. The primary constructor builds
 * an ad slot with its redirect data; the secondary constructor builds a template.
 */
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
) : Serializable {
    var name: String? = null
    var coverUrl: String? = null
    var templateType: Int? = null
    var templateLockType = 0
    var adLabel: String? = null
    var itemType = 0

    /** 自制模板列表里的一个模板 */
    constructor(
        id: String?, name: String?, coverUrl: String?, templateType: Int?, templateLockType: Int, adLabel: String?,
        itemType: Int
    ) : this(id) {
        this.name = name
        this.coverUrl = coverUrl
        this.templateType = templateType
        this.templateLockType = templateLockType
        this.adLabel = adLabel
        this.itemType = itemType
    }
}
