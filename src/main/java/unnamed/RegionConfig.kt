/*
 * Both partner-channel checks return a constant false.
 */
package unnamed

/**
 * 合作方地区：协议页按它选择域名。本应用不属于任何合作方地区。
 */
object RegionConfig {

    fun isPrimaryPartnerChannel(): Boolean = false

    fun isSecondaryPartnerChannel(): Boolean = false
}
