package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 获取短信验证码请求：手机号
 */
class AuthCodeRequestData(val phone: String) : BaseRequestData()
