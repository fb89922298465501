package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 删除作品请求
 */
class WorkDeleteRequest(val workId: String) : BaseRequestData()
