/* Stand-in for the ad SDK's config holder: the strategy config its server delivers. None is delivered in this build; a run or test may set one. */
package unnamed

object ConfigHolder {
    @JvmStatic
    var strategyConfig: StrategyConfig? = null
}
