/* Stand-in for a crash/log SDK's config, as SdkFacade reads it. */
package unnamed

interface SdkConfig {
    fun getAppKey(): String

    fun getSampleRate(): Int

    fun getUserId(): String

    fun getDeviceId(): String

    fun getRegion(): String

    fun isEnabled(): Boolean

    fun getLogLevel(): Int

    fun getAllowedHosts(): Array<String>

    fun getThreadCount(): Int

    fun isAutoTrack(): Boolean

    fun isCacheEnabled(): Boolean

    fun getProcessName(): String

    fun getMaxRetries(): Int
}
