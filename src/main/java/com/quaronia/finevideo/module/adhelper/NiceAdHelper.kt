/*
 * Wraps one ad position's AdLoader2 for a FragmentActivity. loadAd and showAd drive the loader,
 * and AdEventListener feeds its events back into state, pendingShow, videoSkipped and the caller's
 * callbacks. Callers store overlay tips in the tips map under fixed keys, showPendingTips displays
 * them through AdLogger2 after a reward, and the dismiss methods hide and remove them. The host's
 * ON_DESTROY triggers destroy, which drops the activity reference and destroys the loader.
 */
package com.quaronia.finevideo.module.adhelper

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.quaronia.finevideo.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import unnamed.AbTestSwitches
import com.quaronia.finevideo.common.ad.AdState
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdRequest
import unnamed.DensityUtils2
import unnamed.EventTracker
import unnamed.LoadingTipHelper
import unnamed.StringDecoder
import unnamed.TipParams
import unnamed.ToastHelper

class NiceAdHelper(
    hostActivity: FragmentActivity,
    val adPosition: String
) {

    // Only a weak reference is kept so the helper does not leak the host
    private val activityRef = WeakReference(hostActivity)

    init {
        // Ties cleanup to the host's lifecycle, so the loader is destroyed even if the caller
        // never calls destroy.
        hostActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroy()
            }
        })
    }

    /**
     * Keys into tips; each key is also appended to tag to form the overlay tag passed to
     * AdLogger2, so each ad position gets its own overlay tags.
     */
    companion object {
        @JvmField
        val edgeTipKey = StringDecoder.decode("", "")
        @JvmField
        val centerTipKey = StringDecoder.decode("", "")
        @JvmField
        val headerRewardTipKey = StringDecoder.decode("", "")
        @JvmField
        val defaultTipText = StringDecoder.decode("", "")
        @JvmField
        val defaultRewardText = StringDecoder.decode("", "")
    }

    /**
     * Values can be null because storeCenterAndEdgeTips stores null for an omitted tip; the show
     * and dismiss methods skip null just like a missing key.
     */
    val tips = hashMapOf<String, TipParams?>()

    /**
     * Built on first use and wired to adListener, which is initialized during construction, so the
     * listener is set before this lazy block can run.
     */
    val adHolder: AdLoader2 by lazy {
        AdLoader2(hostActivity, AdRequest(adPosition)).apply {
            this.setListener(adListener)
        }
    }

    val tag: String by lazy {
        StringDecoder.decode("", "") + adPosition
    }

    var onLoadedCallback: (() -> Unit)? = null

    /**
     * When true, onAdLoaded calls showAd at once; set by loadAd(showOnLoad) or enablePendingShow.
     */
    var pendingShow = false
    var state: AdState = AdState.INITIALIZED

    private val adListener = AdEventListener(this)

    fun isAdReady() = adHolder.isLoaded()

    var onClosedCallback: ((Boolean) -> Unit)? = null

    var onFailedCallback: (() -> Unit)? = null

    var onRewardedCallback: (() -> Unit)? = null

    var videoSkipped = false

    /**
     * Resets videoSkipped, then returns early if the activity is gone or the loader is destroyed.
     * If nothing is loaded, shouldReload is told whether a load is already running; if it answers
     * true, loadAd(true) runs so the ad shows when onAdLoaded fires. Without shouldReload, nothing
     * is reloaded.
     */
    fun showAd(shouldReload: ((Boolean) -> Boolean)? = null) {
        val tracker = EventTracker
        tracker.logInfo(tag, StringDecoder.decode("", ""))
        videoSkipped = false
        if (isAdUnavailable()) {
            tracker.logError(tag, StringDecoder.decode("", ""))
            return
        }
        if (!isAdReady()) {
            // For example, { loading -> !loading } reloads only when state is not LOADING.
            val needReload = shouldReload?.invoke(AdState.LOADING == state) ?: false
            if (needReload) loadAd(true)
            tracker.logError(tag, StringDecoder.decode("", ""))
            return
        }
        // A finishing or destroyed activity skips the show without any log entry.
        activityRef.get()?.takeIf { !it.isDestroyed && !it.isFinishing }?.let {
            adHolder.show(it)
        }
    }

    private fun isAdUnavailable(): Boolean {
        return activityRef.get() == null || adHolder.isDestroyed()
    }

    /**
     * pendingShow is overwritten on every call, so a plain loadAd() cancels an earlier request to
     * show on load.
     */
    fun loadAd(showOnLoad: Boolean = false) {
        EventTracker.logInfo(tag, StringDecoder.decode("", ""))
        this.pendingShow = showOnLoad
        adHolder.load()
        state = AdState.LOADING
    }

    /**
     * Only a call made while the loader is live sets DESTROYED and destroys it; later calls only
     * clear the reference. Reading adHolder here creates the loader if it was never used.
     */
    fun destroy() {
        activityRef.clear()
        if (adHolder.isDestroyed()) {
        } else {
            state = AdState.DESTROYED
            adHolder.destroy()
        }
    }


    /**
     * Does nothing when no header tip is stored; a disabled tip is left in the map.
     */
    fun dismissHeaderRewardTip() {
        tips[headerRewardTipKey]?.let { config ->
            if (!config.isEnabled) {
                return
            }
            AdLogger2.hideRewardTip(config.tag)
            tips.remove(headerRewardTipKey)
        }
    }

    fun registerHeaderRewardTip() {
        // The header tip is registered only when this AbTestSwitches check returns true.
        if (AbTestSwitches.isEid514())
            tips[headerRewardTipKey] = TipParams(true, tag + headerRewardTipKey)

    }

    fun buildEdgeTipParams(): TipParams {
        // A duration of -1 makes the show coroutine skip auto-hiding, so the tip stays until a
        // dismiss method runs.
        return TipParams(true, tag + edgeTipKey, "", -1L)
    }

    fun enablePendingShow() {
        this.pendingShow = true
    }

    fun disablePendingShow() {
        this.pendingShow = false
    }

    /**
     * Both keys are always written, so omitting an argument replaces any earlier tip of that kind
     * with null.
     */
    fun storeCenterAndEdgeTips(
        centerTip: TipParams? = null,
        edgeTip: TipParams? = null
    ) {
        with(tips) {
            put(centerTipKey, centerTip)
            put(edgeTipKey, edgeTip)
        }

    }

    /**
     * Hides the center, edge, then header tip. Each return exits the whole method, so a disabled
     * center tip also leaves the edge and header tips in place.
     */
    fun dismissAllTips() {
        tips[centerTipKey]?.let { config ->
            if (!config.isEnabled) {
                return
            }
            AdLogger2.hideRewardTip(config.tag)


            tips.remove(centerTipKey)
        }
        tips[edgeTipKey]?.let { config ->
            if (!config.isEnabled) {
                return
            }
            AdLogger2.hideRewardTip(config.tag)


            tips.remove(edgeTipKey)
        }

        tips[headerRewardTipKey]?.let { config ->
            if (!config.isEnabled) {
                return
            }
            AdLogger2.hideRewardTip(config.tag)
            tips.remove(headerRewardTipKey)
        }

    }

    fun buildCenterTipParams(tipTxt: String): TipParams {
        // With a 2500 ms duration, the show coroutine waits 2.5 s, then removes and hides this
        // tip.
        return TipParams(true, tag + centerTipKey, tipTxt, 2500L)
    }

    /**
     * Uses the same order and early return as dismissAllTips, so a disabled tip stops the later
     * ones from showing. Shown tips stay in the map, so a later dismiss can still hide them.
     */
    fun showPendingTips() {
        tips[centerTipKey]?.also { config ->
            if (!config.isEnabled) {
                return
            }
            showCenterTip(config)
        }

        tips[edgeTipKey]?.also { config ->
            if (!config.isEnabled) {
                return
            }
            showEdgeTip(config)
        }

        tips[headerRewardTipKey]?.also { config ->
            if (!config.isEnabled) {
                return
            }
            showHeaderRewardTip(config)
        }
    }

    /**
     * The coroutine runs in the host's lifecycleScope, so destroying the activity cancels a
     * pending delay and the auto-hide after it never runs.
     */
    private fun showHeaderRewardTip(config: TipParams) {
        activityRef.get()?.let { activity ->
            activity.lifecycleScope.launch {
                val view: View =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.layout_video_ad_header_reward_tip, null, false)
                val params = WindowManager.LayoutParams()
                params.format = PixelFormat.TRANSPARENT
                params.width = DensityUtils2.dpToPx(276, activity)
                params.height = DensityUtils2.dpToPx(60, activity)
                // The y offset uses the top activity's density, while width and height use the
                // host's.
                params.y = DensityUtils2.dpToPx(120, ActivityUtils.getTopActivity())
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                params.windowAnimations = 0
                // These flags keep the overlay from taking focus or touches, so input passes
                // through to the window beneath.
                params.flags =
                    (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION
                AdLogger2.showView(config.tag, view, params)

                // A duration of zero or below, including -1, keeps the tip up; a positive value
                // such as 2500 removes and hides it after that many milliseconds.
                config.duration.takeUnless { it == -1L || it <= 0 }?.let {
                    delay(it)
                    tips.remove(headerRewardTipKey)
                    AdLogger2.hideRewardTip(config.tag)
                }
            }

        }
    }

    private fun showCenterTip(
        config: TipParams
    ) {
        activityRef.get()?.let { activity ->
            activity.lifecycleScope.launch {
                val params = LoadingTipHelper.createWindowParams(activity)
                // Inflates with the top activity rather than the host activity.
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val view = LoadingTipHelper.inflateLoadingTip(inflater, config.text)
                AdLogger2.showView(config.tag, view, params)
                config.duration.takeUnless { it == -1L || it <= 0 }?.let {
                    delay(it)
                    tips.remove(centerTipKey)
                    AdLogger2.hideRewardTip(config.tag)
                }
            }
        }
    }

    private fun showEdgeTip(config: TipParams) {
        activityRef.get()?.let { activity ->
            activity.lifecycleScope.launch {
                val view = ImageView(activity)
                view.setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                view.adjustViewBounds = true

                val params = WindowManager.LayoutParams()
                params.format = PixelFormat.TRANSPARENT
                params.width = DensityUtils2.dpToPx(175, activity)
                params.height = DensityUtils2.dpToPx(28, activity)
                params.y = DensityUtils2.dpToPx(80, ActivityUtils.getTopActivity())
                // Combined with Gravity.START, this places the image 16 dp from the leading edge
                // and 80 dp from the top.
                params.x = DensityUtils2.dpToPx(16, ActivityUtils.getTopActivity())

                params.gravity = Gravity.TOP or Gravity.START
                params.windowAnimations = 0
                params.flags =
                    (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION
                AdLogger2.showView(config.tag, view, params)
                config.duration.takeUnless { it == -1L || it <= 0 }?.let {
                    delay(it)
                    tips.remove(edgeTipKey)
                    AdLogger2.hideRewardTip(config.tag)
                }
            }

        }
    }

    /**
     * An empty string falls back to defaultRewardText; showToastOrDefault does the same with
     * defaultTipText.
     */
    fun showDefaultRewardToast(toastTxt: String = "") {
        showToastMessage(toastTxt.ifEmpty {
            defaultRewardText
        })
    }

    fun showToastOrDefault(toastTxt: String = "") {
        showToastMessage(toastTxt.ifEmpty {
            defaultTipText
        })
    }

    /**
     * No toast is shown once the host activity has been released.
     */
    private fun showToastMessage(toastTxt: String) {
        activityRef.get()?.let { activity ->
            ToastHelper.show(toastTxt, activity)
        }
    }

}
