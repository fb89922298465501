/* Stand-in for the ad SDK's StatisticsTracker: a third-party statistics class the ad SDK reports to. SdkParams only carries it. */
package unnamed

interface StatisticsTracker
