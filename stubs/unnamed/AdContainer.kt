/* Stand-in for the ad SDK's ad container: the view group an ad is shown in. */
package unnamed

import android.content.Context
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

    /** The scene the app shows the ad in, which the SDK reports it under. */
    var scene: String? = null

    fun bindContainer(viewGroup: ViewGroup) {
        container = viewGroup
    }

    /** Renders the native ads shown in this container; without it the SDK shows its own placeholder. */
    private var factory: ViewFactory? = null

    val viewFactory: ViewFactory?
        get() = factory

    fun setViewFactory(factory: ViewFactory) {
        this.factory = factory
    }

    /** Makes the view a native ad of the given SDK style is rendered in; null leaves it to the SDK's own style. */
    fun interface ViewFactory {
        fun create(style: Int, context: Context, container: ViewGroup, nativeAd: NativeAdBase<*>): AdInteractionListener?
    }
}
