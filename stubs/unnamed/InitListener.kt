/* Stand-in for the ad SDK's InitListener: the listener the ad SDK tells when a device-id service has started. SdkParams only carries it. */
package unnamed

interface InitListener
