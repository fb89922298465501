package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 作品完成通知：用的模板
 */
class FinishNotifyRequest(val templateId: String) : BaseRequestData()
