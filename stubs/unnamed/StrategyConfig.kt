/* Stand-in for the ad SDK's ad strategy config: per ad position, its strategy groups by scene and bid range. */
package unnamed

class StrategyConfig(val adConfigs: List<AdConfig>?) {

    class AdConfig(
        val adPositionId: String?,
        val adScene: String?,
        val type: Int,
        val strategyGroups: List<StrategyGroupConfig>?,
    )

    class StrategyGroupConfig(
        val adScenes: List<String>?,
        val bidMin: Double,
        val bidMax: Double,
        val bidRanges: List<BidRangeConfig>?,
    )

    class BidRangeConfig(val rangeMin: Double, val rangeMax: Double)
}
