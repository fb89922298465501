package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 绑定第三方账号请求：type 为账号类型，其余为平台授权给出的账号和资料
 */
class ThirdPartyBindRequest(
    val type: Int,
    val unionId: String?,
    val nickname: String?,
    val openId: String?,
    val gender: String?,
    val avatarUrl: String?
) : BaseRequestData()
