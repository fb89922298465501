/* Stand-in for the ad SDK's ad listener: every callback has an empty default. */
package unnamed

interface AdListener {
    fun onAdLoaded() {}

    fun onAdFailed(reason: String?) {}

    fun onAdError(error: AdError?) {}

    fun onAdShowed() {}

    fun onAdClosed() {}

    fun onSkippedVideo() {}

    fun onVideoFinished() {}

    fun onVideoCompleted() {}

    fun onAdClicked() {}

    fun onAdShowFailed() {}

    fun onRewardFinish() {}

    fun onInfoFlowAd(ad: InfoFlowAd?) {}
}
