package com.quaronia.finevideo.module.aieffect.common

import java.io.Serializable

/**
 * AI 特效埋点信息：锁定方式、模板类型、分类、模板名
 */
class AIEffectTrackInfo(
    var lockType: Int,
    var templateType: String,
    var templateCategory: String,
    var templateName: String,
) : Serializable
