/*
 * Holds a top banner's redirect target, with every field nullable so any of them may be absent.
 */
package com.quaronia.finevideo.module.main.specialeffects.bean

import androidx.annotation.Keep

@Keep
data class SpecialEffectTopBannerRedirectInfo(
    /**
     * templateId 	模板id
     */
    val templateId:String?,

    /**
     * classifyId 	分类id
     */
    val classifyId:String?,

    /**
     * templateType 	模版类型
     */
    val templateType:Int?,

    val tabid: Int?,
    val actionType:Int?
)
