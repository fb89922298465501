/* Stand-in for the ad SDK's info-flow (native) ad handed to AdListener.onInfoFlowAd. */
package unnamed

class InfoFlowAd
