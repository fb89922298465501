/* Stand-in for the ad SDK's ad-source listener: what an ad-source loader and a native ad report; empty defaults. */
package unnamed

interface AdListener3 {
    fun onAdLoaded() {}

    fun onAdFailed(reason: String?) {}

    fun onAdShow() {}

    fun onAdExposed() {}

    fun onAdClicked() {}

    fun onAdClosed() {}

    fun onRenderFailed() {}
}
