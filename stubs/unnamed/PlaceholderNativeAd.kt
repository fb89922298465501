/*
 * Stand-in for the ad SDK's native (self-rendered) ad as an ad network delivers it: a plain "AD" placeholder with
 * no text, icon or image of its own. A click on a registered view reports the ad clicked.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class PlaceholderNativeAd(private val context: Context, request: AdRequest, listener: AdListener3?) :
    NativeAdBase<AdRequest>(request, listener) {

    override fun getTitle(): String = "AD"

    override fun getDescription(): String? = null

    override fun getButtonText(): String? = null

    override fun getIconDrawableRes(): Int = 0

    override fun getIconUrl(): String? = null

    override fun getSourceName(): String? = null

    override fun getAdType(): String? = null

    override fun getImageUrlList(): List<String> = emptyList()

    override fun isInteractionAd(): Boolean = false

    override fun getAdView(): View = TextView(context).apply {
        text = "AD"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
    }

    override fun destroyAd() {
        adListener = null
    }

    override fun onRegisterViews(container: ViewGroup, clickViews: List<View>) {
        for (view in clickViews) view.setOnClickListener { postAdClicked() }
    }

    companion object {
        /** The SDK style its native ads are rendered in when the app's view factory renders none: NativeAdStyle6. */
        const val STYLE = 6
    }
}
