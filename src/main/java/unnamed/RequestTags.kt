/*
 * Supplies the fixed tag string that marks the results of config requests.
 */
package unnamed

/**
 * 请求标签：结果回调里用来区分是哪个请求
 */
object RequestTags {
    private const val CONFIG = "config"

    /** 配置请求 */
    @JvmStatic
    fun getConfigTag(): String = CONFIG
}
