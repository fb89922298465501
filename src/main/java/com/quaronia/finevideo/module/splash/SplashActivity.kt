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
import com.blankj.utilcode.util.ResourceUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ZBG
import com.google.android.exoplayer2.f7avP
import com.gyf.barlibrary.ImmersionBar
import com.heytap.msp.push.HeytapPushManager
import com.quaronia.ad.SubstituteAdUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySplashBinding
import com.quaronia.finevideo.launch.LaunchHandler
import com.quaronia.finevideo.module.splash.vm.SplashVM
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.internal.CancelAdapt
import unnamed.AccountManager
import unnamed.ActivityRegistry
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger
import unnamed.AdRequest
import unnamed.AnalyticsTracker
import unnamed.AnalyticsTracker2
import unnamed.AppExitHelper
import unnamed.AppSettings
import unnamed.ChannelConfig
import unnamed.ChannelInfo
import unnamed.DeviceIdUtil
import unnamed.EventTracker
import unnamed.Logger2
import unnamed.NatureUserHandler
import unnamed.NotificationState
import unnamed.PreferenceHelper
import unnamed.PrivacyDialogCallback
import unnamed.SpecialEffectNotificationHelper
import unnamed.SplashCounter
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager
import unnamed.XPermissionUtils

@SensorsDataIgnoreTrackAppViewScreen
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseVBActivity<ActivitySplashBinding, SplashVM>(), CancelAdapt {
    private val logTag = StringDecoder.decode(
        "",
        ""
    )

    companion object {
        private const val DEFAULT_DURATION_MS: Long = 10000
    }

    var timerDisposable: Disposable? = null

    private var splashAd: AdLoader2? = null

    private var substituteAd: AdLoader2? = null

    private var progressAnimator: ValueAnimator? = null

    private var preloadAd: AdLoader2? = null

    private var player: ZBG? = null
    private var videoFinished = false
    private var pendingStart = false // 准备就绪后是否立即播放

    private val timeoutMs = 10000L

    override fun initData() {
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
        when {
            intent.action == StringDecoder.decode("", "") -> {
                AnalyticsTracker2.trackLaunchFrom(StringDecoder.decode("", ""))
            }

            intent.getBooleanExtra(StringDecoder.decode("", ""), false) -> {
                AnalyticsTracker2.trackSplashEvent(StringDecoder.decode("", ""))
            }
        }
    }


    override fun startObserve() {
        viewModel.loginState.observe(this, ::onUserStateChanged)
        viewModel.bannerLoaded.observe(this, ::onAdCounterChanged)
        viewModel.navigationEvent.observe(this, ::onSplashPathChanged)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentBar()
            .init()
    }

    override fun initListener() {}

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
        viewModel.isGuestMode = false
    }


    override fun onResume() {
        super.onResume()
        viewModel.isGuestMode = true
        when {
            viewModel.isNewUserFlow && viewModel.isPolicyAccepted -> {
                viewModel.isNewUserFlow = false
                splashAd?.show(this@SplashActivity)
            }

            viewModel.isAdEnabled -> {
                navigateToMain()
            }

            else -> {
                viewModel.isNewUserFlow = true
            }
        }
    }


    /**
     * 展示隐私政策弹窗
     */
    private fun requestPermissions() {
        //如果已有自定义渠道，并且用户已同意隐私政策，则不再弹窗
        if (StringUtils2.hasText(ChannelConfig.customChannel) && AppSettings.getInstance().isPrivacyAgreed()
        ) {
            //直接进入下一步
            proceedToNext()
            return
        }
        // 未显示或未同意隐私政策，显示隐私政策弹框
        Logger2.log(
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
                        0 -> AnalyticsTracker2.trackPrivacyRejected()

                        1 -> AnalyticsTracker2.trackPrivacyChoice(true)

                        2 -> AnalyticsTracker2.trackPrivacyChoice(false)
                    }
                }

                override fun onAgreed() {
                    Logger2.log(
                        Log.DEBUG, logTag, StringDecoder.decode(
                            "",
                            ""
                        ), null
                    )
                    AccountManager.setBasicMode(
                        application,
                        false
                    )
                    LaunchHandler.init()//初始化
                    showAgreement()
                }
            }
        )
    }

    private fun startVideoWhenReady() {
        if (viewModel.hasCacheFile())
            playSplashVideo()
        else
            pendingStart = true// 等文件准备好再播
    }

    private fun showAgreement() {
        Logger2.log(
            Log.INFO,
            logTag,
            StringDecoder.decode(
                "",
                ""
            ),
            null
        )
        AccountManager.fetchChannelInfo(1) { agreement -> handleAgreementResult(agreement) }
    }

    private fun handleAgreementResult(agreement: ChannelInfo?) {
        if (agreement != null && agreement.channel?.isEmpty() == false) {
            AdLogger.info(
                logTag,
                StringDecoder.decode(
                    "",
                    ""
                ) + agreement.channel + StringDecoder.decode(
                    "",
                    ""
                ) + XPermissionUtils.isGranted(this) + StringDecoder.decode(
                    "",
                    ""
                ) + agreement.isNatureUser
            )

            Logger2.log(
                Log.DEBUG,
                logTag,
                StringDecoder.decode(
                    "",
                    ""
                ) + agreement.isNatureUser,
                null
            )
            ChannelConfig.customChannel = agreement.channel ?: ""
            AnalyticsTracker.registerUserProperty(agreement.channel ?: "")
            ChannelConfig.isNatureUser = agreement.isNatureUser
            NatureUserHandler.handle(
                application,
                ChannelConfig.isNatureUser
            )
            SpecialEffectNotificationHelper.refreshBanners()
            proceedToNext()
            AnalyticsTracker2.trackChannelResult(StringDecoder.decode("", ""))
        } else {
            ChannelConfig.customChannel = ChannelConfig.getChannel(this)
            AdLogger.warn(
                logTag, StringDecoder.decode(
                    "",
                    ""
                ) + agreement + StringDecoder.decode("", "") + ChannelConfig.customChannel + StringDecoder.decode("", "")
            )
            proceedToNext()
            AnalyticsTracker2.trackChannelResult(StringDecoder.decode("", ""))
        }
    }

    private fun cancelProgressAnimation() {
        progressAnimator?.cancel()
        progressAnimator = null
        binding.pbProgress.progress = 10000
    }


    private fun onProgressUpdate(animation: ValueAnimator) {
        binding.pbProgress.progress = animation.animatedValue as Int
    }

    private fun loadPreloadAd() {
        if (PreferenceHelper.getBoolean(
                StringDecoder.decode("", ""), false
            )
        ) {
            return
        }
        preloadAd = AdLoader2(
            this,
            AdRequest(AdProductIdConst.preloadAdId()),
            AdContainer(), object : AdListener {
                override fun onAdLoaded() {
                    preloadAd?.adInfo()?.let { reason ->
                        try {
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
                val appName =
                    AppContext.getContext().getString(R.string.app_name) + StringDecoder.decode(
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
            ) + ChannelConfig.customChannel
        )
        Log.d(
            StringDecoder.decode(
                "",
                ""
            ), StringDecoder.decode(
                "",
                ""
            ) + ChannelConfig.isNatureUser
        )
        //判断渠道是否需要展示广告
        if (ChannelConfig.isAdChannel) {
            showSubstituteAd()
            return
        }
        loadStartAd()
        createPushChannel()
        viewModel.fetchAppWidgetBanners()
        viewModel.handleLaunchIntent(intent)
        startVideoWhenReady()
        if (UserVipManager.isAdAllowed()) {
            viewModel.setup()
        } else {
            viewModel.loginAsGuest()
        }
    }


    private fun loadStartAd() {
        AdContainer().let { container ->
            container.bindContainer(binding.flStartAdContainer)
            splashAd = AdLoader2(
                this,
                AdRequest(AdProductIdConst.splashAdId()),
                container, adListener
            )
        }
        splashAd?.load()
        splashAd?.prepare()
        trackEvent(StringDecoder.decode("", ""))
        scheduleTimeout(timeoutMs)
    }

    private fun prepareSplashVideo() {
        if (viewModel.hasCacheFile()) return   // 已经有了
        // 1. 后台线程：先确保文件
        lifecycleScope.launch(Dispatchers.IO) {
            val dir = File(
                FileUtils.getCacheDirPath()
                        + File.separator + StringDecoder.decode("", "")
            )
            if (!dir.exists()) dir.mkdir()

            if (!ResourceUtils.copyFileFromAssets(
                    StringDecoder.decode(
                        "",
                        ""
                    ), dir.absolutePath
                )
            ) {
                return@launch
            }

            // 2. 主线程：如果此时已经 ready，立即播放
            withContext(Dispatchers.Main) {
                if (pendingStart) {
                    playSplashVideo()
                }
            }
        }
    }

    private fun showSubstituteAd() {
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
                    override fun onAdLoaded() {
                        substituteAd?.show(this@SplashActivity)
                    }

                    override fun onAdShown() {
                        binding.surfaceView.visibility = View.GONE
                    }

                    override fun onAdFailed(reason: String?) {
                        exitApp()
                    }

                    override fun onAdClosed() {
                        exitApp()
                    }

                    override fun onAdSkipped() {
                        exitApp()
                    }

                    override fun onAdFinished() {
                        exitApp()
                    }
                }
            )
        }
        substituteAd?.load()
        substituteAd?.prepare()
    }

    private val playerListener = object : Player.NDx {

        override fun VARR(playWhenReady: Boolean, playbackState: Int) {
            if (playWhenReady) {
                binding.groupVideo.visibility = View.VISIBLE
            }
        }

        override fun Pa1v(error: PlaybackException) {
            super.Pa1v(error)
            if (!videoFinished) {
                AnalyticsTracker2.trackSplashVideoPlay(false)
                videoFinished = true

            }
        }

        override fun RYU() {
            super.RYU()
            if (!videoFinished) {
                AnalyticsTracker2.trackSplashVideoPlay(true)
                videoFinished = true
            }
        }
    }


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
            player?.release()
            player =
                ZBG.PKU(this).Xaq()
                    .apply {
                        //设置监听器
                        b0(playerListener)
                        //设置视频输出位置
                        N63B(binding.surfaceView)
                        //为播放器设置媒体资源
                        val mediaItem =
                            f7avP.NDx(
                                Uri.parse(viewModel.buildCacheFilePath())
                            )
                        H(mediaItem)
                        //设置播放模式
                        n0(1)
                        //设置播放音量
                        ZBG(0f)
                        //准备阶段
                        kNCA()
                        //设置播放状态
                        O0G(true)
                    }

        } catch (ignore: Exception) {
        }
    }

    /**
     * 设置超时
     */
    private fun scheduleTimeout(delay: Long, navigate: Boolean = false) {
        timerDisposable?.dispose()
        timerDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
            .subscribe { onDelayElapsed(navigate, it) }
    }

    private fun onDelayElapsed(setEnable: Boolean, delay: Long?) {
        viewModel.isAdEnabled = true
        if (setEnable) {
            navigateToMain()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        splashAd?.destroy()
        substituteAd?.destroy()
        preloadAd?.destroy()
        timerDisposable?.dispose()
        player?.release()
    }

    private fun onAdCounterChanged(shown: Boolean) {
        val currentCount = SplashCounter.count()
        if (currentCount > 0) {
            SplashCounter.reset()
            return
        }
        SplashCounter.mark()
        AnalyticsTracker2.trackSplashEvent(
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
            AnalyticsTracker2.trackSplashEvent(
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


    private fun onSplashPathChanged(path: SplashPath) {
        cancelProgressAnimation()
        if (viewModel.isPolicyAccepted) {
            splashAd?.show(this@SplashActivity)
        } else {
            viewModel.isNewUserFlow = true
        }
    }

    private fun onUserStateChanged(loggedIn: Boolean) {
        if (!ChannelConfig.isAdChannel) {
            loadPreloadAd()
            viewModel.setup()
        }
    }

    /**
     * 跳转主页
     */
    private fun navigateToMain() {
        cancelProgressAnimation()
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
        AppExitHelper.exit(ActivityRegistry.activities())
        finish()
    }


    private val adListener = object : AdListener {
        override fun onError(error: AdError?) {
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
            viewModel.isAdEnabled = true
            viewModel.isPolicyAccepted = false
            if (!viewModel.isNewUserFlow || viewModel.isGuestMode) {
                navigateToMain()
            }
        }

        override fun onAdFailed(reason: String?) {
            trackEvent(
                StringDecoder.decode(
                    "",
                    ""
                ), reason
            )
            viewModel.isAdEnabled = true
            viewModel.isPolicyAccepted = false
            if (!viewModel.isNewUserFlow || viewModel.isGuestMode) {
                navigateToMain()
            }
        }

        override fun onAdSkipped() {
            navigateToMain()
        }

        override fun onAdLoaded() {
            timerDisposable?.dispose()
            cancelProgressAnimation()
            viewModel.isPolicyAccepted = true
            if (viewModel.isNewUserFlow && !viewModel.isNotifyEnabled && viewModel.isGuestMode) {
                splashAd?.show(this@SplashActivity)
            }
        }

        override fun onAdShown() {
            NotificationState.setLastSplashAdShowTime(System.currentTimeMillis())
            viewModel.isAdEnabled = true
            viewModel.isNewUserFlow = false
            viewModel.isPolicyAccepted = false
            viewModel.isNotifyEnabled = true
            binding.ivBackground.visibility = View.GONE
        }

        override fun onAdClosed() {
            navigateToMain()
        }
    }

    private fun trackEvent(
        eventName: String,
        errorMsg: String? = null
    ) {
        AnalyticsTracker2.trackAdEvent(
            eventName,
            null,
            null,
            AdProductIdConst.splashAdId(),
            errorMsg
        )
    }
}
