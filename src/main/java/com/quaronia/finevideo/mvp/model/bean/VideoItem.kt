/*
 * Serializable template list entry that implements MultiItemEntity, so itemType selects the row
 * layout. An ad slot is the same class with its ad fields filled in instead of the template
 * fields.
 */
package com.quaronia.finevideo.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 模板列表项：封面、视频/前景/背景图地址、锁定方式，itemType 决定列表里的样式（2 为广告位）
 */
class VideoItem @JvmOverloads constructor(
    val id: String? = null,
    val name: String? = null,
    val coverUrl: String? = null,
    val videoUrl: String? = null,
    val coverGifUrl: String? = null,
    val uiJsonUrl: String? = null,
    val extraJsonUrl: String? = null,
    val lockType: Int = 0,
    val ratio: Float = 0f,
    val videoType: Int = 0,
    val redirectUrl: String? = null,
    val visitCount: Int = 0,
    override val itemType: Int = 0,
    val foregroundUrl: String? = null,
    val backgroundUrl: String? = null,
) : MultiItemEntity, Serializable {
    /**
     * Separate from the constructor's lockType and starts at 0; neither is derived from the other
     * here.
     */
    var templateLockType: Int = 0
    /**
     * A separate text field; nothing here derives it from visitCount.
     */
    var visitCountStr: String? = null
    var ringAdId: String? = null

    /** 广告位 */
    fun isAdItemType(): Boolean = itemType == 2

    /** 模板类型，列表按它打开对应的详情页 */
    var templateType: Int? = null

    /** 广告位（itemType 2）的运营广告内容 */
    var adName: String? = null
    /**
     * The ad fields below stay at their defaults for ordinary template rows.
     */
    var adLabel: String? = null
    var type: Int = 0
    var picUrl: String? = null
    var picUrlList: List<String>? = null
    var adTitle: String? = null
    var picHeight: Int = 0
    var picWidth: Int = 0
    var redirectType: Int = 0
    var redirectTitle: String? = null
    var multiUrl: Boolean = false
    var adStyle: Int = 0
    /**
     * Starts empty rather than null.
     */
    var appAdUrlList: List<AppAdUrl> = emptyList()
}
