/* Stand-in for the ad SDK's holder of a native ad's media area: shows the ad's own view in it. */
package unnamed

import android.view.View
import android.view.ViewGroup

class AdContainerHelper(private val container: ViewGroup?) {

    fun show(adView: View?) {
        if (container == null || adView == null) return
        container.removeAllViews()
        AdViewUtils.removeFromParent(adView)
        container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
