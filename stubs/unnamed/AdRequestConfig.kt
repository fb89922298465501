/* Stand-in for the ad SDK's ad-source request that an ad-source loader is made with; its loaders read nothing of it. */
package unnamed

class AdRequestConfig
