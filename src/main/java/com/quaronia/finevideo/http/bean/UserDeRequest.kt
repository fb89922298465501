package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 用户详情请求
 */
class UserDeRequest(val userId: String?) : BaseRequestData()
