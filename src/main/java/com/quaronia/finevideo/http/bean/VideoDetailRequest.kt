package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 模板详情请求
 */
class VideoDetailRequest(val id: String, val type: Int) : BaseRequestData()
