/*
 * A full-screen activity that loads and shows one splash ad, then closes itself, reporting
 * RESULT_OK through the overridden finish. initData starts the ad load along with a 10-second
 * timer. When the ad loads, the timer is cancelled and the ad is shown. An ad failure, error,
 * close or skip finishes the page, and so does the timer if it fires first. The loader is kept in
 * splashAd so that onDestroy can release it.
 */
package com.quaronia.finevideo.module.newuser

import android.app.Activity

import androidx.lifecycle.ViewModel

import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityNewUserCashSplashAdBinding

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.StringDecoder

class NewUserCashSplashAdActivity : BaseVBActivity<ActivityNewUserCashSplashAdBinding, ViewModel>() {

    companion object {
        private val TAG = StringDecoder.decode("", "")
    }

    override fun initListener() = Unit

    private var splashAd: AdLoader2? = null
    /**
     * Kept so that onAdLoaded can cancel the pending timeout, and startTimeout disposes any
     * earlier timer before replacing it.
     */
    var timeoutDisposable: Disposable? = null

    private val adListener = object : AdListener {
        override fun onAdLoaded() {
            timeoutDisposable?.dispose()
            splashAd?.show(this@NewUserCashSplashAdActivity)
        }

        override fun onAdFailed(msg: String?) {
            finish()
        }

        override fun onAdError(error: AdError?) {
            finish()
        }

        override fun onAdShowed() = Unit

        override fun onAdClosed() {
            EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            finish()
        }

        override fun onSkippedVideo() {
            finish()
        }
    }

    private var adSource = StringDecoder.decode("", "")

    override fun initView() = Unit

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentBar()
            .init()
    }

    override fun finish() {
        // The result is OK on every path, including timeout and failure, so the caller cannot tell
        // from it whether an ad was shown.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    fun startSplashAd() {
        val adContainer = AdContainer()
        adContainer.bindContainer(binding.flStartAdContainer)
        splashAd = AdLoader2(
            this,
            AdRequest(adSource),
            adContainer,
            adListener
        )
        splashAd?.prepare()
        splashAd?.load()
        startTimeout()
    }

    // closes the page if the ad has not loaded within the timeout
    fun startTimeout() {
        timeoutDisposable?.dispose()
        timeoutDisposable =
            Observable.timer(10 * 1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    finish()
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad loader when the activity is torn down; splashAd stays null if initData
        // never ran.
        splashAd?.destroy()
    }

    override fun initData() {
        startSplashAd()
    }

}
