/*
 * Plays the VIP background video in a loop, registering the player lifecycle observer first and
 * showing the view 500 ms after playback starts.
 */
package com.quaronia.finevideo.ui.activity

import android.view.View

internal fun VipActivity.startBackgroundVideo() {
    lifecycle.addObserver(playerLifecycleObserver)
    with(binding.vvBg) {
        setVideoPath(viewModel.getBackgroundVideoPath())
        start()
        setOnCompletionListener {
            start()
        }
        // 延迟显示背景视频
        postDelayed({
            visibility = View.VISIBLE
        }, 500)
    }
}
