/* Stand-in for the ad SDK's native-ad render: what an app's view factory hands back for a native ad it renders itself. */
package unnamed

interface AdInteractionListener
