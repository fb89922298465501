/*
 * Holds the special effects page data: an optional top banner list and a non-null classify list
 * for the lower section.
 */
package com.quaronia.finevideo.module.main.specialeffects.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.bean.HomeListInfo

@Keep
data class SpecialEffectsResponse(
    /**
     * 顶部轮播列表
     */
    val activityList: List<SpecialEffectTopBannerConfig>?,

    /**
     * 下面列表
     */
    val classifyList: ArrayList<HomeListInfo.ClassifyListBean>
)
