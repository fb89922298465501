package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 绑定手机号请求：手机号和短信验证码
 */
class BindPhoneRequest(val phone: String, val code: String) : BaseRequestData()
