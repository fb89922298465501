/*
 * Serializable operating ad entry with picture, size, redirect and style fields.
 */
package com.quaronia.finevideo.mvp.model.bean

import java.io.Serializable

/**
 * 列表中插入的运营广告位
 */
class AdInfo : Serializable {
    var id: String? = null
    var adName: String? = null
    var adLabel: String? = null
    var type: Int = 0
    var picUrl: String? = null
    var picUrlList: List<String>? = null
    var title: String? = null
    /**
     * Numeric fields default to 0 when not set.
     */
    var picHeight: Int = 0
    var picWidth: Int = 0
    var redirectType: Int = 0
    var redirectUrl: String? = null
    var redirectTitle: String? = null
    /**
     * appAdUrlList, declared below, starts empty rather than null.
     */
    var isMultiUrl: Boolean = false
    var adStyle: Int = 0

    /** 多地址广告的跳转地址 */
    var appAdUrlList: List<AppAdUrl> = emptyList()
}
