/* Stand-in for an SDK's config, as ConfigMapper builds it. */
package unnamed

class ConfigInfo {
    var requestTimeout = 0L
    var pollInterval = 0L
    var timeWindow = 0L
    var batchSize = 0
    var isEnabled = false
    var timeout = 0L
    var switch = false
}
