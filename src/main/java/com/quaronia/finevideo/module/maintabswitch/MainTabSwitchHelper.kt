/*
 * Shows an interstitial ad when the user switches main tabs, but only while an ad is ready and at
 * most once every eight seconds. start must run first: it enables the helper, begins loading
 * through loadAd, and destroys the loader when the activity reaches ON_DESTROY. The ad listener
 * updates the shared state (a load sets isAdLoaded, a close clears it and preloads the next ad, a
 * failure retries a bounded number of times), and tryShowAd reads that state on each tab change.
 */
package com.quaronia.finevideo.module.maintabswitch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.quaronia.finevideo.ui.activity.MainActivity
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.StringDecoder

class MainTabSwitchHelper(
    val activity: MainActivity,
) {

    /**
     * Starting at zero lets the first show pass the interval check, because the current epoch time
     * is far above 8000 ms.
     */
    private var lastShownTime = 0L

    private var isAdLoaded = false

    private var retryCount = 0

    private var interstitialAd: AdLoader2? = null

    private var isObserving = false

    /**
     * 尝试在 Tab 切换时展示插屏广告。
     * 需先调用 start，且满足以下条件才会展示：
     * 1. 广告已加载完成
     * 2. pagePosition 不为 2
     * 3. 距离上次展示广告超过 8 秒
     */
    fun tryShowAd(pagePosition: Int) {
        if (!isObserving) {
            return
        }
        if (pagePosition == 2) {
            EventTracker.logEvent(
                tag = TAG, msg = StringDecoder.decode("", ""),
            )
            return
        }
        val currentTime = System.currentTimeMillis()
        // For example, an ad shown at 10000 ms blocks a switch at 17999 (a gap of 7999) but allows
        // one at 18000.
        if (currentTime - lastShownTime < MIN_INTERVAL_MILLIS) {
            EventTracker.logEvent(
                tag = TAG, msg = StringDecoder.decode("", ""),
            )
            return
        }
        if (!isAdLoaded) {
            EventTracker.logEvent(
                tag = TAG, msg = StringDecoder.decode("", ""),
            )
            return
        }
        // isAdLoaded stays true here, since only onAdClosed clears it; the safe call does nothing
        // once ON_DESTROY has set the loader to null.
        interstitialAd?.show(activity)
        lastShownTime = System.currentTimeMillis()
        EventTracker.logInfo(
            tag = TAG, msg = StringDecoder.decode("", "")
        )
    }

    fun start() {
        // Repeat calls return here, and isObserving is never cleared, so only one lifecycle
        // observer and one initial load are set up.
        if (isObserving) {
            return
        }
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        isObserving = true
        loadAd()

        activity.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        interstitialAd?.destroy()
                        interstitialAd = null
                    }

                    else -> Unit
                }
            },
        )
    }

    /**
     * 加载广告
     */
    fun loadAd() {
        // Destroys any earlier loader before replacing it, so repeated calls keep a single live
        // instance.
        interstitialAd?.destroy()
        interstitialAd = AdLoader2(
            activity = activity,
            request = AdRequest(
                unitId = StringDecoder.decode("", "")
            ),
        )
        interstitialAd?.setListener(
            object : AdListener {
                override fun onAdLoaded() {
                    isAdLoaded = true
                    EventTracker.logInfo(
                        tag = StringDecoder.decode("", ""),
                        msg = StringDecoder.decode("", ""),
                    )
                }

                override fun onAdClosed() {
                    // Clearing the flag before reloading stops tryShowAd from showing the consumed
                    // ad until the next onAdLoaded.
                    isAdLoaded = false
                    interstitialAd?.load()
                }

                override fun onAdFailed(error: String?) {
                    EventTracker.logEvent(
                        tag = StringDecoder.decode("", ""),
                        msg = StringDecoder.decode("", "") + error,
                    )
                    // retryCount is never reset, so at most three retries happen over the helper's
                    // life: the first three failures each reload, and the fourth stops here.
                    if (retryCount >= MAX_RETRY_COUNT) {
                        EventTracker.logEvent(
                            tag = StringDecoder.decode("", ""),
                            msg = StringDecoder.decode("", ""),
                        )
                        return
                    }
                    retryCount++
                    interstitialAd?.load()
                    EventTracker.logInfo(
                        tag = StringDecoder.decode("", ""),
                        msg = StringDecoder.decode("", ""),
                    )
                }
            },
        )
        interstitialAd?.load()
    }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")

        // 广告最小展示间隔
        const val MIN_INTERVAL_MILLIS = 8_000L

        // 加载广告最大失败重试次数
        const val MAX_RETRY_COUNT = 3
    }
}
