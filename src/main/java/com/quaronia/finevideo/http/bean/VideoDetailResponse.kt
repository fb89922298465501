package com.quaronia.finevideo.http.bean

import java.io.Serializable

/**
 * 模板详情
 */
class VideoDetailResponse(
    val id: String = "",
    val name: String = "",
    val lockType: Int = 0,
    val videoType: Int = 0,
    val coverUrl: String? = null,
    val coverGifUrl: String? = null,
    val videoId: String? = null,
    val isCollect: Boolean = false,
    val templateLockType: Int = 0,
    val templateType: Int = 0,
    val userAvatarUrl: String? = null,
    val userNickname: String? = null,
    val uiJsonUrl: String? = null,
    val configJsonUrl: String? = null,
    val extraJsonUrl: String? = null,
) : Serializable {
    /** 模板 id（详情请求用的 id） */
    var videoTemplateId: String? = null

    /** 模板素材文件地址 */
    var materialUrl: String? = null
}
