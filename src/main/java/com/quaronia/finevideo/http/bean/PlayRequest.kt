package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 播放凭证请求
 */
@Keep
class PlayRequest(val videoId: String?, val templateId: String?, val type: Int) : BaseRequestData()
