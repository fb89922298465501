package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

/**
 * 播放凭证
 */
@Keep
data class PlayResponse(val playAuth: String = "")
