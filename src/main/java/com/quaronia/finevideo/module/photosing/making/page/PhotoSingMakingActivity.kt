/*
 * Runs the waiting screen while a photo-singing result is made: it hands the launch intent to the
 * view model, animates progress bars, rotates tips every three seconds and plays a template video
 * once a play auth arrives. Three ad loaders run alongside: a banner shown as soon as it loads, a
 * reward ad that pauses video autoplay, and an interstitial behind the speed-up button whose state
 * lives in adStateTracker, so a tap before loading can wait for it. The view model's LiveData ends
 * the page: statusLiveData opens the preview page, finishLiveData opens the completed page, and
 * errorLiveData closes it. onActivityResult passes the preview's flag back to the caller and
 * finishes.
 */
package com.quaronia.finevideo.module.photosing.making.page

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityPhotoSingMakingBinding
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.photosing.making.vm.PhotoSingMakingVM
import com.quaronia.finevideo.module.photosing.preview.page.PhotoSingPreviewActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.widget.dialog.ExitTemplateMakingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdError
import unnamed.AnalyticsTracker
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.Event
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.RangeUtils
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * 照片唱歌制作页面
 */
class PhotoSingMakingActivity :
    BaseVBActivity<ActivityPhotoSingMakingBinding, PhotoSingMakingVM>() {


    /**
     * 倒计时每3秒切换tips数据
     */
    private var tipTimer: Disposable? = null
    /**
     * Created on the first back press and reused by later ones.
     */
    private var exitDialog: ExitTemplateMakingDialog? = null
    private var bannerAd: AdLoader2? = null

    /**
     * 插屏广告，点击加速时展示
     */
    private var interstitialAd: AdLoader2? = null
    /**
     * Set back to null after a failure or close, so later destroy calls on it do nothing.
     */
    private var rewardAd: AdLoader2? = null
    /**
     * Becomes true once the reward ad is shown, and is read when the play auth arrives so the
     * video is prepared without autoplay while the ad is on screen.
     */
    private var autoPlayPaused = false
    /**
     * Set by showAdOrWait and cleared in onAdLoaded, so one tap shows the ad at most once.
     */
    private var waitingForAd = false // 是否等待广告加载完成后自动展示
    private var adStateTracker = AdStateHolder() // 广告状态跟踪器

    /**
     * 制作进度条动画，从30开始加载到最大值
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Created only for users without an active VIP, and loops until onDestroy cancels it.
     */
    private var vipProgressAnimator: ValueAnimator? = null
    /**
     * Stays false until the VIP bar's first loop ends; while false, its secondary progress follows
     * the primary progress.
     */
    private var vipAnimationRepeated = false
    private fun loadBannerAd() {
        // The banner is created and loaded at once, and its listener shows it the moment it loads.
        bannerAd = AdLoader2(
            this@PhotoSingMakingActivity,
            AdRequest((AdProductIdConst.templateMakingFlowAdId)),
            AdContainer().apply { bindContainer(binding.flAdContainer) },
            object : AdListener {
                override fun onAdLoaded() {
                    // 广告加载成功，移除可能的错误视图
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = View.VISIBLE
                    bannerAd?.show(this@PhotoSingMakingActivity)
                }

                // Hiding the container on failure leaves no empty ad slot on screen.
                override fun onAdFailed(error: String?) {
                    // 记录广告加载失败事件
                    viewModel.trackEvent(StringDecoder.decode("", ""), error)
                    binding.flAdContainer.visibility = View.GONE
                }

                override fun onAdError(error: AdError?) {
                    viewModel.trackEvent(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + error?.errorCode() +
                            StringDecoder.decode("", "") + error?.errorMessage()
                    )
                    binding.flAdContainer.visibility = View.GONE
                }

                override fun onAdClosed() {
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = View.GONE
                }
            }
        ).apply {
            load()
        }
        // prepare is called right after load has been started.
        bannerAd?.prepare()
    }

    private fun loadRewardAd() {
        rewardAd = AdLoader2(
            this,
            AdRequest(StringDecoder.decode("", "")),
            AdContainer(),
            object : AdListener {

                override fun onAdLoaded() {
                    // Skips showing if the page is closing or statusLiveData already holds text,
                    // because that value means making is over and finishMaking has run.
                    if (isFinishing || isDestroyed || StringUtils2.hasText(viewModel.statusLiveData.value)) return
                    rewardAd?.show(this@PhotoSingMakingActivity)
                    // Remembered so a play auth that arrives later prepares the video without
                    // autoplay.
                    autoPlayPaused = true

                }

                override fun onAdFailed(error: String?) {
                    rewardAd?.destroy()
                    rewardAd=null
                }

                override fun onAdClosed() {
                    rewardAd?.destroy()
                    rewardAd=null
                    // Autoplay is turned back on first, so a later prepare plays by itself; the
                    // video is then started only if the page is in front and no result has
                    // arrived.
                    binding.videoView.setAutoPlay(true)
                    //页面不在前台时不继续播放
                    if (lifecycle.currentState!= Lifecycle.State.RESUMED)return
                    //接口已经返回了就忽略
                    if (StringUtils2.hasText(viewModel.statusLiveData.value)){
                        return
                    }
                    binding.videoView.start()
                }
            }
        )
        rewardAd?.load()

    }

    private fun loadInterstitialAd() {
        // Any older loader is destroyed before being replaced, because showAdOrWait calls this
        // again to retry.
        interstitialAd?.destroy()
        val adContainer = AdContainer().apply {
            setTag(StringDecoder.decode("", ""))
        }
        // The state moves PREPARING, then LOADING just before load, so showAdOrWait sees LOADING
        // during the request.
        adStateTracker.setState(AdState.PREPARING)
        interstitialAd = AdLoader2(
            this,
            AdRequest(AdProductIdConst.templateMakingSpeedUpVideoAdId),
            adContainer,
            object : AdListener {
                override fun onAdClosed() {
                    adStateTracker.setState(AdState.CLOSED)
                }

                override fun onAdShowed() {
                    adStateTracker.setState(AdState.SHOWED)
                    // While the interstitial is on screen, an interactive ad is also tried through
                    // checkShowInteractiveAd.
                    checkShowInteractiveAd()
                }

                override fun onAdLoaded() {
                    adStateTracker.setState(AdState.LOADED)
                    // Only a tap made before loading finished sets waitingForAd, so a preloaded ad
                    // is not shown on its own.
                    if (waitingForAd) {
                        waitingForAd = false
                        interstitialAd?.show(this@PhotoSingMakingActivity)
                    }
                }

                // LOAD_FAILED sends the next speed-up tap into showAdOrWait's reload branch.
                override fun onAdFailed(error: String?) {
                    adStateTracker.setState(AdState.LOAD_FAILED)
                }

                override fun onAdError(error: AdError?) {

                }

                // Records that the user skipped the video, separate from the state value.
                override fun onSkippedVideo() {
                    adStateTracker.setSkipped(true)
                }
            }
        )
        adStateTracker.setState(AdState.LOADING)
        interstitialAd?.load()
    }

    /**
     * 展示插屏广告，未加载完成时等待加载后展示
     */
    private fun showAdOrWait() {
        // prepare is called on every tap, before the state is checked.
        interstitialAd?.prepare()
        // Example: a tap while LOADING sets waitingForAd and shows a toast, and onAdLoaded then
        // shows the ad; a tap after CLOSED or LOAD_FAILED falls into else and starts a fresh load.
        when (adStateTracker.getState()) {
            AdState.LOADED -> {
                interstitialAd?.show(this)
            }

            AdState.LOADING -> {
                waitingForAd = true
                ToastUtils.showShort(getString(R.string.loading_plz_wait))
            }

            else -> {
                waitingForAd = true
                val tip = getString(R.string.ad_load_failed_reloading_plz_wait)
                loadInterstitialAd()
                ToastUtils.showShort(tip)
            }
        }
    }


    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false).transparentStatusBar().keyboardEnable(true).init()
    }

    /**
     * Ads start loading before the intent is parsed, so they load while making goes on.
     */
    override fun initData() {
        loadBannerAd()
        loadInterstitialAd()
        loadRewardAd()
        viewModel.parseIntent(intent)
        AnalyticsTracker.trackInfo?.apply {
            AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), this)
        }
    }

    /**
     * 显示插屏广告
     */
    private fun checkShowInteractiveAd() {
        // Nothing is shown unless the ad platform reports ready.
        if (!UserVipManager.isAdPlatformReady()) {
            return
        }
        // The helper is built on whatever activity is on top at this moment, which need not be
        // this one, and that activity is logged.
        val context = ActivityUtils.getTopActivity()
        val adHelper = NiceTempAdHelper(context, StringDecoder.decode("", ""))
        EventTracker.log(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + context
        )
        // The lambda passed to show always returns true.
        adHelper.show {
            true
        }

    }

    companion object {
        /**
         * Length of the main progress animation, which runs from 30 up to the bar's max.
         */
        const val MAKING_DURATION_MS = 10000L

        const val VIP_ANIMATION_DURATION_MS = 2000L

        /**
         * Passed when the preview page is started and matched again in onActivityResult.
         */
        const val REQUEST_CODE_PREVIEW = 10086

        /**
         * Puts the path and three flags into the intent and starts the page for a result; draft
         * and AI speed default to false.
         */
        fun start(
            activity: Activity,
            path: String,
            isAutoConvert: Boolean,
            isFromDraft: Boolean = false,
            isUseAiSpeed: Boolean = false
        ) {
            Intent().apply {
                putExtra(StringDecoder.decode("", ""), path)
                putExtra(StringDecoder.decode("", ""), isAutoConvert)
                putExtra(StringDecoder.decode("", ""), isFromDraft)
                putExtra(StringDecoder.decode("", ""), isUseAiSpeed)
                setClass(activity, PhotoSingMakingActivity::class.java)
            }.also {
                activity.startActivityForResult(it, 1040)
            }
        }

        @JvmField
        val DECODED_TEXT_ONE = StringDecoder.decode("", "")

        @JvmField
        val DECODED_TEXT_TWO = StringDecoder.decode("", "")

    }

    override fun initView() {
        EventBus.getDefault().post(Event<Any>(20001))
        // The first tick comes after three seconds, then one every three seconds, handled on the
        // main thread; onDestroy disposes it.
        tipTimer = Observable.interval(3, 3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Example with three tips: mode goes 0, 1, 2, then wraps to 0, and the text shows
                // tips[mode].
                if (viewModel.mode < viewModel.tips.size - 1) {
                    viewModel.mode++
                } else {
                    viewModel.mode = 0
                }
                binding.tvMakingTips.text = viewModel.tips[viewModel.mode]
            }
        binding.apply {
            ivBack.setOnClickListener {
                handleBackPressed()
            }
            // Records the step, then shows the interstitial or waits for it to load.
            tvBtnSpeedUp.setOnClickListener {
                viewModel.trackStep(StringDecoder.decode("", ""))
                showAdOrWait()
            }
            //加速制作入口
            ivBtnVipSpeedUp.setOnClickListener {
                viewModel.trackStep(StringDecoder.decode("", ""))
                // templateType falls back to -1 when no making info has been parsed.
                VipActivity.start(
                    this@PhotoSingMakingActivity, StringDecoder.decode("", ""),
                    10000,
                    viewModel.faceMakingInfo?.templateName,
                    viewModel.faceMakingInfo?.templateType ?: -1,
                    viewModel.faceMakingInfo?.id,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
        }

        // Each play auth makes the video visible, ties playback to the page lifecycle and prepares
        // the player, with autoplay off if the reward ad has paused it.
        viewModel.playAuthLiveData.observe(this@PhotoSingMakingActivity) {
            binding.videoView.visibility = View.VISIBLE
            // The same lazy observer instance is added each time; the lifecycle registry ignores
            // an observer it already holds.
            lifecycle.addObserver(playerLifecycleObserver)
            val aliyunPlayAuth = AliyunPlayAuth.AliyunPlayAuthBuilder().run {
                setVid(viewModel.faceMakingInfo?.videoId!!)
                setPlayAuth(it.playAuth)
                build()
            }
            binding.videoView.setAutoPlay(!autoPlayPaused)
            binding.videoView.prepare(aliyunPlayAuth)
        }

        viewModel.videoUrlLiveData.observe(this@PhotoSingMakingActivity) { url ->
            binding.ivTemplate.visibility = View.VISIBLE

            // The same url is passed for both image arguments.
            GlideImageLoader.loadRemoteOrWebp(
                this@PhotoSingMakingActivity,
                0,
                url,
                url,
                binding.ivTemplate
            )
        }


        // The application context is used for the toast because the activity finishes right after.
        viewModel.errorLiveData.observe(this@PhotoSingMakingActivity) { msg ->
            ToastHelper.show(msg, AppContext.getInstance())
            finish()
        }

        // Any status value ends making: the reward ad is destroyed, the video paused and
        // finishMaking run.
        viewModel.statusLiveData.observe(this@PhotoSingMakingActivity) {
            rewardAd?.destroy()
            binding.videoView.pause()
            finishMaking()
        }

        // This path goes straight to the completed page and finishes, skipping the preview.
        viewModel.finishLiveData.observe(this@PhotoSingMakingActivity) {
            val serializeFaceInfo = viewModel.toFaceMakingInfoJson()
            if (StringUtils2.hasText(serializeFaceInfo)) { // 有数据则进入效果页
                viewModel.trackStep(StringDecoder.decode("", ""))
                CompletedActivity.start(this, serializeFaceInfo, viewModel.autoConvert)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // 没有数据则吐司提示
                val errorInfo = StringDecoder.decode("", "")
                viewModel.trackStep(StringDecoder.decode("", ""), errorInfo)
                ToastHelper.show(errorInfo, AppContext.getInstance())
                finish()
            }
        }
        // The VIP speed-up button is hidden unless the user is a subscribed new user;
        // startProgressAnimations also hides it for active VIPs.
        if (!UserVipManager.isNewUserSubscribed()) {
            binding.ivBtnVipSpeedUp.isVisible = false
        }
        startProgressAnimations()
    }

    private fun finishMaking() {
        // The bar is filled to max at once, however far the animation had got.
        binding.pbMaking.progress = binding.pbMaking.max
        val serializeFaceInfo = viewModel.toFaceMakingInfoJson()
        if (StringUtils2.hasText(serializeFaceInfo)) { // 有数据则进入效果页
            viewModel.trackStep(StringDecoder.decode("", ""))
            // The page stays open after starting the preview; it finishes in onActivityResult when
            // the preview returns.
            PhotoSingPreviewActivity.start(
                this,
                serializeFaceInfo,
                viewModel.autoConvert,
                viewModel.fromDraft,
                REQUEST_CODE_PREVIEW
            )
            setResult(Activity.RESULT_OK)
        } else {
            // 没有数据则吐司提示
            val errorInfo = StringDecoder.decode("", "")
            viewModel.trackStep(StringDecoder.decode("", ""), errorInfo)
            ToastHelper.show(errorInfo, AppContext.getInstance())
            // RESULT_OK is set on this failure path too before finishing.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun startProgressAnimations() {
        // Example with max 100: over 10 seconds the bar starts slowly from 30, is fastest in the
        // middle and stops at 100.
        progressAnimator =
            ValueAnimator.ofInt(
                30,
                binding.pbMaking.max
            ).setDuration(MAKING_DURATION_MS)
                .apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener {
                        binding.pbMaking.progress = it.animatedValue as Int
                    }
                    start()
                }
        // Active VIPs see neither the speed-up button nor the VIP bar, and no VIP animator is
        // created.
        if (UserVipManager.isVipActive()) {
            binding.ivBtnVipSpeedUp.isGone = true;
            binding.pbMakingVip.isGone = true
        } else {
            vipProgressAnimator = ValueAnimator.ofInt(
                30,
                binding.pbMakingVip.max
            ).setDuration(2000L)
                .apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    repeatMode = ValueAnimator.RESTART
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener {
                        binding.pbMakingVip.progress = it.animatedValue as Int
                        // Example with max 100: progress 40 gives secondary 80, progress 60 gives
                        // 120, capped at 100; after the first repeat the secondary value stays
                        // where it was.
                        if (!vipAnimationRepeated) {
                            //首次循环前副进度为主进度的两倍，不超过最大值
                            binding.pbMakingVip.secondaryProgress =
                                RangeUtils.coerceAtMost(
                                    binding.pbMakingVip.max,
                                    binding.pbMakingVip.progress * 2
                                )
                        }
                    }
                    addListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}

                            override fun onAnimationEnd(animation: Animator) {
                            }

                            override fun onAnimationCancel(animation: Animator) {}

                            // The first repeat sets the flag, and nothing here sets it back to
                            // false.
                            override fun onAnimationRepeat(animation: Animator) {
                                vipAnimationRepeated = true
                            }
                        }
                    )
                    start()
                }
        }
    }


    override fun handleBackPressed() {
        // The dialog's callback cancels the making job through the view model.
        if (exitDialog == null) {
            exitDialog =
                ExitTemplateMakingDialog(this, viewModel.autoConvert) {
                    //取消AI制作任务
                    viewModel.cancelFaceFusionJob()
                }
        }
        exitDialog?.showPopupWindow()
        // The back press is tracked only when trackInfo is not null.
        AnalyticsTracker.trackInfo?.apply {
            AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), this, null)
        }

    }

    /**
     * Lazy, so it is created on the first play auth; it resumes, pauses and releases the player
     * with the page.
     */
    private val playerLifecycleObserver: LifecycleEventObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    binding.videoView.resume()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    binding.videoView.pause()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    binding.videoView.release()
                }

                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the flag from the returned data, false when no data came back.
        val showConvertTipIfNeeded =
            data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
        when (requestCode) {
            // The preview result is passed on to the caller as RESULT_OK carrying the flag; any
            // other request code just finishes.
            REQUEST_CODE_PREVIEW -> {
                Intent().apply {
                    putExtra(StringDecoder.decode("", ""), showConvertTipIfNeeded)
                }.also {
                    setResult(Activity.RESULT_OK, it)
                }
                finish()
            }

            else -> {
                finish()
            }
        }
    }

    /**
     * Stops the tip timer and both animators and destroys the banner and reward loaders.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAd?.destroy()
        tipTimer?.dispose()
        progressAnimator?.cancel()
        vipProgressAnimator?.cancel()
        rewardAd?.destroy()
    }

}
