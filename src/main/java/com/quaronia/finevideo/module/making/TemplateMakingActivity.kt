/*
 * Shows progress while the view model produces a template video, then forwards to a preview or
 * completion screen. initData starts three ad loaders (banner, reward and interstitial) and hands
 * the launch intent to the view model. initListener wires the rotating tips, the buttons, the
 * LiveData observers and the progress animations. The view model's LiveData streams drive the
 * player, the navigation and the error exits. The reward ad's state lives in adStateHolder, so a
 * speed-up click made before loading finishes can be deferred through
 * needShowRewardVideoAfterLoad.
 */
package com.quaronia.finevideo.module.making

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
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
import com.quaronia.finevideo.databinding.ActivityTemplateMakingBinding
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.making.vm.TemplateMakingVM
import com.quaronia.finevideo.module.preview.TemplatePreviewActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.widget.dialog.ExitTemplateMakingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdError
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AnalyticsTracker
import unnamed.EventBus
import unnamed.Event
import unnamed.EventTracker
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * 模板生成界面
 *
 */
class TemplateMakingActivity : BaseVBActivity<ActivityTemplateMakingBinding, TemplateMakingVM>() {
    /**
     * Created on the first back press and reused afterwards, so repeated back presses show the
     * same dialog instead of building new ones.
     */
    private var exitTemplateMakingDialog: ExitTemplateMakingDialog? = null
    /**
     * Added to the lifecycle only when play auth arrives, so the video view follows the activity's
     * pause, resume and destroy only after it has been prepared; being a lazy single instance, the
     * same object is passed on every emission.
     */
    private val playerLifecycleObserver: LifecycleEventObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    // Releases the player on destroy; the view must not be started after this.
                    binding.videoView.release()
                }

                Lifecycle.Event.ON_RESUME -> {
                    binding.videoView.resume()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    binding.videoView.pause()
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Holds the 3-second tip rotation; disposed in onDestroy so the timer stops writing to the
     * binding.
     */
    private var tipsSwitchDisposable: Disposable? = null

    /**
     * Fills flAdContainer; the container stays hidden until onAdLoaded.
     */
    private var bannerAd: AdLoader2? = null
    /**
     * Interstitial loader, destroyed and set to null when it closes or fails, and destroyed again
     * once making is done.
     */
    private var interactiveAd: AdLoader2? = null

    /**
     * Replaced on each loadRewardAd call, which destroys the previous loader first.
     */
    private var rewardAd: AdLoader2? = null

    // 拥有状态维护能力的变量
    private var adStateHolder: AdStateHolder = AdStateHolder()

    // 标记变量，记录是否需要在广告加载成功后显示广告
    private var needShowRewardVideoAfterLoad = false

    /**
     * 自动播放是否被暂停
     */
    private var autoPlayPaused = false

    /**
     * 跳转预览页面
     */
    private fun navigateToPreview() {
        // Fills the bar to max before leaving, wherever the 10-second animation currently is.
        binding.pbMaking.progress = binding.pbMaking.max
        val mResultField = this@TemplateMakingActivity.viewModel.resultPath
        // Opens the preview only with a non-empty result path; otherwise the failure is recorded
        // through putResult, shown as a toast, and the screen closes with RESULT_OK.
        if (StringUtils2.isNotEmpty(mResultField)) {
            viewModel.updateStatus(StringDecoder.decode("", ""))
            // This activity stays open on the success path; it finishes in onActivityResult when
            // the preview returns.
            TemplatePreviewActivity.start(
                this@TemplateMakingActivity,
                mResultField,
                viewModel.templateId,
                viewModel.previewSource,
                REQUEST_CODE_PREVIEW
            )
            // Sets RESULT_OK now; onActivityResult replaces it with one carrying the preview's
            // flag when REQUEST_CODE_PREVIEW returns.
            setResult(RESULT_OK)
        } else {
            //错误信息
            val errorInfo: String = StringDecoder.decode("", "")
            viewModel.putResult(
                StringDecoder.decode("", ""),
                errorInfo
            )
            ToastHelper.show(errorInfo, AppContext.getInstance())
            setResult(RESULT_OK)
            finish()
        }
    }

    private var progressAnimator: ValueAnimator? = null
    private var vipProgressAnimator: ValueAnimator? = null
    /**
     * Becomes true after the VIP animation's first repeat and is never reset, so the secondary
     * progress keeps its last first-pass value from then on.
     */
    private var repeatedAlready: Boolean = false

    /**
     * The main bar runs once from 30 to max over 10 s; for non-VIP users the VIP bar loops from 30
     * to max every 2 s, and during the first pass its secondary progress runs at twice the
     * primary, e.g. 40 of 100 gives 80, clamped to 100 from 50 upward.
     */
    private fun startProgressAnimations() {
        // 主进度条动画
        progressAnimator = ValueAnimator.ofInt(30, binding.pbMaking.max).apply {
            // The duration is fixed and unrelated to the real making work; reaching max does not
            // navigate, only makingDoneLiveData does.
            duration = PROGRESS_DURATION_MS
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                binding.pbMaking.progress = animator.animatedValue as Int
            }
            start()
        }
        // VIP users get neither the VIP button nor the VIP bar, and vipProgressAnimator stays
        // null.
        if (UserVipManager.isVipActive()) {
            binding.ivBtnVipSpeedUp.visibility = View.GONE
            binding.pbMakingVip.visibility = View.GONE
        } else {
            // VIP进度条主进度动画
            vipProgressAnimator = ValueAnimator.ofInt(30, binding.pbMakingVip.max).apply {
                duration = VIP_PROGRESS_DURATION_MS
                interpolator = AccelerateDecelerateInterpolator()
                repeatMode = ValueAnimator.RESTART
                // Loops forever; only the cancel in onDestroy stops it.
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animator ->
                    val progress = animator.animatedValue as Int
                    binding.pbMakingVip.progress = progress
                    if (!repeatedAlready) {
                        binding.pbMakingVip.secondaryProgress =
                            minOf(binding.pbMakingVip.max, progress * 2)
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        // Fires on every restart, but only the first one changes anything.
                        repeatedAlready = true
                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                start()
            }
        }

    }

    /**
     * Shows the exit dialog, whose callback cancels making in the view model; the back press does
     * not finish the activity by itself.
     */
    override fun handleBackPressed() {
        if (exitTemplateMakingDialog == null) {
            exitTemplateMakingDialog = ExitTemplateMakingDialog(
                this,
                viewModel.templateId
            ) { viewModel.cancelMaking() }
        }
        exitTemplateMakingDialog?.showPopupWindow()
        // Tracks the effect event only when trackInfo is non-null.
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackEffectEvent(
                StringDecoder.decode("", ""),
                it,
                null
            )
        }
    }

    private fun loadBannerAd() {
        val adContainer = AdContainer()
        adContainer.bindContainer(binding.flAdContainer)
        bannerAd =
            AdLoader2(
                this@TemplateMakingActivity,
                AdRequest(AdProductIdConst.templateMakingFlowAdId),
                adContainer,
                object : AdListener {

                    // Joins the error code and message into one report; with a null error both
                    // parts are appended as "null".
                    override fun onAdError(error: AdError?) {
                        viewModel.reportAdError(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + error?.errorCode() + StringDecoder.decode("", "") + error?.errorMessage()
                        )
                        binding.flAdContainer.visibility = View.GONE
                    }

                    override fun onAdClosed() {
                        binding.flAdContainer.removeAllViews()
                        binding.flAdContainer.visibility = View.GONE
                    }

                    override fun onAdFailed(code: String?) {
                        viewModel.reportAdError(StringDecoder.decode("", ""), code)
                        binding.flAdContainer.visibility = View.GONE
                    }

                    override fun onAdLoaded() {

                        binding.flAdContainer.removeAllViews()
                        binding.flAdContainer.visibility = View.VISIBLE
                        // Shows the banner only after loading succeeds and old views are cleared;
                        // errors, failures and closing all hide the container again.
                        bannerAd?.show(this@TemplateMakingActivity)

                    }

                }
            )
        // 加载
        bannerAd?.load()
        bannerAd?.hide()
    }

    /**
     * Loaded at start and shown only while the activity is alive and making is not done; while it
     * is shown autoPlayPaused blocks autoplay of a video prepared later.
     */
    private fun loadInteractiveAd() {
        val adRequest = AdRequest(StringDecoder.decode("", ""))
        val adContainer = AdContainer()
        val adListener: AdListener = object : AdListener {
            override fun onAdClosed() {
                interactiveAd?.destroy()
                interactiveAd = null
                binding.videoView.setAutoPlay(true)
                // Does not start playback in the background; the lifecycle observer's ON_RESUME
                // resumes the player later.
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }
                // Once making is done, the video was paused for navigation, so it is not restarted
                // here.
                if (StringUtils2.isNotEmpty(viewModel.makingDoneLiveData.value)) {
                    return
                }
                binding.videoView.start()
            }

            override fun onAdFailed(error: String?) {
                interactiveAd?.destroy()
                interactiveAd = null
            }

            override fun onAdLoaded() {
                val videoMaking = StringUtils2.isNotEmpty(viewModel.makingDoneLiveData.value)
                if (isFinishing || isDestroyed || videoMaking) {
                    return
                }
                interactiveAd?.show(this@TemplateMakingActivity)
                // Never reset to false; only onAdClosed's setAutoPlay(true) turns autoplay back on
                // in the view.
                autoPlayPaused = true
            }
        }
        interactiveAd = AdLoader2(this, adRequest, adContainer, adListener)
        interactiveAd?.load()
    }

    /**
     * States move from PREPARING to LOADING just before load(), then to LOADED or LOAD_FAILED from
     * the callbacks, and on to SHOWED and CLOSED, which showAdLoadingToast reads.
     */
    private fun loadRewardAd() {
        rewardAd?.destroy()

        val container = AdContainer().apply {
            setTag(StringDecoder.decode("", ""))
        }
        adStateHolder.setState(AdState.PREPARING)

        rewardAd = AdLoader2(
            this, AdRequest(AdProductIdConst.templateMakingSpeedUpVideoAdId), container,
            object : AdListener {
                override fun onAdLoaded() {
                    adStateHolder.setState(AdState.LOADED)
                    // 如果有需要，显示广告
                    if (needShowRewardVideoAfterLoad) {
                        // Cleared before showing so that a later load callback cannot show the ad
                        // a second time.
                        needShowRewardVideoAfterLoad = false
                        rewardAd?.show(this@TemplateMakingActivity)
                    }
                }

                override fun onAdFailed(error: String?) {
                    adStateHolder.setState(AdState.LOAD_FAILED)
                }

                override fun onAdShowed() {
                    adStateHolder.setState(AdState.SHOWED)
                    // Each time the reward ad shows, an extra ad is also tried through
                    // checkShowInteractiveAd.
                    checkShowInteractiveAd()
                }

                override fun onAdClosed() {
                    adStateHolder.setState(AdState.CLOSED)
                }

                override fun onAdError(error: AdError?) {
                }

                override fun onSkippedVideo() {
                    // Skipping is recorded apart from the state, which stays as set by the other
                    // callbacks.
                    adStateHolder.setSkipped(true)
                }
            })
        // Set before load() so that a callback fired during load is not overwritten by LOADING.
        adStateHolder.setState(AdState.LOADING)
        rewardAd?.load()
    }

    /**
     * Shows the reward ad at once when loaded; otherwise it arms the deferred show and toasts.
     * LOADING gives the wait message, while any other state, such as LOAD_FAILED or CLOSED after
     * an earlier show, reloads and gives the reloading message.
     */
    private fun showAdLoadingToast() {
        rewardAd?.hide()
        if (adStateHolder.getState() == AdState.LOADED) {
            rewardAd?.show(this)
        } else {
            needShowRewardVideoAfterLoad = true
            val toastText = if (adStateHolder.getState() == AdState.LOADING) {
                getString(R.string.loading_plz_wait)
            } else {
                val text = getString(R.string.ad_load_failed_reloading_plz_wait)
                loadRewardAd()
                text
            }
            ToastUtils.showShort(toastText)
        }
    }

    /**
     * Ads start loading before the intent is handed to the view model.
     */
    override fun initData() {
        loadBannerAd()
        // load reward vid
        loadRewardAd()
        //加载插屏广告
        loadInteractiveAd()
        viewModel.handleIntent(intent)
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it)
        }
    }

    override fun initListener() {

        // Posts event 20001 on the default bus each time the listeners are wired.
        EventBus.getDefault().post(Event<Any>(20001))


        // First tick after 3 s, then every 3 s, observed on the main thread because it writes a
        // TextView; with four tips the index goes 0, 1, 2, 3, 0.
        tipsSwitchDisposable = Observable.interval(3, 3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (viewModel.tipIndex < viewModel.makingTips.size - 1) {
                    viewModel.tipIndex++
                } else {
                    viewModel.tipIndex = 0
                }
                binding.tvMakingTips.text = viewModel.makingTips[viewModel.tipIndex]
            }


        binding.ivBack.setOnClickListener {
            handleBackPressed()
        }
        // Records a status, then shows or defers the reward ad.
        binding.tvBtnSpeedUp.setOnClickListener {
            viewModel.updateStatus(StringDecoder.decode("", ""))
            showAdLoadingToast()
        }

        // Opens the VIP screen with the making info; a missing templateType is passed as -1.
        binding.ivBtnVipSpeedUp.setOnClickListener {
            viewModel.updateStatus(StringDecoder.decode("", ""))
            VipActivity.start(
                this,
                StringDecoder.decode("", ""),
                10000,
                viewModel.makingInfo?.templateName,
                viewModel.makingInfo?.templateType ?: -1,
                viewModel.makingInfo?.id,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }


        // Each emission shows the video view and prepares playback; the !! requires makingInfo and
        // its videoId to be set before play auth is posted.
        viewModel.playAuthLiveData.observe(this) {
            binding.videoView.visibility = View.VISIBLE
            lifecycle.addObserver(playerLifecycleObserver)
            val playAuthBuilder = AliyunPlayAuth.AliyunPlayAuthBuilder()
            playAuthBuilder.setVid(viewModel.makingInfo?.videoId!!)
            playAuthBuilder.setPlayAuth(it.playAuth)
            // Autoplay stays off if an interstitial has been shown.
            binding.videoView.setAutoPlay(!autoPlayPaused)
            binding.videoView.prepare(playAuthBuilder.build())
        }
        viewModel.templateImageLiveData.observe(this) {
            binding.ivTemplate.visibility = View.VISIBLE
            // Loads the emitted value into ivTemplate, passing it for both source arguments.
            GlideImageLoader.loadRemoteOrWebp(
                this@TemplateMakingActivity,
                0,
                it,
                it,
                binding.ivTemplate
            )
        }
        //模板制作过程中遇到错误
        viewModel.errorLiveData.observe(this) { error: String ->
            ToastHelper.show(error, AppContext.getInstance())
            // Any making error ends the screen without setting a result here.
            finish()
        }
        //模板制作完成
        viewModel.makingDoneLiveData.observe(this) { _: String ->
            interactiveAd?.destroy()
            // Destroys the interstitial and pauses the video before navigating, so neither keeps
            // playing behind the preview.
            binding.videoView.pause()
            navigateToPreview()
        }
        // On a final result this screen opens CompletedActivity and finishes at once; on an empty
        // path it records and toasts the error, then finishes without calling setResult.
        viewModel.finalResultLiveData.observe(this) { _: String ->
            val mResultField = viewModel.resultPath
            if (StringUtils2.isNotEmpty(mResultField)) {
                viewModel.updateStatus(StringDecoder.decode("", ""))
                CompletedActivity.start(
                    this@TemplateMakingActivity,
                    mResultField,
                    viewModel.templateId
                )
                setResult(RESULT_OK)
                finish()
            } else {
                //错误信息
                val errorInfo: String = StringDecoder.decode("", "")
                viewModel.putResult(
                    StringDecoder.decode("", ""),
                    errorInfo
                )
                ToastHelper.show(errorInfo, AppContext.getInstance())
                finish()
            }
        }


        // The VIP button is hidden unless isNewUserSubscribed; startProgressAnimations also hides
        // it for VIP users.
        if (!UserVipManager.isNewUserSubscribed()) {
            binding.ivBtnVipSpeedUp.visibility = View.GONE
        }

        // Animations start last, after every listener and observer is in place.
        startProgressAnimations()

    }


    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    companion object {

        /**
         * Length of the single pass of the main bar.
         */
        const val PROGRESS_DURATION_MS = 10L * 1000L // 10 seconds
        /**
         * Length of one loop of the VIP bar.
         */
        const val VIP_PROGRESS_DURATION_MS = 2L * 1000L // 2 seconds
        /**
         * Passed to the preview; onActivityResult forwards the returned flag only for this code.
         */
        const val REQUEST_CODE_PREVIEW = 10086

        // fields
        val CONST_TEXT_X = StringDecoder.decode("", "")
        val CONST_TEXT_Y = StringDecoder.decode("", "")
        val CONST_TEXT_Z = StringDecoder.decode("", "")
        /**
         * Puts four extras under decoded keys and starts with request code 1040; modelType and
         * blur default to false.
         */
        fun launchForResult(
            context: Activity,
            templateId: String,
            pullRequest: Boolean,
            modelType: Boolean = false,
            blur: Boolean = false,
        ) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), templateId)
            intent.putExtra(StringDecoder.decode("", ""), pullRequest)
            intent.putExtra(StringDecoder.decode("", ""), modelType)
            intent.putExtra(StringDecoder.decode("", ""), blur)
            intent.setClass(context, TemplateMakingActivity::class.java)
            context.startActivityForResult(intent, 1040)
        }

        /**
         * The third extra is always true here; the request code is 1030.
         */
        fun launchWithAutoPlay(activity: Activity, templateId: String, noWaterMark: Boolean) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), templateId)
            intent.putExtra(StringDecoder.decode("", ""), noWaterMark)
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, TemplateMakingActivity::class.java)
            activity.startActivityForResult(intent, 1030)
        }
    }

    /**
     * Does nothing until the ad platform is ready; the helper is built for whatever activity is on
     * top, not necessarily this one, and that activity is written into the tracked event.
     */
    private fun checkShowInteractiveAd() {
        if (!UserVipManager.isAdPlatformReady()) {
            return
        }
        val topActivity: Activity = ActivityUtils.getTopActivity()
        val adHelper = NiceTempAdHelper(
            topActivity,
            StringDecoder.decode("", "")
        )
        EventTracker.track(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + topActivity
        )
        // The show callback always returns true.
        adHelper.show { true }
    }

    /**
     * Every returning result finishes this screen; for REQUEST_CODE_PREVIEW it forwards a boolean
     * from the returned data, false when the data or the extra is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val finalResult = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false

        if (requestCode == REQUEST_CODE_PREVIEW) {
            setResult(RESULT_OK, Intent().apply {
                putExtra(StringDecoder.decode("", ""), finalResult)
            })
        }
        finish()
    }

    /**
     * Releases the banner and interstitial ads, the tip timer and both animators.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAd?.destroy()
        tipsSwitchDisposable?.dispose()
        progressAnimator?.cancel()
        vipProgressAnimator?.cancel()
        interactiveAd?.destroy()
    }
}
