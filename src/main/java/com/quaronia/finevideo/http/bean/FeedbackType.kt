package com.quaronia.finevideo.http.bean

/**
 * 意见反馈类型：编码、名称，select 为是否选中
 */
class FeedbackType(val code: String?, val name: String?) {
    /**
     * Selection state held on the client; it starts false.
     */
    var select = false
}
