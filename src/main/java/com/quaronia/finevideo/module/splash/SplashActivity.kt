/*
 * Runs the app's launch screen: it gets privacy consent, resolves the install channel, then either
 * shows a splash ad over a looping cached video or, for ad channels, shows a substitute ad before
 * opening the effect page or exiting. The path is requestPermissions, then the privacy dialog and
 * fetchChannelInfo (or a direct skip), then proceedToNext, which branches on
 * ChannelConfig.isAdChannel. Splash-ad callbacks, onResume, onPause, the timeout and view-model
 * LiveData all coordinate through flags on SplashVM (newUserFlow, policyAccepted, adEnabled,
 * guestMode, notifyEnabled). Together these flags decide when the loaded ad is shown and when
 * navigateToMain forwards the launch extras to MainActivity.
 */
package com.quaronia.finevideo.module.splash

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.gyf.immersionbar.ImmersionBar
import com.heytap.msp.push.HeytapPushManager
import com.quaronia.ad.SubstituteAdUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySplashBinding
import com.quaronia.finevideo.launch.LaunchHandler
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.module.splash.vm.SplashVM
import com.quaronia.finevideo.ui.activity.FeedbackActivity
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import com.solvimex.effect.substitute.page.KeKeEffectSubstituteMainActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.internal.CancelAdapt
import unnamed.AccountManager
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker
import unnamed.AppSettings
import unnamed.ChannelConfig
import unnamed.ChannelInfo
import unnamed.DeviceIdUtil
import unnamed.EventTracker
import unnamed.MinePageDelegate
import unnamed.NatureUserHandler
import unnamed.NotificationState
import unnamed.PermissionHelper
import unnamed.PreferenceHelper
import unnamed.PrivacyDialogCallback
import unnamed.SpecialEffectNotificationHelper
import unnamed.SplashCounter
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager

/**
 * Opts the screen out of Sensors Data automatic page-view tracking and, through CancelAdapt, out
 * of AutoSize screen adaptation; the lint suppression allows a hand-made splash activity.
 */
@SensorsDataIgnoreTrackAppViewScreen
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseVBActivity<ActivitySplashBinding, SplashVM>(), CancelAdapt {
    /**
     * Tag passed to every EventTracker call in this activity.
     */
    private val logTag = StringDecoder.decode(
        "",
        ""
    )

    companion object {
        // Length of the progress animation; it matches timeoutMs, so the bar reaches its end value
        // as the ad timeout fires.
        private const val DEFAULT_DURATION_MS: Long = 10000
    }

    /**
     * The single pending ad timeout. It is replaced by scheduleTimeout and disposed when the ad
     * loads or the activity is destroyed.
     */
    var timerDisposable: Disposable? = null

    /**
     * Created only on the non-ad-channel path in loadStartAd. It can be shown from onResume,
     * onSplashPathChanged or onAdLoaded, whichever finds the flags ready first.
     */
    private var splashAd: AdLoader2? = null

    /**
     * Created only on the ad-channel path in showSubstituteAd.
     */
    private var substituteAd: AdLoader2? = null

    private var progressAnimator: ValueAnimator? = null

    /**
     * Loaded only until its price has been written to the analytics profile once; after that, a
     * preference flag stops further loads.
     */
    private var preloadAd: AdLoader2? = null

    private var player: ExoPlayer? = null
    /**
     * Makes the playback result be reported once, by whichever of first-frame or error happens
     * first.
     */
    private var videoFinished = false
    /**
     * Set when playback is requested before the asset copy has finished; the copy coroutine reads
     * it on the main thread and starts playback then.
     */
    private var pendingStart = false // 准备就绪后是否立即播放

    /**
     * Splash-ad wait passed to scheduleTimeout.
     */
    private val timeoutMs = 10000L

    /**
     * Order matters: the consent flow starts first, the video asset copy runs in parallel on IO,
     * and launch-source tracking comes last.
     */
    override fun initData() {
        // Writes the boolean preference to true once; later launches see it set and skip the
        // write.
        if (!PreferenceHelper.getBoolean(
                StringDecoder.decode(
                    "",
                    ""
                ), false
            )
        ) {
            PreferenceHelper.putBoolean(
                StringDecoder.decode(
                    "",
                    ""
                ), true
            )
        }
        // 展示隐私政策及用户协议弹窗
        requestPermissions()
        //准备开屏Ui
        prepareSplashVideo()
        // Only the first matching branch is tracked, so an intent matching the action is never
        // also counted by the boolean extra.
        when {
            intent.action == StringDecoder.decode("", "") -> {
                AnalyticsTracker.trackLaunchFrom(StringDecoder.decode("", ""))
            }

            intent.getBooleanExtra(StringDecoder.decode("", ""), false) -> {
                AnalyticsTracker.trackSplashEvent(StringDecoder.decode("", ""))
            }
        }
    }


    /**
     * loginState drives the ad preload and setup, bannerLoaded drives the counter check, and
     * navigationPath triggers showing the splash ad.
     */
    override fun startObserve() {
        viewModel.loginState.observe(this, ::onUserStateChanged)
        viewModel.bannerLoaded.observe(this, ::onAdCounterChanged)
        viewModel.navigationPath.observe(this, ::onSplashPathChanged)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentBar()
            .init()
    }

    override fun initListener() {}

    /**
     * When launched into an existing task, the splash flow is not rerun: the intent goes to the
     * view model, and also to MainActivity if it carries an action extra, then this activity
     * finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (!isTaskRoot) {
            val action: String = intent?.getStringExtra(StringDecoder.decode("", "")) ?: ""
            val heytapKey = intent?.getStringExtra(StringDecoder.decode("", "")) ?: ""

            EventTracker.record(
                logTag,
                StringDecoder.decode(
                    "",
                    ""
                ) + action + StringDecoder.decode("", "") + heytapKey
            )
            // Reuses the incoming intent with all its extras, only retargeted at MainActivity.
            if (StringUtils2.hasText(action)) {
                intent.setClass(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
            }
            viewModel.handleLaunchIntent(intent);
            finish()
        }
        super.onCreate(savedInstanceState)
    }


    override fun onPause() {
        super.onPause()
        // guestMode is true only while the activity is resumed; the ad callbacks read it before
        // showing or navigating.
        viewModel.guestMode = false
    }


    override fun onResume() {
        super.onResume()
        viewModel.guestMode = true
        // Case 1: an ad loaded while waiting, so show it now. Case 2: the timeout, an ad failure
        // or an ad show has set adEnabled, so leave, for example after returning from an ad click.
        // Otherwise, mark that a later load or path change should show the ad.
        when {
            viewModel.newUserFlow && viewModel.policyAccepted -> {
                viewModel.newUserFlow = false
                splashAd?.show(this@SplashActivity)
            }

            viewModel.adEnabled -> {
                navigateToMain()
            }

            else -> {
                viewModel.newUserFlow = true
            }
        }
    }


    /**
     * 展示隐私政策弹窗
     */
    private fun requestPermissions() {
        //如果已有自定义渠道，并且用户已同意隐私政策，则不再弹窗
        if (StringUtils2.hasText(ChannelConfig.getCustomChannel()) && AppSettings.getInstance().isPrivacyAgreed()
        ) {
            //直接进入下一步
            proceedToNext()
            // Consent and channel are both known, so the dialog and the channel fetch are skipped.
            return
        }
        // 未显示或未同意隐私政策，显示隐私政策弹框
        EventTracker.log(
            Log.DEBUG, logTag, StringDecoder.decode(
                "",
                ""
            ), null
        )
        AccountManager.showPrivacyDialog(
            this,
            object : PrivacyDialogCallback {
                override fun onClick(action: Int) {
                    when (action) {
                        // Button codes: 0 records a rejection, and 1 and 2 record a choice with
                        // true and false respectively.
                        0 -> AnalyticsTracker.trackPrivacyRejected()

                        1 -> AnalyticsTracker.trackPrivacyChoice(true)

                        2 -> AnalyticsTracker.trackPrivacyChoice(false)
                    }
                }

                override fun onAgreed() {
                    EventTracker.log(
                        Log.DEBUG, logTag, StringDecoder.decode(
                            "",
                            ""
                        ), null
                    )
                    AccountManager.setBasicMode(
                        application,
                        false
                    )
                    // Initialization runs only after consent and before the channel fetch that
                    // leads to proceedToNext.
                    LaunchHandler.init()//初始化
                    showAgreement()
                }
            }
        )
    }

    private fun startVideoWhenReady() {
        // If the cache file already exists, playback starts now; otherwise the copy coroutine in
        // prepareSplashVideo starts it through pendingStart.
        if (viewModel.hasCacheFile())
            playSplashVideo()
        else
            pendingStart = true// 等文件准备好再播
    }

    private fun showAgreement() {
        EventTracker.log(
            Log.INFO,
            logTag,
            StringDecoder.decode(
                "",
                ""
            ),
            null
        )
        // The callback result goes to handleAgreementResult, which always ends in proceedToNext.
        AccountManager.fetchChannelInfo(1) { agreement -> handleAgreementResult(agreement) }
    }

    private fun handleAgreementResult(agreement: ChannelInfo?) {
        // A null result or a null channel makes the safe call yield null, which is not false, so
        // both fall into the else branch that uses the build channel.
        if (agreement != null && agreement.channel?.isEmpty() == false) {
            EventTracker.info(
                logTag,
                StringDecoder.decode(
                    "",
                    ""
                ) + agreement.channel + StringDecoder.decode(
                    "",
                    ""
                ) + PermissionHelper.isGranted(this) + StringDecoder.decode(
                    "",
                    ""
                ) + agreement.isNatureUser
            )

            EventTracker.log(
                Log.DEBUG,
                logTag,
                StringDecoder.decode(
                    "",
                    ""
                ) + agreement.isNatureUser,
                null
            )
            ChannelConfig.setCustomChannel(agreement.channel ?: "")
            AnalyticsTracker.registerUserProperty(agreement.channel ?: "")
            ChannelConfig.setNatureUser(agreement.isNatureUser)
            // Reads the nature-user flag back from ChannelConfig, so the handler gets the stored
            // value just written.
            NatureUserHandler.handle(
                application,
                ChannelConfig.isNatureUser()
            )
            // Banner refresh and proceedToNext run only after the channel and nature flag are
            // stored, because proceedToNext branches on that channel.
            SpecialEffectNotificationHelper.refreshBanners()
            proceedToNext()
            AnalyticsTracker.trackChannelResult(StringDecoder.decode("", ""))
        } else {
            // Fallback: the build channel from ChannelConfig.getChannel becomes the custom
            // channel, so the next launch can skip the dialog once privacy is agreed.
            ChannelConfig.setCustomChannel(ChannelConfig.getChannel(this))
            EventTracker.warn(
                logTag, StringDecoder.decode(
                    "",
                    ""
                ) + agreement + StringDecoder.decode("", "") + ChannelConfig.getCustomChannel() + StringDecoder.decode("", "")
            )
            proceedToNext()
            AnalyticsTracker.trackChannelResult(StringDecoder.decode("", ""))
        }
    }

    /**
     * Stops the animation and sets the bar to the animator's end value of 10000, so an early stop
     * still shows a full bar.
     */
    private fun cancelProgressAnimation() {
        progressAnimator?.cancel()
        progressAnimator = null
        binding.pbProgress.progress = 10000
    }


    private fun onProgressUpdate(animation: ValueAnimator) {
        // The cast holds because the animator is built with ofInt.
        binding.pbProgress.progress = animation.animatedValue as Int
    }

    private fun loadPreloadAd() {
        // The flag is set only after the price is recorded; if anything in that block throws, it
        // stays unset and a later launch loads again.
        if (PreferenceHelper.getBoolean(
                StringDecoder.decode("", ""), false
            )
        ) {
            return
        }
        preloadAd = AdLoader2(
            this,
            AdRequest(AdProductIdConst.preloadAdId),
            AdContainer(), object : AdListener {
                override fun onAdLoaded() {
                    preloadAd?.adInfo()?.let { reason ->
                        try {
                            // profileSetOnce keeps the first value written to the profile
                            // property.
                            SensorsDataAPI.sharedInstance().profileSetOnce(
                                StringDecoder.decode(
                                    "",
                                    ""
                                ), reason.price().toDouble()
                            )
                            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), true)
                        } catch (ignore: Exception) {
                        }
                    }
                }
            })
        preloadAd?.load()
    }


    private fun startProgressAnimation() {
        // Runs from 500 to 10000, so the bar starts at 5% of its end value and fills over 10 s
        // with slow start and end.
        progressAnimator = ValueAnimator.ofInt(500, 10000).apply {
            duration = DEFAULT_DURATION_MS
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                onProgressUpdate(animation)
            }
            start()
        }
    }


    /**
     * 创建推送频道
     */
    private fun createPushChannel() {
        // 适配8.0系统需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val supportHeytap: Boolean = HeytapPushManager.isSupportPush(this@SplashActivity)
            if (supportHeytap) {
                val id = StringDecoder.decode(
                    "",
                    ""
                )
                // The channel name is the app name with a fixed suffix, and the channel uses high
                // importance.
                val appName =
                    AppContext.getInstance().getString(R.string.app_name) + StringDecoder.decode(
                        "",
                        ""
                    )
                val deviceIdUtil = DeviceIdUtil(this)
                deviceIdUtil.createNotificationChannel(
                    id,
                    appName,
                    NotificationManager.IMPORTANCE_HIGH
                )
            }
        }
    }

    /**
     * Reached once consent and channel are settled. It logs the build channel, custom channel and
     * nature flag before branching.
     */
    private fun proceedToNext() {
        Log.d(
            StringDecoder.decode(
                "",
                ""
            ),
            StringDecoder.decode(
                "",
                ""
            ) + ChannelConfig.getChannel(
                this@SplashActivity
            )
        )
        Log.d(
            StringDecoder.decode(
                "",
                ""
            ),
            StringDecoder.decode(
                "",
                ""
            ) + ChannelConfig.getCustomChannel()
        )
        Log.d(
            StringDecoder.decode(
                "",
                ""
            ), StringDecoder.decode(
                "",
                ""
            ) + ChannelConfig.isNatureUser()
        )
        //判断渠道是否需要展示广告
        if (ChannelConfig.isAdChannel()) {
            showSubstituteAd()
            return
        }
        loadStartAd()
        createPushChannel()
        viewModel.getAppWidgetBannerList()
        viewModel.handleLaunchIntent(intent)
        startVideoWhenReady()
        // When ads are not allowed, a guest login is made; its loginState change then reaches
        // onUserStateChanged, which preloads and calls setup.
        if (UserVipManager.isAdAllowed()) {
            viewModel.setup()
        } else {
            viewModel.loginForGuest()
        }
    }


    /**
     * Binds the ad container to flStartAdContainer, loads and prepares the ad, records the
     * request, and starts the 10 s timeout.
     */
    private fun loadStartAd() {
        AdContainer().let { container ->
            container.bindContainer(binding.flStartAdContainer)
            splashAd = AdLoader2(
                this,
                AdRequest(AdProductIdConst.splashAdId),
                container, adListener
            )
        }
        splashAd?.load()
        splashAd?.prepare()
        trackEvent(StringDecoder.decode("", ""))
        // navigate stays false, so when the timeout expires it only sets adEnabled; leaving then
        // depends on onResume or an ad callback.
        scheduleTimeout(timeoutMs)
    }

    private fun prepareSplashVideo() {
        // Skips the copy when the cache file exists; startVideoWhenReady then plays directly.
        if (viewModel.hasCacheFile()) return   // 已经有了
        // 1. 后台线程：先确保文件
        lifecycleScope.launch(Dispatchers.IO) {
            val dir = File(
                FileUtils.getCacheDirPath()
                        + File.separator + StringDecoder.decode("", "")
            )
            // mkdir creates only the last directory level, under the existing cache directory.
            if (!dir.exists()) dir.mkdir()

            if (!ResourceUtils.copyFileFromAssets(
                    StringDecoder.decode(
                        "",
                        ""
                    ), dir.absolutePath
                )
            ) {
                // If the copy fails, playback is never started from here.
                return@launch
            }

            // 2. 主线程：如果此时已经 ready，立即播放
            withContext(Dispatchers.Main) {
                // If startVideoWhenReady ran before the copy finished, it set pendingStart and
                // playback starts here. If the copy finished first, pendingStart is still false
                // and startVideoWhenReady finds the file and plays.
                if (pendingStart) {
                    playSplashVideo()
                }
            }
        }
    }

    private fun showSubstituteAd() {
        // Checks the substitute ad's readiness and exits the app when it is not available.
        if (!SubstituteAdUtils.isReady(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        ) {
            //不可用时直接退出
            exitApp()
        }
        AdContainer().let { container ->
            container.bindContainer(binding.flStartAdContainer)
            substituteAd = AdLoader2(
                this@SplashActivity,
                AdRequest(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                ),
                container,
                object : AdListener {
                    // The ad is shown as soon as it loads; there is no foreground check on this
                    // path.
                    override fun onAdLoaded() {
                        substituteAd?.show(this@SplashActivity)
                    }

                    override fun onAdShowed() {
                        // Hides the splash video surface behind the ad.
                        binding.surfaceView.visibility = View.GONE
                    }

                    override fun onAdFailed(reason: String?) {
                        exitApp()
                    }

                    override fun onAdClosed() {
                        // 替身“我的”页的反馈、设置交给本应用的页面；应用没有关于页，关于交给设置页（版本与协议都在那里）
                        MinePageDelegate.Callback.callback = object : MinePageDelegate.Callback {
                            override fun onFeedbackClick() = ActivityUtils.startActivity(FeedbackActivity::class.java)
                            override fun onAboutClick() = onSettingClick()
                            override fun onSettingClick() = ActivityUtils.startActivity(SettingActivityNew::class.java)
                        }
                        // The effect page is started before exitApp, which tears down this app's
                        // own activities.
                        startActivity(Intent(this@SplashActivity, KeKeEffectSubstituteMainActivity::class.java))
                        exitApp()
                    }

                    override fun onSkippedVideo() {
                        exitApp()
                    }

                    override fun onVideoFinished() {
                        exitApp()
                    }
                }
            )
        }
        substituteAd?.load()
        substituteAd?.prepare()
    }

    private val playerListener = object : Player.Listener {

        // Makes the video group visible whenever playback is requested; the state value is not
        // checked.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playWhenReady) {
                binding.groupVideo.visibility = View.VISIBLE
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            // A looping clip can render or fail many times; the flag limits reporting to the first
            // outcome.
            if (!videoFinished) {
                AnalyticsTracker.trackSplashVideoPlay(false)
                videoFinished = true

            }
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            if (!videoFinished) {
                AnalyticsTracker.trackSplashVideoPlay(true)
                videoFinished = true
            }
        }
    }


    /**
     * Sets a black window background, shows the video group, starts the progress bar, then builds
     * a muted player for the cached file.
     */
    private fun playSplashVideo() {
        window.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                this,
                R.drawable.bg_black
            )
        )
        binding.groupVideo.visibility = View.VISIBLE
        startProgressAnimation()

        try {
            // Releases any existing player, so a second call replaces the player instead of
            // leaving the old one running.
            player?.release()
            player =
                ExoPlayer.Builder(this).build()
                    .apply {
                        //设置监听器
                        addListener(playerListener)
                        //设置视频输出位置
                        setVideoSurfaceView(binding.surfaceView)
                        //为播放器设置媒体资源
                        val mediaItem =
                            MediaItem.fromUri(
                                Uri.parse(viewModel.buildCacheFilePath())
                            )
                        setMediaItem(mediaItem)
                        //设置播放模式
                        setRepeatMode(1)
                        //设置播放音量
                        setVolume(0f)
                        //准备阶段
                        prepare()
                        //设置播放状态
                        setPlayWhenReady(true)
                    }

        } catch (ignore: Exception) {
        }
    }

    /**
     * 设置超时
     */
    private fun scheduleTimeout(delay: Long, navigate: Boolean = false) {
        // Disposing first keeps at most one timeout pending.
        timerDisposable?.dispose()
        // Observable.timer emits a single 0 after the delay, which arrives as the Long parameter
        // of onDelayElapsed.
        timerDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
            .subscribe { onDelayElapsed(navigate, it) }
    }

    private fun onDelayElapsed(setEnable: Boolean, delay: Long?) {
        // adEnabled set here lets the next onResume go to MainActivity.
        viewModel.adEnabled = true
        if (setEnable) {
            navigateToMain()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees both ad loaders, the preload ad, the timer and the player when the screen goes
        // away.
        splashAd?.destroy()
        substituteAd?.destroy()
        preloadAd?.destroy()
        timerDisposable?.dispose()
        player?.release()
    }

    private fun onAdCounterChanged(shown: Boolean) {
        // The count is read before mark(), so on this path previousCount is 0.
        val currentCount = SplashCounter.count()
        // A positive count means an earlier mark is still recorded; it is reset and this event is
        // not tracked.
        if (currentCount > 0) {
            SplashCounter.reset()
            return
        }
        SplashCounter.mark()
        AnalyticsTracker.trackSplashEvent(
            StringDecoder.decode(
                "",
                ""
            )
        )
        // 启动一个延时任务，在一段时间后检查计数器的值
        // 500毫秒后执行操作
        binding.flStartAdContainer.postDelayed({ checkAdCounterDelayed(currentCount) }, 500L)
    }

    /**
     * 延时检查计数器的值
     */
    private fun checkAdCounterDelayed(previousCount: Int) {
        // 检查当前计数是否大于之前记录的计数
        if (SplashCounter.count() > previousCount) {
            AnalyticsTracker.trackSplashEvent(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            PreferenceHelper.putBoolean(
                StringDecoder.decode(
                    "",
                    ""
                ), true
            )
        }
    }


    /**
     * cancelProgressAnimation fills the bar. If onAdLoaded has already set policyAccepted the ad
     * is shown now; otherwise newUserFlow lets onAdLoaded or onResume show it later.
     */
    private fun onSplashPathChanged(path: SplashPath) {
        cancelProgressAnimation()
        if (viewModel.policyAccepted) {
            splashAd?.show(this@SplashActivity)
        } else {
            viewModel.newUserFlow = true
        }
    }

    private fun onUserStateChanged(loggedIn: Boolean) {
        // Ad channels skip the preload and setup because they use the substitute ad instead.
        if (!ChannelConfig.isAdChannel()) {
            loadPreloadAd()
            viewModel.setup()
        }
    }

    /**
     * 跳转主页
     */
    private fun navigateToMain() {
        cancelProgressAnimation()
        // Copies every extra from the launch intent, adds a boolean extra when the launch action
        // matches, then targets MainActivity.
        val intent = Intent().apply {
            putExtras(this@SplashActivity.intent)
            if (this@SplashActivity.intent.action == StringDecoder.decode("", "")) {
                putExtra(StringDecoder.decode("", ""), true)
            }
            setClass(this@SplashActivity, MainActivity::class.java)
        }
        startActivity(intent)
        finish()
    }


    /**
     * 退出应用
     */
    private fun exitApp() {
        // Runs the application-wide exit, then finishes this activity.
        AppContext.getInstance().exitApp()
        finish()
    }


    /**
     * Listener for the splash ad only. Its callbacks update the shared flags that onResume and
     * onSplashPathChanged read.
     */
    private val adListener = object : AdListener {
        override fun onAdError(error: AdError?) {
            trackEvent(
                StringDecoder.decode(
                    "",
                    ""
                ),
                StringBuilder().append(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
                    .append(error?.errorCode())
                    .append(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    ).append(error?.errorMessage()).toString()
            )
            // A failure allows leaving and clears the loaded flag. Example: if newUserFlow is true
            // while paused (guestMode false), the screen stays until onResume sees adEnabled and
            // navigates.
            viewModel.adEnabled = true
            viewModel.policyAccepted = false
            if (!viewModel.newUserFlow || viewModel.guestMode) {
                navigateToMain()
            }
        }

        // Same handling as onAdError, but the tracked message is the given reason text.
        override fun onAdFailed(reason: String?) {
            trackEvent(
                StringDecoder.decode(
                    "",
                    ""
                ), reason
            )
            viewModel.adEnabled = true
            viewModel.policyAccepted = false
            if (!viewModel.newUserFlow || viewModel.guestMode) {
                navigateToMain()
            }
        }

        override fun onSkippedVideo() {
            navigateToMain()
        }

        override fun onAdLoaded() {
            // The ad arrived, so the timeout is cancelled and the bar is filled.
            timerDisposable?.dispose()
            cancelProgressAnimation()
            viewModel.policyAccepted = true
            // Shows at once only if a show is awaited, the ad has not been shown yet
            // (notifyEnabled) and the screen is resumed; otherwise onResume or onSplashPathChanged
            // shows it.
            if (viewModel.newUserFlow && !viewModel.notifyEnabled && viewModel.guestMode) {
                splashAd?.show(this@SplashActivity)
            }
        }

        override fun onAdShowed() {
            // Stores the show time. The flags then make a later onResume navigate, and
            // notifyEnabled stops onAdLoaded from showing the ad again.
            NotificationState.setLastSplashAdShowTime(System.currentTimeMillis())
            viewModel.adEnabled = true
            viewModel.newUserFlow = false
            viewModel.policyAccepted = false
            viewModel.notifyEnabled = true
            binding.ivBackground.visibility = View.GONE
        }

        override fun onAdClosed() {
            navigateToMain()
        }
    }

    /**
     * Every event is reported against the splash ad id, with the two middle fields left null.
     */
    private fun trackEvent(
        eventName: String,
        errorMsg: String? = null
    ) {
        AnalyticsTracker.trackAdEvent(
            eventName,
            null,
            null,
            AdProductIdConst.splashAdId,
            errorMsg
        )
    }
}
