/*
 * Stand-in for the ad SDK's ad loader. A load succeeds at once; show puts a plain placeholder into the bound
 * container and reports the ad shown, then its reward, then closed. Callbacks arrive on the main thread, as the SDK's do.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

class AdLoader2 @JvmOverloads constructor(
    private val activity: Activity,
    val request: AdRequest,
    private val container: AdContainer? = null,
    private var listener: AdListener? = null,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var loaded = false
    private var destroyed = false

    fun setListener(listener: AdListener) {
        this.listener = listener
    }

    fun load() {
        handler.post {
            if (destroyed) return@post
            loaded = true
            listener?.onAdLoaded()
        }
    }

    fun prepare() {}

    fun show(activity: Activity) {
        if (!loaded || destroyed) return
        loaded = false
        container?.viewFactory?.let { return showNative(activity, it) }
        showing = true
        val parent = container?.container
        val placeholder = TextView(activity).apply {
            text = "AD"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.DKGRAY)
        }
        parent?.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        handler.post {
            if (destroyed) return@post
            listener?.onAdShowed()
            handler.post {
                parent?.removeView(placeholder)
                showing = false
                rewarded = true
                if (!destroyed) listener?.onRewardFinish()
                if (!destroyed) listener?.onAdClosed()
            }
        }
    }

    fun adInfo(): AdInfo? = if (loaded || rewarded) AdInfo(0.0, rewarded) else null

    fun destroy() {
        destroyed = true
        handler.removeCallbacksAndMessages(null)
    }

    /** What the SDK reports of a loaded ad. */
    class AdInfo(private val price: Double, val isRewarded: Boolean = false) {
        fun price(): Double = price
    }

    /**
     * A container with a view factory is shown a native ad: the factory's view renders it, else the SDK's style 6.
     * The ad's exposure reports it shown, and its close reports it closed.
     */
    private fun showNative(activity: Activity, factory: AdContainer.ViewFactory) {
        val parent = container?.container ?: return
        val nativeAd = PlaceholderNativeAd(activity, request, object : AdListener3 {
            override fun onAdExposed() {
                if (!destroyed) listener?.onAdShowed()
            }

            override fun onAdClosed() {
                if (!destroyed) listener?.onAdClosed()
            }
        })
        val render = factory.create(PlaceholderNativeAd.STYLE, activity, parent, nativeAd)
        if (render != null) nativeAd.setInteractionListener(render) else NativeAdStyle6(activity, parent).bind(nativeAd)
        nativeAd.postAdExposed()
    }
    private var showing = false
    private var rewarded = false

    fun isLoaded(): Boolean = loaded

    /** From show() until the ad reports closed. */
    fun isShowing(): Boolean = showing

    /** The ad last shown; it counts as rewarded once it ran to its close. */
    val currentAd: AdInfo
        get() = AdInfo(0.0, rewarded)

    /** Clears the last show's reward before the next show; a loaded ad stays loaded. */
    fun reset() {
        rewarded = false
    }

    /** Takes a shown ad down at once: its placeholder goes and the ad reports closed. */
    fun dismiss() {
        if (!showing) return
        handler.removeCallbacksAndMessages(null)
        container?.container?.let { it.removeViewAt(it.childCount - 1) }
        showing = false
        rewarded = false
        listener?.onAdClosed()
    }

    /** Lets go of the ad last shown: its reward no longer counts; a loaded ad stays ready to show. */
    fun release() = reset()

    /** Takes the shown ad's view down; the stand-in's placeholder already leaves the container when it closes. */
    fun hide() {
        showing = false
    }

    fun isDestroyed(): Boolean = destroyed
}
