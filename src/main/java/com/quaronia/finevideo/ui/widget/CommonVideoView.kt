/*
 * Plays a template video inside one frame layout, through either an AliyunVodPlayer or an embedded
 * VideoView. prepare sets up a VOD player from play auth, and setDataSource loads a path into the
 * VideoView. Both release the previous source first, so at most one is active. start, pause and
 * progressPercent use the VOD player when one exists and otherwise fall back to the VideoView.
 * autoPlay, canPlay and muteMode are read when playback is prepared or started, so they should be
 * set before prepare or setDataSource.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import unnamed.VideoSizeListener

/**
 * 模板视频播放控件：点播视频（vid + playAuth）交给阿里云播放器，普通地址或文件用系统 VideoView 播放。
 */
class CommonVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val videoView = VideoView(context)
    private var vodPlayer: AliyunVodPlayer? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Read in both prepared listeners; setting it after preparation does not start playback.
     */
    private var autoPlay = false
    private var canPlay = true
    private var muteMode = false
    /**
     * Starts true, is set false only by start, and goes back to true in pause and release; resume
     * uses it so it does not restart a running player.
     */
    private var paused = true
    private var videoSizeListener: VideoSizeListener? = null
    private var onFirstFrameStart: (() -> Unit)? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The MediaPlayer exists only once the VideoView is prepared, so the mute state, size and
        // first-frame listeners are attached here.
        videoView.setOnPreparedListener { player ->
            mediaPlayer = player
            applyMute()
            player.setOnVideoSizeChangedListener { _, width, height ->
                videoSizeListener?.onVideoSizeChanged(width, height)
            }
            player.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) onFirstFrameStart?.invoke()
                false
            }
            if (autoPlay) start()
        }
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    /** 不能播放时（页面不可见等）start/resume 不生效 */
    fun setCanPlay(canPlay: Boolean) {
        this.canPlay = canPlay
    }

    fun setMuteMode(muteMode: Boolean) {
        this.muteMode = muteMode
        applyMute()
    }

    fun setMVideoSizeListener(listener: VideoSizeListener?) {
        videoSizeListener = listener
    }

    /** 边播边缓存的配置：只有阿里云播放器会缓存，本构建的占位播放器和 VideoView 都不缓存 */
    @Suppress("UNUSED_PARAMETER")
    fun setCacheConfig(enable: Boolean, dir: String, maxDuration: Int, maxSizeMb: Long) {}

    /** 缩放模式：只有阿里云播放器会裁剪，VideoView 按比例完整显示 */
    @Suppress("UNUSED_PARAMETER")
    fun setVideoScalingMode(mode: IAliyunVodPlayer.VideoScalingMode) {}

    fun setOnFirstFrameStartListener(listener: () -> Unit) {
        onFirstFrameStart = listener
    }

    /** 准备点播视频，自动播放时准备好即开始 */
    fun prepare(auth: AliyunPlayAuth) {
        release()
        vodPlayer = AliyunVodPlayer(context).also { player ->
            player.setOnFirstFrameStartListener { onFirstFrameStart?.invoke() }
            player.setOnPreparedListener { if (autoPlay) start() }
            player.prepareAsync(auth)
        }
    }

    /** 播放普通地址或本地文件 */
    fun setDataSource(url: String) {
        release()
        videoView.setVideoPath(url)
    }

    fun start() {
        // When playback is not allowed the call does nothing and paused keeps its value.
        if (!canPlay) return
        paused = false
        // The VideoView is used only when no VOD player exists.
        vodPlayer?.start() ?: videoView.start()
    }

    fun resume() {
        // Calls start only when paused, and that call still goes through the canPlay check.
        if (paused) start()
    }

    fun pause() {
        paused = true
        vodPlayer?.pause() ?: videoView.pause()
    }

    fun isPaused() = paused

    /** 播放进度（百分比）：系统播放器的；阿里云的占位播放器没有画面，也没有进度 */
    fun progressPercent(): Int = if (vodPlayer == null && videoView.duration > 0) videoView.currentPosition * 100 / videoView.duration else 0

    fun release() {
        paused = true
        // Both paths are released so that prepare and setDataSource can switch between source
        // types.
        vodPlayer?.release()
        vodPlayer = null
        mediaPlayer = null
        videoView.stopPlayback()
    }

    private fun applyMute() {
        val volume = if (muteMode) 0f else 1f
        // Only the VideoView's MediaPlayer gets the volume, and only once prepared; before that,
        // the prepared listener applies the stored mode.
        mediaPlayer?.setVolume(volume, volume)
    }

    /** 把播放控件放进 [container]（已在其中时不动） */
    fun attachTo(container: ViewGroup) {
        if (parent === container) return
        (parent as? ViewGroup)?.removeView(this)
        container.addView(this)
    }
}
