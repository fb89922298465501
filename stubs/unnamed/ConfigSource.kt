/* Stand-in for an SDK's config source: the config it maps to, and whether two times fall in its time window. */
package unnamed

interface ConfigSource {
    fun toConfigInfo(): ConfigInfo

    fun isInRange(time1: Long, time2: Long): Boolean
}
