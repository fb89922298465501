package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 我的作品列表请求：第几页、用户 id、每页条数
 */
class UserVideoRequest(val pageIndex: Int, val userId: String, val pageSize: Int) : BaseRequestData()
