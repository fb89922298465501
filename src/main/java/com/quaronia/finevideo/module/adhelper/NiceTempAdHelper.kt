/*
 * Wraps one AdLoader2 for a single ad position, tracking its load and show state and passing its
 * listener events to optional callbacks. The loader is created on first use of adHolder, with the
 * inner AdEventCallback attached as its listener. load() records whether to show once loaded, and
 * onAdLoaded calls show() itself when that flag is set. show() checks the caller's condition, the
 * activity and the loader, then either shows a loaded ad or reports loading status to onLoading,
 * which may request a reload. The activity is held weakly, and destroy() releases the loader only
 * when no ad is on screen.
 */
package com.quaronia.finevideo.module.adhelper

import android.app.Activity
import com.quaronia.finevideo.common.ad.AdState
import java.lang.ref.WeakReference
import unnamed.AdEntry
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ToastHelper

internal class NiceTempAdHelper(
    hostActivity: Activity,
    adPosition: String
) {
    val adPosition: String
    private val tagLazy: Lazy<String> = lazy {
        StringDecoder.decode("", "") + adPosition
    }
    private val tag: String
        get() = tagLazy.value
    private val activityRef: WeakReference<Activity>
    /**
     * Built on first access to adHolder, after the constructor has finished, so the callback field
     * below is already set when it is attached.
     */
    private val holderLazy: Lazy<AdLoader2> = lazy {
        AdLoader2(hostActivity, AdRequest(adPosition)).apply {
            this.setListener(callback)
        }
    }
    val adHolder: AdLoader2
        get() = holderLazy.value

    var loadedCallback: (() -> Unit)? = null
    var failedCallback: (() -> Unit)? = null
    var closeCallback: ((showNextTime: Boolean) -> Unit)? = null

    private var state = AdState.INITIALIZED
    private var pendingShow = false
    var skipped = false

    private val adsByPosition = hashMapOf<String, AdEntry>()

    private val callback = AdEventCallback()

    init {
        this.adPosition = adPosition
        this.activityRef = WeakReference<Activity>(hostActivity)
    }

    /**
     * True when the activity has been collected or cleared, or an ad is already on screen; show()
     * then only logs an error.
     */
    private fun isInvalid(): Boolean = activityRef.get() == null || adHolder.isShowing()

    fun load(showWhenReady: Boolean = false) {
        EventTracker.log(tag, StringDecoder.decode("", ""));
        // Read by onAdLoaded: when true, a finished load leads straight into show().
        pendingShow = showWhenReady
        adHolder.load()
        state = AdState.LOADING
    }

    fun show(onLoading: ((loading: Boolean) -> Boolean?)? = null) {
        EventTracker.log(tag, StringDecoder.decode("", ""));
        // Reset on each attempt, so onAdClosed reports a skip from this showing only.
        skipped = false
        // The default condition always passes; a condition set through setShowCondition can cancel
        // the show before any logging of its outcome.
        if (!showCondition()) return
        if (isInvalid()) {
            EventTracker.logError(tag, StringDecoder.decode("", ""))
        } else if (isReady()) {
            val activity = activityRef.get()
            // A destroyed or finishing activity is skipped silently, even though the ad is loaded.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                adHolder.show(activity)
            }
        } else {
            // onLoading learns whether a load is in progress and returns whether to reload. For
            // example, after a failed load it receives false; if it returns true, load(true) shows
            // the ad when it arrives. A missing lambda or a null result means no reload.
            val autoReload = onLoading?.invoke(state == AdState.LOADING) ?: false
            if (autoReload) {
                load(true)
            }
            EventTracker.logError(
                tag, StringDecoder.decode("", "")
            )
        }
    }

    fun showMessage(text: String) {
        val activity = activityRef.get()
        activity?.let {
            ToastHelper.show(text, activity)
        }
    }

    fun destroy() {
        activityRef.clear()
        // While an ad is on screen only the activity reference is dropped; the loader and state
        // stay as they are.
        if (adHolder.isShowing()) {
            return
        }
        state = AdState.DESTROYED
        adHolder.destroy()
    }

    fun clearPendingShow() {
        pendingShow = false
    }

    fun isReady(): Boolean {
        return adHolder.isLoaded()
    }

    /**
     * 事件回调
     */
    inner class AdEventCallback : AdListener {

        override fun onAdLoaded() {
            state = AdState.LOADED
            loadedCallback?.invoke()
            EventTracker.log(
                tag, StringDecoder.decode("", "") + adHolder.isLoaded()
            )
            // pendingShow is not reset here; it stays true until load(false) or
            // clearPendingShow().
            if (pendingShow) {
                show()
            }
        }

        override fun onAdShowed() {
        }

        override fun onAdError(error: AdError?) {
            EventTracker.logError(tag, StringDecoder.decode("", "") + error?.errorMessage())
        }

        override fun onAdFailed(message: String?) {
            EventTracker.logError(tag, StringDecoder.decode("", "") + message)
            state = AdState.LOAD_FAILED
            failedCallback?.invoke()
        }

        override fun onSkippedVideo() {
            skipped = true
        }

        override fun onAdClicked() {
        }

        override fun onAdClosed() {
            state = AdState.SHOWED
            EventTracker.log(
                tag,
                StringDecoder.decode("", "") + adHolder.currentAd.isRewarded + StringDecoder.decode("", "") + skipped
            )
            // Passes true unless the ad was unrewarded and skipped. For example, rewarded false
            // and skipped true gives false, while rewarded true and skipped true gives true.
            closeCallback?.invoke(adHolder.currentAd.isRewarded || !skipped)
        }
    }

    private var showCondition: () -> Boolean = { true }

    /** 展示前的条件：不满足时不展示 */
    fun setShowCondition(condition: () -> Boolean) {
        showCondition = condition
    }
}
