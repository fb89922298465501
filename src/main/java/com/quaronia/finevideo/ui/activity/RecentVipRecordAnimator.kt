/*
 * Alternates a purchase-record banner between shown and hidden on each call, flipping
 * isTryoutAdShown so the next call takes the other branch. When shown, it fills the banner from a
 * random lamp and runs recordMoveAnimator from 0 to viewBlockHeight and recordEnterAnimator from 0
 * to 1. When hidden, it first suspends on IO until mConsumeRecordSharedFlow emits, then moves the
 * banner from viewBlockHeight to twice that and runs the enter animator from 1 back to 0.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import unnamed.EventTracker
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import java.util.Random

/**
 * 交替播放近期购买记录的展示与收起动画
 */
suspend fun VipActivity.playRecentVipRecord(
    lamps: List<RecentVipRecordResponse.LampsBean>,
    viewBlockHeight: Int
) {
    // Stops a still-running enter animation before its values are replaced below.
    recordEnterAnimator?.cancel()
    //近期购买记录轮播
    if (isTryoutAdShown) {
        // lamps must be non-empty, since nextInt(0) throws.
        val randomLamp = (lamps)[Random().nextInt(lamps.size)]
        GlideImageLoader.loadEmptyHead(
            this,
            randomLamp.userHeadUrl,
            binding.ivRecentVipRecordHead,
            true,
            false
        )
        binding.tvRecentVipRecordContent.text =
            randomLamp.userName.take(4) + "" + randomLamp.timeMinutes + StringDecoder.decode("", "")
        binding.tvRecentVipRecordRight.text = StringDecoder.decode("", "") + randomLamp.vipPackage
        // Resets the offset so the 0-based move starts with the banner at rest.
        binding.clRecentVipRecord.translationY = 0f
        // With viewBlockHeight 120, the banner moves from 0 to 120.
        recordMoveAnimator?.setFloatValues(0f, viewBlockHeight.toFloat())
        recordEnterAnimator?.setFloatValues(0f, 1f)
    } else {
        withContext(Dispatchers.IO) {
            try {
                // Only a TimeoutCancellationException is caught and logged; the hide animation
                // then runs anyway.
                mConsumeRecordSharedFlow.first()
            } catch (e: TimeoutCancellationException) {
                EventTracker.e("大哥，用户信息没拿到呀， ${e.localizedMessage}")
            }
        }
        // With viewBlockHeight 120, the banner continues from 120 to 240.
        recordMoveAnimator?.setFloatValues(
            viewBlockHeight.toFloat(),
            viewBlockHeight.toFloat() * 2
        )
        recordEnterAnimator?.setFloatValues(1f, 0f)
    }
    // The flag flips before the animators start, so a call made during the animation already takes
    // the opposite branch.
    isTryoutAdShown = !isTryoutAdShown
    recordEnterAnimator?.start()
    recordMoveAnimator?.start()
}
