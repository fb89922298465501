package com.quaronia.finevideo.http.bean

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
)
