/*
 * Presents a page where the user unlocks content either by watching a rewarded ad or by buying
 * VIP, and reports the outcome to the caller as an activity result. initData hands the launch
 * intent to the view model and starts loading the reward ad at once. The loader's listener updates
 * a shared state holder and the tip overlays. Tapping watch-ad either plays an already loaded ad
 * behind a loading dialog, or sets waitingForAd so that onAdLoaded plays it later. When the ad
 * closes, finishIfAdWatched either reloads or returns the unlock result, and a VIP page returning
 * RESULT_OK also finishes this page with a result.
 */
package com.quaronia.finevideo.module.making

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityVipOrAdUnlockPageBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import com.quaronia.finevideo.module.making.vm.VipOrAdUnLockPageVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.activity.VipActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AbTestSwitches
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.DensityUtils2
import unnamed.Event
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.LoadingTipHelper
import unnamed.StringDecoder
import unnamed.UserVipManager
import unnamed.ToastHelper

class VipOrAdUnLockPageActivity : BaseVBActivity<ActivityVipOrAdUnlockPageBinding, VipOrAdUnLockPageVM>() {

    /**
     * Lifecycle of the current reward ad: showAd reads it to choose between showing and waiting,
     * every state-changing listener callback writes it, and finishIfAdWatched consults its pending
     * check.
     */
    private val adState = AdStateHolder()

    /**
     * Replaced on each loadRewardAd call, so show() and currentAd always refer to the most
     * recently created loader.
     */
    private var adManager: AdLoader2? = null

    /**
     * At most one dialog is kept, because showAdLoadingDialog dismisses any previous one before
     * creating the next.
     */
    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null

    /**
     * Set only when the user taps before the ad is loaded. onAdLoaded resets it, so a background
     * load with no pending tap does not auto-play.
     */
    private var waitingForAd = false

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the VIP page or from the ad itself.
        viewModel.recordUnlock(StringDecoder.decode("", ""))
    }

    override fun initData() {
        viewModel.parseIntent(intent)

        // Loading right after the intent is parsed gives the ad time to be ready before the user
        // taps.
        loadRewardAd()
    }

    override fun initView() {
        binding.tvBtnWatchAd.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ResourceUtils.getDrawable(R.mipmap.ic_vip_or_ad_unlock_page_watch_ad), null, null, null
        )
        binding.tvBtnWatchAd.compoundDrawablePadding = DensityUtils2.dp2px(5, binding.tvBtnWatchAd.context)

        EventBus.getDefault().post(Event<Any>(20001))

        binding.flBtnWatchAd.setOnClickListener {
            viewModel.recordUnlock(StringDecoder.decode("", ""))
            showAd()
        }

        binding.tvBtnBuyVip.setOnClickListener {
            viewModel.recordUnlock(StringDecoder.decode("", ""))
            // If the extra is a VideoDetailResponse, the VIP page opens with that detail; any
            // other value, including a missing one, falls back to startWithAdError with the view
            // model's page type. Both paths use the shared request code, so onActivityResult
            // handles either.
            val detail = intent.getSerializableExtra(StringDecoder.decode("", ""))
            if (detail is VideoDetailResponse) {
                VipActivity.startFromVideoDetail(this, detail, REQUEST_CODE_FROM_VIP_OR_AD_UNLOCK_PAGE, "", "")
            } else {
                VipActivity.startWithAdError(this, "", "", REQUEST_CODE_FROM_VIP_OR_AD_UNLOCK_PAGE, viewModel.pageType)
            }
        }

        binding.ivBtnBack.setOnClickListener {
            viewModel.recordUnlock(StringDecoder.decode("", ""))
            finish()
        }

        // The buy button stays visible only when isNewUserSubscribed() returns true.
        if (!UserVipManager.isNewUserSubscribed()) {
            binding.tvBtnBuyVip.visibility = View.GONE
        }
        // The flag defaults to false when the extra is absent, so the making tips stay visible.
        val isUtilityTemplate = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        if (isUtilityTemplate) {
            binding.tvMakingTips.visibility = View.GONE
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled VIP page leaves the user here. Success returns a result built with (false,
        // true), while the ad path passes true.
        if (requestCode == REQUEST_CODE_FROM_VIP_OR_AD_UNLOCK_PAGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, viewModel.buildResultIntent(false, true))
            finish()
        }
    }

    private fun showAd() {
        adManager?.release()
        // A loaded ad is not shown directly: the dialog is opened with showFinished set, and the
        // ad plays from the dialog's finish callback.
        if (adState.getState() == AdState.LOADED) {
            showAdLoadingDialog(showFinished = true, doOnFinished = {
                adManager?.show(this)
            })
        } else {
            // 广告未就绪时先展示加载弹窗，加载完成后自动播放
            waitingForAd = true
            showAdLoadingDialog()

            // LOADING means a request is already in flight, so it is only awaited. Any other state
            // starts a fresh load. For example, after onAdFailed the state is LOAD_FAILED, so a
            // tap reloads, shows the reloading hint and leaves waitingForAd true until onAdLoaded.
            val hint = if (adState.getState() == AdState.LOADING) {
                getString(R.string.loading_plz_wait)
            } else {
                loadRewardAd()
                getString(R.string.ad_load_failed_reloading_plz_wait)
            }
            ToastHelper.show(hint, this)
        }
    }

    private fun showAdLoadingDialog(showFinished: Boolean = false, doOnFinished: () -> Unit = { }) {
        // Replaces any open dialog without signalling a finished load.
        dismissAdLoadingDialog(false)
        adLoadingDialog = TemplateAdLoadingAnimationDialog(this, showFinished, doOnFinished).also {
            it.showPopupWindow()
        }
    }

    private fun dismissAdLoadingDialog(showFinished: Boolean) {
        adLoadingDialog?.let {
            it.dismissAndNotify(showFinished)
        }
        // Cleared even when no dialog existed, so later calls see null.
        adLoadingDialog = null
    }

    private fun loadRewardAd() {
        // PREPARING covers the loader's construction. The state only becomes LOADING just before
        // load() is called.
        adState.setState(AdState.PREPARING)
        val adRequest = AdRequest(AdProductIdConst.UNLOCK_PAGE_REWARD.productId())

        adManager = AdLoader2(this, adRequest, AdContainer(), object : AdListener {
            override fun onAdShowed() {
                EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.setState(AdState.SHOWED)
                setAdShowSideTipView()
                setAdShowCenterTipView()
                setAdHeaderRewardTipView()
                // Runs after the three tip overlays are shown, and may show an extra interactive
                // ad on top.
                checkShowInteractiveAd()
            }

            override fun onAdError(error: AdError?) {
                // Hides the overlays but leaves adState unchanged.
                setAdShowSideTipView(isAdClosed = true)
                setAdShowCenterTipView(isAdClosed = true)
                setAdHeaderRewardTipView(isAdClosed = true)
            }

            override fun onAdShowFailed() {
                EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                ToastUtils.showShort(StringDecoder.decode("", ""), *arrayOf<Any>())
                adState.setState(AdState.SHOW_FAILED)
            }

            override fun onRewardFinish() {
                EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.setState(AdState.VIDEO_FINISHED)
                setAdShowSideTipView(isAdClosed = true)
                setAdShowCenterTipView(isAdClosed = true)
                setAdHeaderRewardTipView(isAdClosed = true)
            }

            override fun onAdClosed() {
                EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.setState(AdState.CLOSED)
                setAdShowSideTipView(isAdClosed = true)
                setAdShowCenterTipView(isAdClosed = true)
                setAdHeaderRewardTipView(isAdClosed = true)

                // The state is CLOSED before this check, so the decision rests on the reward flag
                // and the pending check.
                finishIfAdWatched()
            }

            override fun onAdFailed(errorMsg: String?) {
                EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorMsg)
                adState.setState(AdState.LOAD_FAILED)
                // waitingForAd is not reset here, so a later successful load still plays the ad
                // for an earlier tap.
                dismissAdLoadingDialog(false)
            }

            override fun onAdLoaded() {
                EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.setState(AdState.LOADED)

                // Without a pending tap, the ad only becomes LOADED and waits for showAd.
                if (!waitingForAd) {
                    return
                }
                waitingForAd = false
                dismissAdLoadingDialog(showFinished = true)
                adManager?.show(this@VipOrAdUnLockPageActivity)
            }

            override fun onSkippedVideo() {
                // The skip is recorded as a separate flag, so later state changes do not overwrite
                // it.
                adState.setSkipped(true)
                EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }

            override fun onVideoFinished() {
                EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.setState(AdState.VIDEO_FINISHED)
                setAdShowSideTipView(isAdClosed = true)
                setAdShowCenterTipView(isAdClosed = true)
                setAdHeaderRewardTipView(isAdClosed = true)
            }
        })

        adState.setState(AdState.LOADING)
        adManager?.load()
    }

    /**
     * 广告关闭后：未获得奖励且跳过了视频则提示并重新加载，否则返回解锁结果
     */
    private fun finishIfAdWatched() {
        val rewardStatus = adManager?.currentAd
        // A null loader or a null current ad counts as not watched.
        val isAdWatched = rewardStatus?.isRewarded == true
        // Example: a rewarded ad closes, so isAdWatched is true and the page finishes with the
        // result built from true. An unrewarded ad only triggers a reload when isAdPending() also
        // holds; otherwise the page still finishes with the unlock result.
        if (!isAdWatched && adState.isAdPending()) {
            EventTracker.logError(TAG, StringDecoder.decode("", ""))
            ToastHelper.show(getString(R.string.ad_has_not_watch_finished_cannot_use), this)
            loadRewardAd()
        } else {
            setResult(RESULT_OK, viewModel.buildResultIntent(true))
            finish()
        }
    }

    private fun checkShowInteractiveAd() {
        if (!UserVipManager.isAdPlatformReady()) {
            return
        }

        // Uses whichever activity is on top when onAdShowed fires, which need not be this page.
        val topActivity = ActivityUtils.getTopActivity()
        val interactiveAdHelper = NiceTempAdHelper(topActivity, StringDecoder.decode("", ""))
        val title = StringDecoder.decode("", "")
        val msg = StringDecoder.decode("", "") + topActivity
        EventTracker.log(title, msg)

        interactiveAdHelper.show {
            true
        }
        // The helper is destroyed from its own close callback, so nothing here keeps it
        // afterwards.
        interactiveAdHelper.closeCallback = {
            interactiveAdHelper.destroy()
        }
    }

    private fun setAdHeaderRewardTipView(isAdClosed: Boolean = false) {
        // The header tip is shown or hidden only while this A/B switch is on.
        if (!AbTestSwitches.isEid514()) {
            return
        }

        lifecycleScope.launch {
            // Each tip method builds its key from the class's simple name plus its own suffix, and
            // hides with the same key it shows with.
            val key = this@VipOrAdUnLockPageActivity.javaClass.simpleName + StringDecoder.decode("", "")
            when (isAdClosed) {
                true -> AdLogger2.hideRewardTip(key)
                false -> AdLogger2.showRewardTip(key)
            }
        }
    }

    /**
     * 展示加载提示
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        // The coroutine runs on lifecycleScope, so the 5-second wait does not block the main
        // thread, and the delayed hide runs only while the activity's scope is still active.
        lifecycleScope.launch {
            val key = this@VipOrAdUnLockPageActivity.javaClass.simpleName + StringDecoder.decode("", "")
            when (isAdClosed) {
                true -> AdLogger2.hideRewardTip(key)
                else -> {
                    val params = LoadingTipHelper.createWindowParams(this@VipOrAdUnLockPageActivity)
                    // The layout is inflated from the top activity, while the window params come
                    // from this activity.
                    val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                    val toastView = LoadingTipHelper.inflateLoadingTip(inflater, StringDecoder.decode("", ""))
                    AdLogger2.showView(key, toastView, params)

                    // 5秒后自动关闭
                    delay(5000)
                    AdLogger2.hideRewardTip(key)
                }
            }
        }
    }

    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val key = this@VipOrAdUnLockPageActivity.javaClass.simpleName + StringDecoder.decode("", "")
            when (isAdClosed) {
                // 广告关闭.清除提示
                true -> AdLogger2.hideRewardTip(key)
                // 展示侧边提示
                false -> AdLogger2.showSideTip(StringDecoder.decode("", ""), key)
            }
        }
    }

    companion object {

        private val TAG = StringDecoder.decode("", "")
        /**
         * Shared by both launchers and by the VIP page request, which is how onActivityResult
         * recognises the return.
         */
        private const val REQUEST_CODE_FROM_VIP_OR_AD_UNLOCK_PAGE = 1041

        /**
         * Starts the page for a result, so the caller's onActivityResult receives the unlock
         * outcome under the same request code. The track-info extra is added only when it is
         * non-null.
         */
        fun launch(
            activity: FragmentActivity,
            forVideoId: String,
            pageType: Int,
            videoEffectTrackInfo: VideoEffectTrackInfo?,
            isFromUtilityTemplate: Boolean = false
        ) {
            val intent = Intent().apply {
                putExtra(StringDecoder.decode("", ""), forVideoId)
                putExtra(StringDecoder.decode("", ""), pageType)
                putExtra(StringDecoder.decode("", ""), isFromUtilityTemplate)
                if (videoEffectTrackInfo != null) {
                    putExtra(StringDecoder.decode("", ""), videoEffectTrackInfo)
                }
                setClass(activity, VipOrAdUnLockPageActivity::class.java)
            }
            activity.startActivityForResult(intent, REQUEST_CODE_FROM_VIP_OR_AD_UNLOCK_PAGE)
        }

        /**
         * Like launch, but it carries the full detail instead of an id and puts a fixed integer 8
         * in place of a caller-supplied page type.
         */
        fun launchWithDetail(
            activity: FragmentActivity,
            detail: VideoDetailResponse,
            videoEffectTrackInfo: VideoEffectTrackInfo?,
            isFromUtilityTemplate: Boolean = false
        ) {
            val intent = Intent().apply {
                putExtra(StringDecoder.decode("", ""), detail)
                putExtra(StringDecoder.decode("", ""), isFromUtilityTemplate)
                putExtra(StringDecoder.decode("", ""), 8)
                if (videoEffectTrackInfo != null) {
                    putExtra(StringDecoder.decode("", ""), videoEffectTrackInfo)
                }
                setClass(activity, VipOrAdUnLockPageActivity::class.java)
            }
            activity.startActivityForResult(intent, REQUEST_CODE_FROM_VIP_OR_AD_UNLOCK_PAGE)
        }
    }
}
