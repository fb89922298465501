package com.quaronia.finevideo.module.adhelper

import unnamed.AdError
import unnamed.AdListener
import unnamed.EventTracker
import unnamed.StringDecoder

class AdEventListener(private val helper: NiceAdHelper) : AdListener() {


    override fun onReward() {
        helper.onRewardedCallback?.invoke()
        helper.showPendingTips()
    }

    override fun onShowFailed(error: AdError?) {
        EventTracker.logError(helper.tag, StringDecoder.decode("", "") + error?.errorMsg())
        helper.dismissAllTips()
    }

    override fun onAdClosed() {
        helper.state = NiceAdState.SHOWED
        EventTracker.logInfo(
            helper.tag,
            StringDecoder.decode("", "") + helper.adHolder.rewardState().isRewarded() + StringDecoder.decode("", "") + helper.videoSkipped
        )

        helper.onClosedCallback?.invoke(helper.adHolder.rewardState().isRewarded() || !helper.videoSkipped)
    }

    override fun onAdFailed(message: String?) {
        EventTracker.logError(helper.tag, StringDecoder.decode("", "") + message)
        helper.state = NiceAdState.FAILED
        //加载失败回调
        helper.onFailedCallback?.invoke()
    }

    override fun onAdLoaded() {
        helper.state = NiceAdState.IS_READY
        helper.onLoadedCallback?.invoke()
        EventTracker.logInfo(
            helper.tag,
            StringDecoder.decode("", "") + helper.adHolder.isReady()
        )
        //立即播放广告
        if (helper.pendingShow) {
            helper.showAd()
        }
    }

    override fun onSkippedVideo() {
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
