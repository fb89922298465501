/* Stand-in for the ad SDK's RewardParamCreator: the app's extra parameters for a reward ad. SdkParams only carries it. */
package unnamed

interface RewardParamCreator
