package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 每日记录请求：记录的类型
 */
class DailyRecordRequest(val recordType: String) : BaseRequestData()
