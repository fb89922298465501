package com.quaronia.finevideo.module.main.specialeffects.bean

import androidx.annotation.Keep

/**
 * Description:引导位置
 */
@Keep
data class SpecialEffectGuidePosition(
    /**
     * 引导的左边距
     */
    val left: Int,

    /**
     * 引导的顶边距
     */
    val top: Int,

    /**
     * 引导的宽度
     */
    val width: Int,

    /**
     * 引导的高度
     */
    val height: Int,

    /**
     * 引导的图片url
     */
    val imageUrl:String
)
