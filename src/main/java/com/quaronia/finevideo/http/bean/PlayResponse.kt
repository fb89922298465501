/*
 * Play credentials and the video they belong to; defaults give "" instead of null.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

/**
 * 播放凭证，和它对应的点播视频信息
 */
@Keep
data class PlayResponse(val playAuth: String = "", val videoMeta: VideoMeta = VideoMeta()) {
    /**
     * Defaults to an empty id when the reply has no metadata.
     */
    @Keep
    data class VideoMeta(val videoId: String = "")
}
