/* Stand-in for the ad SDK's AttributionController: the app's own channel attribution that the ad SDK can be given. SdkParams only carries it. */
package unnamed

interface AttributionController
