/*
 * Scrolls a RecyclerView by a fixed step about every 16 ms for a self-moving gallery. start posts
 * a runnable that scrolls by the set speed and reposts itself while running is true. Detaching
 * from the window clears the flag and removes the pending runnable, which stops the loop.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 自动匀速滚动的列表，用于循环展示的画廊
 */
class AutoPollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private var speedX = 0
    private var speedY = 0
    private var running = false

    private val pollTask = object : Runnable {
        override fun run() {
            // Checked on each tick so that a task already queued stops reposting once running is
            // cleared.
            if (!running) return
            scrollBy(speedX, speedY)
            postDelayed(this, FRAME_MS)
        }
    }

    /** 每帧滚动的像素 */
    fun setScrollSpeed(x: Int, y: Int) {
        speedX = x
        speedY = y
    }

    fun start() {
        // Guards against posting a second loop, which would double the scroll speed.
        if (running) return
        running = true
        postDelayed(pollTask, FRAME_MS)
    }

    override fun onDetachedFromWindow() {
        running = false
        removeCallbacks(pollTask)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val FRAME_MS = 16L
    }
}
