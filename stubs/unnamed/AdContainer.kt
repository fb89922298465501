/* Stand-in for the ad SDK's ad container: the view group an ad is shown in. */
package unnamed

import android.view.ViewGroup

class AdContainer {
    var container: ViewGroup? = null
        private set

    /** The label the SDK reports the ad under. */
    var label: String? = null
        private set

    fun setTag(tag: String) {
        label = tag
    }

    fun bindContainer(viewGroup: ViewGroup) {
        container = viewGroup
    }
}
