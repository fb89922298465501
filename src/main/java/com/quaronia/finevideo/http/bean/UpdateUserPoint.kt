package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 更新用户积分请求
 */
class UpdateUserPoint : BaseRequestData()
