/*
 * Declares the callback through which a video's new width and height are reported.
 */
package unnamed

/**
 * 视频尺寸回调
 */
interface VideoSizeListener {
    fun onVideoSizeChanged(width: Int, height: Int)
}
