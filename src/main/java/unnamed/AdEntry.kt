package unnamed

/**
 * 按广告位缓存的广告
 */
class AdEntry
