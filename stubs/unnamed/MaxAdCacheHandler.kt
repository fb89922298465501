/* Stand-in for the ad SDK's MaxAdCacheHandler: the listener the ad SDK tells of the privacy policy. SdkParams only carries it. */
package unnamed

interface MaxAdCacheHandler
