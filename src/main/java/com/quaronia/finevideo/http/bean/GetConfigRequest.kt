package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 按 key 获取服务端配置
 */
class GetConfigRequest(val key: String) : BaseRequestData()
