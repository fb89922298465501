/*
 * Both fields stay null when the reply omits them.
 */
package com.quaronia.finevideo.http.bean

/**
 * 作品完成通知的结果：服务端记下的作品 id，和要弹出的弹窗类型
 */
class CompletedNotifyResponse {
    var userWorkId: String? = null
    var popupType: String? = null
}
