/* Stand-in for the ad SDK's ad-source ids as its server delivers them, by upper-case source name. None are delivered in this build; a run or test may put some. */
package unnamed

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig

object AdSourceConfigManager {
    @JvmStatic
    fun getInstance(): AdSourceConfigManager = this

    val adSourceConfigMap: MutableMap<String, AdSourceIDConfig> = HashMap()
}
