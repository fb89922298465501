/* Stand-in for the ad SDK's ad request: the ad position (product id) to load. */
package unnamed

class AdRequest(val unitId: String)
