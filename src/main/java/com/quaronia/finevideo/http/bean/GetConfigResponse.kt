package com.quaronia.finevideo.http.bean

/**
 * 服务端配置值
 */
class GetConfigResponse(val value: String = "")
