/* Stand-in for the Aliyun VOD SDK's player interface: its scaling modes and the listeners the app's video view uses. */
package com.aliyun.vodplayer.media

interface IAliyunVodPlayer {

    enum class VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT,
        VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    fun interface OnPreparedListener {
        fun onPrepared()
    }

    fun interface OnFirstFrameStartListener {
        fun onFirstFrameStart()
    }
}
