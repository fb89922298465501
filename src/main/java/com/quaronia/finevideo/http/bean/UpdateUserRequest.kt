package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 修改用户资料请求
 */
class UpdateUserRequest(
    val avatarUrl: String?,
    val gender: Int,
    val nickname: String?,
    val province: String?,
    val city: String?,
    val district: String?,
    val describe: String?
) : BaseRequestData()
