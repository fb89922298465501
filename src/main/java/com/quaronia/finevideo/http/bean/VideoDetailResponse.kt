package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 模板详情
 */
@Keep
data class VideoDetailResponse(
    val id: String = "",
    val name: String = "",
    val videoId: String? = null,
    val lockType: Int = 0,
    val templateLockType: Int = 0,
    val templateType: Int = 0,
    val videoType: Int = 0,
    val coverUrl: String? = null,
    val coverGifUrl: String? = null,
    val userAvatarUrl: String? = null,
    val userNickname: String? = null,
    val uiJsonUrl: String? = null,
    val configJsonUrl: String? = null,
    val extraJsonUrl: String? = null,
    val isCollect: Int = 0,
) : Serializable
