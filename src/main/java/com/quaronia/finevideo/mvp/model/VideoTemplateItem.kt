/*
 * Serializable template data, filled from a VideoItem by exchangeByVideoItem.
 */
package com.quaronia.finevideo.mvp.model

import com.quaronia.finevideo.mvp.model.bean.VideoItem
import java.io.Serializable

/**
 * 模板制作用的模板信息，由列表项转换而来
 */
class VideoTemplateItem : Serializable {
    var templateId: String? = null
    var templateName: String = ""
    var coverUrl: String? = null
    var videoType: Int = 0
    var templateLockType: Int = 0

    /**
     * Copies id, name (null becomes empty), cover, video type and the ad flag; templateLockType is
     * left unchanged.
     */
    fun exchangeByVideoItem(item: VideoItem) {
        templateId = item.id
        templateName = item.name.orEmpty()
        coverUrl = item.coverUrl
        videoType = item.videoType
        isAdItemType = item.isAdItemType()
    }

    /** 广告位 */
    var isAdItemType: Boolean = false
}
