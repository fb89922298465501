/*
 * Shows an unlock page over a looping background video, where the user either watches a rewarded
 * ad or goes to the VIP purchase screen. Either path that succeeds returns RESULT_OK with a result
 * intent built by the view model. initData starts the video and begins loading the reward ad
 * straight away, so the ad may already be ready when the watch button is tapped. Listener
 * callbacks move adState through loading, showing and closing states, toggle the overlay tips, and
 * on close decide whether to reload the ad or finish. The background video's position is kept
 * across pause and resume in viewModel.stage.
 */
package com.quaronia.finevideo.module.babypredict

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityBabyPredictVipOrAdUnlockPageBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AbTestSwitches
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdError
import unnamed.AnalyticsTracker
import unnamed.EventTracker
import unnamed.LoadingTipHelper
import unnamed.UserVipManager
import unnamed.ToastHelper
import unnamed.StringDecoder
import java.io.File

class BabyPredictVipOrAdUnLockPageActivity :
    BaseVBActivity<ActivityBabyPredictVipOrAdUnlockPageBinding, BabyPredictVipOrAdUnLockPageVM>() {

    /**
     * Replaced on every loadRewardAd call, which destroys the previous instance first; it stays
     * null until initData runs.
     */
    private var adLoader: AdLoader2? = null
    /**
     * Written only by the listener callbacks and loadRewardAd; showRewardAd reads it to choose
     * between showing, waiting and reloading.
     */
    private var adState = AdStateHolder()

    companion object Launcher {

        // Both launchers use request code 1041, the code this activity also uses for VipActivity
        // and checks in onActivityResult, so the caller gets the result in its own
        // onActivityResult.
        fun start(activity: FragmentActivity) {
            activity.startActivityForResult(Intent().apply {
                setClass(activity, BabyPredictVipOrAdUnLockPageActivity::class.java)
            }, 1041)
        }

        // The flag is read back in initData into viewModel.unlocked; start leaves the extra out,
        // so it reads as false there.
        fun startWithAutoUnlock(activity: FragmentActivity, isAutoUnLock: Boolean) {
            activity.startActivityForResult(Intent().apply {
                putExtra(StringDecoder.decode("", ""), isAutoUnLock)
                setClass(activity, BabyPredictVipOrAdUnLockPageActivity::class.java)
            }, 1041)
        }
    }

    override fun initData() {
        // A missing extra yields false.
        viewModel.unlocked = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        initBackgroundVideo()
        // Loading starts when the page opens rather than on tap, so a tap often finds the state
        // already LOADED.
        loadRewardAd()
        AnalyticsTracker.trackPageShow(
            viewModel.pageId, "",
            VideoEffectTrackInfo(
                2,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                ""
            )
        )
    }

    override fun initListener() {
        binding.ivBtnWatchAd.setOnClickListener {
            viewModel.trackAction(StringDecoder.decode("", ""))
            showRewardAd()
        }
        binding.ivBtnBuyVip.setOnClickListener {
            viewModel.trackAction(StringDecoder.decode("", ""))
            // let runs on the nullable value, so a missing extra or any object that is not a
            // VideoDetailResponse falls through to the generic VipActivity.start branch.
            intent.getSerializableExtra(StringDecoder.decode("", "")).let { detail ->
                if (detail is VideoDetailResponse) {
                    VipActivity.startFromVideoDetail(this, detail, 1041, "", "")
                } else {
                    VipActivity.start(this, "", 1041, sourceFlag = "11")
                }
            }
        }
        binding.ivBtnBack.setOnClickListener {
            viewModel.trackAction(StringDecoder.decode("", ""))
            finish()
        }

        // The buy button stays visible only when isNewUserSubscribed returns true.
        if (!UserVipManager.isNewUserSubscribed()) {
            binding.ivBtnBuyVip.visibility = View.GONE
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar().keyboardEnable(true).init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from VipActivity counts; a cancelled purchase leaves this page
        // open so the ad path is still available.
        if (requestCode == 1041 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, viewModel.buildResultIntent(watchedAd = false, subscribedVip = true))
            finish()
        }
    }

    /**
     * 激励视频未看完时提示并重新加载广告，否则回传结果并关闭页面
     */
    private fun finishIfAdWatched() {
        // A null loader or null current ad counts as not rewarded. Finishing is blocked only when
        // the ad is unrewarded and adState also reports pending; for example, isRewarded false
        // with isAdPending false still finishes with watchedAd = true.
        val isRewarded = adLoader?.currentAd?.isRewarded ?: false
        if (!isRewarded && adState.isAdPending()) {
            ToastHelper.show(getString(R.string.ad_has_not_watch_finished_cannot_use), this)
            // Reloading here lets the next tap on the watch button show a fresh ad.
            loadRewardAd()
            return
        }
        setResult(RESULT_OK, viewModel.buildResultIntent(watchedAd = true))
        finish()
    }

    /**
     * 展示插屏广告
     */
    private fun showInteractiveAd() {
        // The interstitial is skipped entirely while the ad platform is not ready.
        if (!UserVipManager.isAdPlatformReady()) return

        // Called from onAdShowed, so this is whichever activity is on top at that moment rather
        // than this page.
        val currentActivity = ActivityUtils.getTopActivity()
        val niceTempAdHelper = NiceTempAdHelper(currentActivity, StringDecoder.decode("", ""))
        EventTracker.track(StringDecoder.decode("", ""), StringDecoder.decode("", "") + currentActivity)

        niceTempAdHelper.show { true }
        // The helper is held only locally and destroys itself when its close callback fires.
        niceTempAdHelper.closeCallback = { niceTempAdHelper.destroy() }
    }

    private fun showRewardAd() {
        // dismiss is called before every branch, including the one that shows the ad.
        adLoader?.dismiss()
        // LOADED shows at once; LOADING only shows a wait tip; every other state, such as
        // PREPARING, LOAD_FAILED, SHOW_FAILED or CLOSED, reloads and shows the failure tip.
        if (adState.getState() == AdState.LOADED) {
            adLoader?.show(this)
            return
        }
        val tip =
            if (adState.getState() == AdState.LOADING) getString(R.string.loading_plz_wait) else getString(R.string.ad_load_failed_reloading_plz_wait).also {
                loadRewardAd()
            }
        ToastHelper.show(tip, this)
    }

    private fun loadRewardAd() {
        // Destroying the old loader first keeps a single loader alive and stops its callbacks from
        // changing adState.
        adLoader?.destroy()
        // The state is PREPARING while the loader is built and LOADING before load() is called, so
        // callbacks fired during loading override it.
        adState.setState(AdState.PREPARING)
        adLoader =
            AdLoader2(
                activity = this,
                request = AdRequest(AdProductIdConst.BABY_PREDICT_UNLOCK_REWARD.productId()),
                container = AdContainer(),
                listener = object : AdListener {
                    override fun onAdLoaded() {
                        adState.setState(AdState.LOADED)
                    }

                    override fun onSkippedVideo() {
                        adState.setSkipped(true)
                    }

                    override fun onAdFailed(error: String?) {
                        adState.setState(AdState.LOAD_FAILED)
                    }

                    // Errors only hide the tips and leave adState as it was.
                    override fun onAdError(error: AdError?) {
                        showAdSideTip(isAdClosed = true)
                        showAdCenterTip(isAdClosed = true)
                        showAdHeaderRewardTip(isAdClosed = true)
                    }

                    override fun onVideoFinished() {
                        adState.setState(AdState.VIDEO_FINISHED)
                        showAdSideTip(isAdClosed = true)
                        showAdCenterTip(isAdClosed = true)
                        showAdHeaderRewardTip(isAdClosed = true)
                    }

                    // Both finish callbacks set the same state, so either one is enough to mark
                    // the video done.
                    override fun onVideoCompleted() {
                        adState.setState(AdState.VIDEO_FINISHED)
                        showAdSideTip(isAdClosed = true)
                        showAdCenterTip(isAdClosed = true)
                        showAdHeaderRewardTip(isAdClosed = true)
                    }

                    // Tips are hidden before finishIfAdWatched, which may finish the page or
                    // reload the ad.
                    override fun onAdClosed() {
                        adState.setState(AdState.CLOSED)
                        showAdSideTip(isAdClosed = true)
                        showAdCenterTip(isAdClosed = true)
                        showAdHeaderRewardTip(isAdClosed = true)
                        finishIfAdWatched()
                    }

                    // The three tips and the interstitial are shown together when the reward ad
                    // appears.
                    override fun onAdShowed() {
                        adState.setState(AdState.SHOWED)
                        showAdSideTip()
                        showAdCenterTip()
                        showAdHeaderRewardTip()
                        showInteractiveAd()
                    }

                    // SHOW_FAILED is not LOADED, so the next tap on the watch button reloads the
                    // ad.
                    override fun onAdShowFailed() {
                        ToastUtils.showShort(StringDecoder.decode("", ""))
                        adState.setState(AdState.SHOW_FAILED)
                    }

                    fun onAdStarted() {
                        showAdHeaderRewardTip(isAdClosed = true)
                    }
                }
            )
        adState.setState(AdState.LOADING)
        adLoader?.load()
    }

    private fun showAdHeaderRewardTip(isAdClosed: Boolean = false) {
        // Only the header tip is gated by this switch; the side and center tips always run.
        if (!AbTestSwitches.isEid514()) {
            return
        }
        lifecycleScope.launch {
            // The same tag is built in both branches, so the hide call matches the earlier show
            // call.
            val tag = this@BabyPredictVipOrAdUnLockPageActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                AdLogger2.showRewardTip(tag)
            }
        }
    }

    /**
     * 居中展示广告提示语
     */
    private fun showAdCenterTip(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@BabyPredictVipOrAdUnLockPageActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.removeView(tag)
            } else {
                // The window params are built from this activity, but the inflater comes from the
                // top activity, which may be the ad's screen.
                val params = LoadingTipHelper.createWindowParams(this@BabyPredictVipOrAdUnLockPageActivity)
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val tip = LoadingTipHelper.inflateLoadingTip(inflater, StringDecoder.decode("", ""))
                AdLogger2.addView(tag, tip, params)
                // 2.5 秒后隐藏
                delay(2500L)
                AdLogger2.removeView(tag)
            }
        }
    }

    /**
     * 展示侧边贴片提示
     */
    private fun showAdSideTip(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@BabyPredictVipOrAdUnLockPageActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.removeView(tag)
            } else {
                // The side tip is added with the same tag that the close branch removes.
                AdLogger2.showSideTip(StringDecoder.decode("", ""), tag)
            }
        }
    }

    private fun initBackgroundVideo() {
        lifecycleScope.launch {
            val localBgFilePath =
                FileUtils.getCacheDirPath() + File.separator + StringDecoder.decode("", "")
            // The cached copy is checked first, so the asset is copied only when it is missing
            // from the cache directory.
            var isBgFileExist = File(localBgFilePath).exists()

            if (!isBgFileExist) {
                withContext(Dispatchers.IO) {
                    // The copy result replaces the flag; if the copy fails, the flag stays false
                    // and playback is skipped.
                    isBgFileExist = ResourceUtils.copyFileFromAssets(
                        StringDecoder.decode("", ""),
                        FileUtils.getCacheDirPath()
                    )
                }
            }

            if (!isBgFileExist) return@launch
            // lifecycleScope already runs on the main thread; the switch keeps the view calls on
            // Main after the IO block.
            withContext(Dispatchers.Main) {
                binding.vvBg.run {
                    // The observer is registered only once the file exists, so pause and resume
                    // handling applies only when a video is playing.
                    lifecycle.addObserver(lifecycleObserver)
                    setVideoPath(FileUtils.getCacheDirPath() + File.separator + StringDecoder.decode("", ""))
                    start()

                    // Restarting on completion makes the background video loop.
                    setOnCompletionListener {
                        start()
                    }
                }
            }
        }
    }


    /**
     * lazy gives one observer instance, which is the one added to the lifecycle in
     * initBackgroundVideo.
     */
    private val lifecycleObserver: LifecycleEventObserver by lazy {
        LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    binding.vvBg.run {
                        // Resumes from the position saved at the last pause.
                        seekTo(viewModel.stage)
                        start()
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    binding.vvBg.run {
                        // The position must be read before pause() so the next resume can seek
                        // back to it.
                        viewModel.stage = currentPosition
                        pause()
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    binding.vvBg.run {
                        // On destroy, playback resources are released and the completion listener
                        // is cleared so the loop stops restarting.
                        suspend()
                        setOnCompletionListener(null)
                    }
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, including the first one and each return from the ad or VIP
        // screen.
        viewModel.trackAction(StringDecoder.decode("", ""))
    }
}
