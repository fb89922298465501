/* Stand-in for the ad SDK's view helper. */
package unnamed

import android.view.View
import android.view.ViewGroup

object AdViewUtils {
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
