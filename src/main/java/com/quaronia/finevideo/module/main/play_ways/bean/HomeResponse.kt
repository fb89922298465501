/*
 * Pairs the banner and face icon lists; neither list may be null.
 */
package com.quaronia.finevideo.module.main.play_ways.bean

import androidx.annotation.Keep

@Keep
data class HomeResponse(
    val bannerList: List<Banner>,
    val faceIconList: List<FaceIcon>
)
