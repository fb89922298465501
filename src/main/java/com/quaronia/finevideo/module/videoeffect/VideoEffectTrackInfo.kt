package com.quaronia.finevideo.module.videoeffect

/**
 * 当前模板的埋点信息：解锁方式与模板分类、名称、id
 */
data class VideoEffectTrackInfo(
    val lockType: Int,
    val templateType: String,
    val templateCategory: String,
    val templateName: String,
    val template: String,
    val templateId: String,
)
