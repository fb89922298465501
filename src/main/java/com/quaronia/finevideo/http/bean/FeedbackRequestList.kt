package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 取意见反馈类型列表的请求
 */
class FeedbackRequestList : BaseRequestData()
