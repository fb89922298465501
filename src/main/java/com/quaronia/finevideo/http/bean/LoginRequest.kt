package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 登录请求：type 为登录方式（0 游客），手机号登录时带验证码和手机号
 */
class LoginRequest @JvmOverloads constructor(val type: Int, val code: String? = null, val phone: String? = null) : BaseRequestData()
