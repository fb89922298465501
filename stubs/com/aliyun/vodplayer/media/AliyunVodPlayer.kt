/*
 * Stand-in for the Aliyun VOD SDK's player. A play-auth source can only be resolved by Aliyun's servers, which can't be
 * had here, so the player plays no picture: preparing reports prepared at once and starting reports the first frame.
 * It keeps no cache.
 */
package com.aliyun.vodplayer.media

import android.content.Context
import android.os.Handler
import android.os.Looper

class AliyunVodPlayer(@Suppress("UNUSED_PARAMETER") context: Context) : IAliyunVodPlayer {

    private val handler = Handler(Looper.getMainLooper())
    private var onPreparedListener: IAliyunVodPlayer.OnPreparedListener? = null
    private var onFirstFrameStartListener: IAliyunVodPlayer.OnFirstFrameStartListener? = null
    private var autoPlay = false
    private var prepared = false
    var isPlaying = false
        private set

    fun setOnPreparedListener(listener: IAliyunVodPlayer.OnPreparedListener?) {
        onPreparedListener = listener
    }

    fun setOnFirstFrameStartListener(listener: IAliyunVodPlayer.OnFirstFrameStartListener?) {
        onFirstFrameStartListener = listener
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun prepareAsync(@Suppress("UNUSED_PARAMETER") auth: AliyunPlayAuth) {
        handler.post {
            prepared = true
            onPreparedListener?.onPrepared()
            if (autoPlay) start()
        }
    }

    fun start() {
        if (!prepared || isPlaying) return
        isPlaying = true
        onFirstFrameStartListener?.onFirstFrameStart()
    }

    fun pause() {
        isPlaying = false
    }

    fun release() {
        isPlaying = false
        prepared = false
        handler.removeCallbacksAndMessages(null)
    }
}
