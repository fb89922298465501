/* Stand-in for the ad SDK's strategy manager. No strategy server answers in this build, so a download fetches nothing and ConfigHolder keeps what it has. */
package unnamed

object StrategyManager {
    @JvmStatic
    fun getInstance(): StrategyManager = this

    fun downloadAutoStrategy(adPositionId: String?, adScene: String?) {
    }
}
