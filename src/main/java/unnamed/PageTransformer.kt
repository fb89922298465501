package unnamed

import android.view.View

/** Animates a page view as it comes in. */
interface PageTransformer {
    fun transform(view: View)
}
