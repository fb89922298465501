/*
 * Shows a splash ad and finishes itself when the ad closes, is skipped or fails, or when the
 * timeout started in loadAd fires first. initData chooses the ad product id from intent flags,
 * then loadAd wires an AdLoader2 to a bound container and to SplashAdListener. The listener shares
 * adController and timeoutDisposable with the activity; onDestroy releases both.
 */
package com.quaronia.finevideo.module.splashad

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySplashAdBinding

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import me.jessyan.autosize.internal.CancelAdapt

import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.NotificationState
import unnamed.StringDecoder

@Route(path = "/app/AppSplashAdActivity")
class SplashAdActivity : BaseVBActivity<ActivitySplashAdBinding, ViewModel>(),
    CancelAdapt {

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")
    }

    private var adController: AdLoader2? = null
    var timeoutDisposable: Disposable? = null

    private var productId = AdProductIdConst.splashAD_Activity
    private val adListener: SplashAdListener = SplashAdListener()


    override fun initData() {
        if (intent.getBooleanExtra(StringDecoder.decode("", ""), false)) {
            productId = AdProductIdConst.splashHotStartId
        }
        // Checked after the hot-start flag, so if both extras are true the shortcut id wins.
        if (intent.getBooleanExtra(StringDecoder.decode("", ""), false)) {
            productId = AdProductIdConst.splashAD_Shortcuts
        }
        loadAd()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false).transparentBar().init()
    }

    override fun initView() {

    }

    override fun initListener() {

    }

    private fun loadAd() {
        val adContainer = AdContainer()
        adContainer.bindContainer(binding.flStartAdContainer)
        adController = AdLoader2(
            this, AdRequest(
                productId
            ), adContainer, adListener
        )
        // show is called here and again from onAdLoaded once loading completes.
        adController?.load()
        adController?.show(this)
        startTimeout()
    }

    // Closes the page if no ad has loaded within 10 seconds
    private fun startTimeout() {
        // Disposing any earlier timer first leaves at most one pending finish.
        timeoutDisposable?.dispose()
        timeoutDisposable = Observable.timer(10 * 1000, TimeUnit.MILLISECONDS)
            .subscribe {
                finish()
            }
    }


    /**
     * 广告回调接口
     */
    inner class SplashAdListener : AdListener {
        override fun onAdLoaded() {
            // Cancelling the timer means a loaded ad is not cut off at 10 seconds; the page then
            // closes through the other callbacks.
            timeoutDisposable?.dispose()
            adController?.show(this@SplashAdActivity)
        }

        override fun onAdShowed() {
            // Stores the show time in NotificationState.
            NotificationState.setLastSplashAdShowTime(System.currentTimeMillis())
        }

        override fun onAdError(error: AdError?) {
            finish()
        }

        override fun onAdFailed(msg: String?) {
            finish()
        }


        override fun onSkippedVideo() {
            finish()
        }

        override fun onAdClosed() {
            // Marks the ad closed and logs an event under TAG before leaving.
            NotificationState.setAdClosed(true)
            EventTracker.log(TAG, StringDecoder.decode("", ""))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the loader and cancels a still-pending timer so finish is not triggered after
        // destruction.
        adController?.destroy()
        timeoutDisposable?.dispose()
    }

}
