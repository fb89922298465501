/* Stand-in for the ad SDK's ad-source listener that also takes the error of a failed render. */
package unnamed

interface AdListener2 : AdListener3 {
    fun onRenderError(error: AdError?) {}
}
