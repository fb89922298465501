package com.quaronia.finevideo.module.videoeffect

import java.io.Serializable

/**
 * 模板埋点信息：锁类型、模板类型、分类、名称、id 和来源页
 */
data class VideoEffectTrackInfo(
    val lockType: Int,
    val templateType: String,
    val categoryName: String,
    val templateName: String,
    val template: String,
    val templateId: String,
    val pageSource: String = "",
) : Serializable {
    var videoAdLockType: String = ""
}
