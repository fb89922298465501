package com.quaronia.finevideo.module.main.template.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 玩法 tab 列表请求
 */
class TemplateTabRequest : BaseRequestData()
