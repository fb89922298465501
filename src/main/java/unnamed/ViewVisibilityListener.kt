/*
 * Callback pair told which View was shown or hidden.
 */
package unnamed

import android.view.View

interface ViewVisibilityListener {
    fun onViewShown(view: View)
    fun onViewHidden(view: View)
}
