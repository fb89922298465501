/* Stand-in for an SDK's config settings, as ConfigMapper reads them. */
package unnamed

interface ConfigSettings {
    fun getRequestTimeout(): Long

    fun getPollInterval(): Long

    fun getTimeWindow(): Long

    fun getBatchSize(): Int

    fun isEnabled(): Boolean

    fun getTimeout(): Long

    fun getSwitch(): Boolean
}
