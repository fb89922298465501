/*
 * Gson skips the transient imagePaths, so only the encoded images list is sent; images starts
 * empty and must be filled before sending.
 */
package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 意见反馈请求：类型编码、内容、图片、联系方式。图片以文件路径给出，提交前读成 Base64 放进 [images]
 */
class FeedbackRequest(
    val type: String?,
    val content: String,
    @Transient val imagePaths: Array<String>,
    val contact: String
) : BaseRequestData() {
    var images: List<String> = emptyList()
}
