/*
 * Forwards ad loader callbacks to a NiceAdHelper. Each event updates the helper's state, skip flag
 * or overlay tips, then calls the matching optional callback set by the helper's owner. A load
 * ends in LOADED, with an immediate showAd if pendingShow is set, or in LOAD_FAILED. Closing the
 * ad sets SHOWED and reports whether the reward counts.
 */
package com.quaronia.finevideo.module.adhelper

import com.quaronia.finevideo.common.ad.AdState
import unnamed.AdError
import unnamed.AdListener
import unnamed.EventTracker
import unnamed.StringDecoder

class AdEventListener(private val helper: NiceAdHelper) : AdListener {


    override fun onRewardFinish() {
        helper.onRewardedCallback?.invoke()
        // Shows whichever center, edge or header tips were stored before the ad was shown.
        helper.showPendingTips()
    }

    override fun onAdError(error: AdError?) {
        EventTracker.logError(helper.tag, StringDecoder.decode("", "") + error?.errorMessage())
        helper.dismissAllTips()
    }

    override fun onAdClosed() {
        helper.state = AdState.SHOWED
        EventTracker.logInfo(
            helper.tag,
            StringDecoder.decode("", "") + helper.adHolder.currentAd.isRewarded + StringDecoder.decode("", "") + helper.videoSkipped
        )

        // Passes true when the ad counts as rewarded or the video was not skipped; a skipped,
        // non-rewarded ad gives false || false = false.
        helper.onClosedCallback?.invoke(helper.adHolder.currentAd.isRewarded || !helper.videoSkipped)
    }

    override fun onAdFailed(message: String?) {
        EventTracker.logError(helper.tag, StringDecoder.decode("", "") + message)
        helper.state = AdState.LOAD_FAILED
        //加载失败回调
        helper.onFailedCallback?.invoke()
    }

    override fun onAdLoaded() {
        helper.state = AdState.LOADED
        helper.onLoadedCallback?.invoke()
        EventTracker.logInfo(
            helper.tag,
            StringDecoder.decode("", "") + helper.adHolder.isLoaded()
        )
        //立即播放广告
        if (helper.pendingShow) {
            helper.showAd()
        }
    }

    override fun onSkippedVideo() {
        // Cleared again at the start of each showAd, so the value read in onAdClosed covers only
        // the current showing.
        helper.videoSkipped = true
        helper.dismissAllTips()
    }

    override fun onAdShowed() {
        helper.dismissHeaderRewardTip()
    }

    override fun onVideoFinished() {
        helper.dismissAllTips()
    }


}
