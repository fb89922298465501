/*
 * Carries the tracking fields of an effect template and builds them from several sources. The
 * sources are a template list item, an AI effect tracking record, an AI effect classify item, or
 * an empty default. Every factory leaves pageSource at its empty default.
 */
package com.quaronia.finevideo.module.videoeffect

import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import java.io.Serializable
import unnamed.StringDecoder

/**
 * 特效埋点信息：锁定方式、模板类型、分类、模板名、"分类-模板名"、模板 id
 */
data class VideoEffectTrackInfo(
    val lockType: Int,
    val templateType: String,
    val templateCategory: String,
    val template: String,
    val templateName: String,
    val templateId: String,
    val pageSource: String = "",
) : Serializable {
    /** 看广告解锁时记下的解锁方式 */
    var videoAdLockType: String = ""

    companion object {
        /**
         * templateName joins the category and item name with "-"; a null name gives "Hot-null",
         * since Kotlin string concatenation writes null as text, while template and templateId
         * fall back to empty strings.
         */
        fun fromVideoItem(item: VideoItem, categoryName: String, templateType: String) = VideoEffectTrackInfo(
            item.lockType,
            templateType,
            categoryName,
            item.name ?: "",
            categoryName + "-" + item.name,
            item.id ?: ""
        )

        /**
         * templateId is always empty here; category "Face" and name "Smile" give templateName
         * "Face-Smile".
         */
        fun fromTrackInfo(info: AIEffectTrackInfo) = VideoEffectTrackInfo(
            info.lockType,
            info.templateType,
            info.templateCategory,
            info.templateName,
            info.templateCategory + "-" + info.templateName,
            ""
        )

        /** 模板列表项按是否图片模板给出模板类型 */
        fun fromVideoItem(item: VideoItem, categoryName: String, isImageTemplate: Boolean) = fromVideoItem(
            item, categoryName, if (isImageTemplate) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        )

        /** 不来自某个模板的页面（如宝宝预测）所带的空埋点信息 */
        fun defaultInfo() = VideoEffectTrackInfo(0, "", "", "", "", "")

        /** AI 特效分类项：只有锁定方式、名称和 id */
        fun fromClassifyItem(item: AIEffectClassifyInfoItem) = VideoEffectTrackInfo(
            item.lockType,
            "",
            "",
            item.name,
            item.name,
            item.id
        )
    }
}
