package com.quaronia.finevideo.http.bean

import java.io.Serializable

/**
 * 视频模板详情
 */
class VideoDetailResponse : Serializable
