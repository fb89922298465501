package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 推送注册 id 上报请求
 */
class PushUploadRequest(val pushType: Int, val regId: String?) : BaseRequestData()
