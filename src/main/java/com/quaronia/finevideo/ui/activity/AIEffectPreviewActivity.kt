/*
 * Shows a preview for one AI effect and decides what the bottom button does based on the view
 * model's lock type, VIP status and a rewarded video ad. The view model is filled from the launch
 * intent. initData then draws the preview and styles the button, and a button click first waits
 * for a permission result before handleBottomAction runs. For ad-locked effects, loadInteractiveAd
 * builds an AdLoader2 whose listener writes each stage into adStatus, and the click path and
 * onAdClosed read that state to either open material selection or reload the ad. Picked files
 * return through onActivityResult and go on to the edit screen.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityAiEffectPreviewBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.utils.FileUtils
import com.quaronia.finevideo.vm.AIEffectPreviewVM
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.AbTestSwitches
import unnamed.AIEffectEditLauncher
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AnalyticsTracker
import unnamed.EventTracker
import unnamed.DensityUtils2
import unnamed.GlideImageLoader
import unnamed.LoadingTipHelper
import unnamed.PermissionHelper
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

class AIEffectPreviewActivity :
    BaseVBActivity<ActivityAiEffectPreviewBinding, AIEffectPreviewVM>() {

    /** 视频广告返回工具 */
    private var adHelper: AdLoader2? = null
    /**
     * Shared between the ad listener callbacks, which write it, and handleBottomAction,
     * showAdLoadingState and onTryoutClicked, which read it to choose between showing, waiting,
     * reloading or opening the material screen.
     */
    private var adStatus = AdStateHolder()

    /** 体验VIP */
    private var vipTryoutStarted = false

    /**
     * Registered only after the local preview video's data source is set, so the player follows
     * pause, resume and release only when that video is shown.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> binding.viewPlayer.resume()
            Lifecycle.Event.ON_PAUSE -> binding.viewPlayer.pause()
            Lifecycle.Event.ON_DESTROY -> binding.viewPlayer.release()
            else -> {}
        }
    }

    override fun initData() {
        // Must run first, because actionName, lockType, isReady() and trackInfo are all read below
        // and depend on the intent having been parsed.
        viewModel.initFromIntent(intent)
        viewModel.trackItemClick()
        binding.tbTitle.tvToolbarTitle.text = viewModel.actionName
        // Runs after the toolbar title is set so a matching classify item's name can replace the
        // action name.
        setPreviewView()
        setupBottomButton()
        // The event name sent depends on isReady(), so both launch modes are told apart in
        // analytics.
        AnalyticsTracker.trackEffectEvent(
            if (viewModel.isReady()) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromTrackInfo(viewModel.trackInfo),
            null
        )
    }

    override fun initListener() {
        binding.flBottomBtn.setOnClickListener {
            // Reported on every tap, before the permission request, so a denied permission still
            // counts as a view.
            reportPageView()
            lifecycleScope.launch {
                // Suspends inside lifecycleScope until the permission callback fires;
                // handleBottomAction runs only when it resolves to true.
                if (checkPermission()) {
                    handleBottomAction()
                }
            }
        }
        // Finishes first and then tracks, so the event uses trackInfo from the still-alive view
        // model.
        binding.tbTitle.tbToolbar.setNavigationOnClickListener {
            finish()
            AnalyticsTracker.trackEffectEvent(
                StringDecoder.decode("", ""),
                VideoEffectTrackInfo.fromTrackInfo(viewModel.trackInfo),
                null
            )
        }
    }

    /**
     * 处理底部按钮点击事件
     */
    private fun handleBottomAction() {
        val isVipOrRewarded = UserVipManager.isVipActive()
        val isTryoutStarted = vipTryoutStarted
        // Any one of these skips the lock switch. For example, a VIP user on an ad-locked effect
        // (lockType 1) goes straight to material selection without seeing an ad.
        if (isVipOrRewarded || isTryoutStarted || !viewModel.isReady()) {
            openTryoutMaterial()
            return
        }
        when (viewModel.lockType) {
            0 -> {
                openTryoutMaterial()
            }

            1 -> {
                // Both checks are needed: a VIDEO_FINISHED state that isAdPending still reports as
                // pending goes to showAdLoadingState instead of unlocking.
                if (adStatus.getState() == AdState.VIDEO_FINISHED && !adStatus.isAdPending()) {
                    openTryoutMaterial()
                } else {
                    showAdLoadingState()
                }
            }

            2 -> {
                showSubscribeVipDialog()
            }

            4 -> {
                // Opens VipActivity with the action name under two keys, a true flag and the
                // action type, instead of showing the subscribe dialog used for lockType 2.
                val intent = Intent().apply {
                    putExtra(
                        StringDecoder.decode("", ""),
                        viewModel.actionName
                    )
                    putExtra(
                        StringDecoder.decode("", ""),
                        viewModel.actionName
                    )
                    putExtra(StringDecoder.decode("", ""), true)
                    putExtra(
                        StringDecoder.decode("", ""),
                        viewModel.actionType
                    )
                    setClass(this@AIEffectPreviewActivity, VipActivity::class.java)
                }
                startActivity(intent)
            }

            else -> {}
        }
    }

    /**
     * Bridges the callback-based permission request into a suspend call; each of onGranted and
     * onDenied resumes the waiting coroutine with the matching boolean.
     */
    private suspend fun checkPermission(): Boolean = suspendCoroutine { continuation ->
        PermissionHelper.requestPermissions(
            this,
            listOf(StringDecoder.decode("", "")),
            StringDecoder.decode("", ""),
            onGranted = {
                // 检查成功，返回 true 并恢复协程
                continuation.resume(true)
            },
            onDenied = {
                // 检查失败，返回 false 并恢复协程
                continuation.resume(false)
            },
            showTip = true
        )
    }

    private fun openTryoutMaterial() {
        // Set before navigating, so returning from material selection leaves the button unlocked.
        vipTryoutStarted = true
        ToastHelper.show(R.string.toast_start_tryout_vip_template, this)
        SelectMaterialActivity.start(this, viewModel.actionType)
    }

    /**
     * 设置底部按钮样式
     */
    private fun setupBottomButton() {
        // Only the list-launched, ad-locked case changes the button; every other combination keeps
        // the layout's default look.
        if (!viewModel.isReady()) return
        when (viewModel.lockType) {
            1 -> {
                // VIP users only get a tracking event, with no ad icon and no ad preload, because
                // handleBottomAction never asks them for an ad.
                if (UserVipManager.isVipActive()) {
                    trackAdEvent(StringDecoder.decode("", ""))
                    return
                }
                binding.tvBottomBtn.apply {
                    text = StringDecoder.decode("", "")
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ResourceUtils.getDrawable(R.drawable.drawable_ic_ai_effect_preview_bottom_btn_ad),
                        null,
                        null,
                        null
                    )
                    compoundDrawablePadding = DensityUtils2.dp2px(6, context)
                }
                // Preloads the ad as soon as the page opens, so it may already be LOADED when the
                // user taps and showAdLoadingState can show it at once.
                loadInteractiveAd()
            }
        }
    }

    /**
     * 显示订阅VIP对话框
     */
    private fun showSubscribeVipDialog() {
        // The dismiss callback handles two outcomes. A confirmed tap may open LoginActivity and
        // returns without unlocking. A finished result unlocks the tryout and opens material
        // selection.
        VipSubscribePlanDialog.newInstance(
            mode = viewModel.lockType,
            trackInfo = AnalyticsTracker.trackInfo,
            trackSource = viewModel.actionName + StringDecoder.decode("", ""),
            productKey = viewModel.actionName,
            sourceIndex = viewModel.actionType,
            dismissCallback = { subscribeBtnType ->
                if (subscribeBtnType.isConfirmed()) {
                    // LoginActivity opens only when isPhoneEligible returns true for this call
                    // with gotoLoginIfNot set.
                    if (UserVipManager.isPhoneEligible(gotoLoginIfNot = true)) {
                        LoginActivity.startNoClose(this)
                    }
                    return@newInstance
                }
                if (subscribeBtnType.isFinished()) {
                    vipTryoutStarted = true
                    openTryoutMaterial()
                }
            })
            .show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * 设置预览图或预览视频
     */
    private fun setPreviewView() {
        when {
            viewModel.isReady() -> run {
                // The !! relies on classifyItems being non-null whenever isReady() is true. When
                // no item matches specifyClassifyUrl, iconInfo is null, no image is loaded and the
                // title falls back to actionName.
                val iconInfo = viewModel.classifyItems!!.find {
                    it.classifyUrl == viewModel.specifyClassifyUrl
                }
                iconInfo?.bgUrlSmall?.let {
                    // Only a non-empty small background URL is loaded, with corner value 10 and
                    // the placeholder mipmap shown while it loads.
                    if (StringUtils2.isNotEmpty(it)) {
                        GlideImageLoader.loadRoundedPlaceholder(
                            this,
                            it,
                            binding.ivImagePreview,
                            10, 0, R.mipmap.img_placeholder
                        )
                    }
                }
                binding.tbTitle.tvToolbarTitle.text =
                    iconInfo?.name ?: viewModel.actionName
            }

            else -> run {
                // Action type 5 plays a video instead of a static image. It reuses the file in the
                // template directory if present, otherwise copies it from assets on the IO
                // dispatcher.
                if (viewModel.actionType == 5) {
                    lifecycleScope.launch {
                        val filePath = FileUtils.templateDir() + File.separator + StringDecoder.decode("", "")
                        var result = File(filePath).exists()
                        if (result.not()) {
                            // 本地不存在预览视频时从 assets 中拷贝
                            withContext(Dispatchers.IO) {
                                result = ResourceUtils.copyFileFromAssets(
                                    StringDecoder.decode("", ""),
                                    FileUtils.templateDir()
                                )
                            }
                        }
                        // If the file was neither present nor copied, the player stays hidden and
                        // the observer is never added.
                        if (result.not()) return@launch
                        withContext(Dispatchers.Main) {
                            binding.viewPlayer.apply {
                                visibility = View.VISIBLE
                                setVideoScalingMode(
                                    IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT
                                )
                                setDataSource(FileUtils.templateDir() + File.separator + StringDecoder.decode("", ""))
                                setAutoPlay(true)
                            }
                            // Added only after setDataSource so lifecycle events never reach a
                            // player that has no source.
                            lifecycle.addObserver(lifecycleObserver)
                        }
                    }
                }

                // Type 5 maps to 0 because its preview is the video above. Unknown action types
                // also get 0 and keep whatever the layout shows.
                val previewResId = when (viewModel.actionType) {
                    5 -> 0
                    1 -> R.drawable.img_volcengine_cartoon_preview
                    2 -> R.drawable.img_volcengine_face_pretty_preview
                    4 -> R.drawable.img_volcengine_convert_photo_preview
                    3 -> R.drawable.img_volcengine_all_age_generation_preview
                    7 -> R.drawable.img_volcengine_hair_style_preview
                    6 -> R.drawable.img_swap_gender_preview
                    9 -> R.drawable.img_style_trans_preview

                    else -> 0
                }
                if (previewResId != 0) {
                    binding.ivImagePreview.setImageResource(previewResId)
                }
            }
        }

    }

    /**
     * 启动对应编辑页处理所选的本地文件
     */
    fun onLocalFileSelected(localFile: LocalFile) {
        // Hair style (type 7) has its own launcher called with two empty strings. Every other type
        // passes the classify list and chosen URL so the edit page can offer the same categories.
        if (viewModel.actionType == 7) {
            AIEffectEditLauncher.startHairStyleEditActivity(this, localFile, viewModel.trackInfo, "", "")
        } else {
            // 启动对应编辑模板页进行处理
            AIEffectEditLauncher.startEditActivity(this, viewModel.actionType, localFile, viewModel.trackInfo, viewModel.classifyItems, viewModel.specifyClassifyUrl)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1028 -> {
                // A result counts only when it is RESULT_OK, has data and contains the file extra;
                // anything else is ignored with no message.
                if (resultCode == RESULT_OK && data != null && data.hasExtra(StringDecoder.decode("", ""))) {
                    onLocalFileSelected(localFile = data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile)
                }
            }
        }
    }

    /**
     * 显示加载广告
     */
    private fun showAdLoadingState() {
        // Checked in this order. LOADED and CLOSED both show the current ad, and LOADING only
        // shows a wait toast. Any other state, such as LOAD_FAILED, SHOW_FAILED, SHOWED, or a
        // finished video still pending, starts a reload with a "reloading" toast.
        adHelper?.reset()
        when {
            adStatus.getState() == AdState.LOADED -> {
                EventTracker.log(viewModel.tag, StringDecoder.decode("", ""))
                adHelper?.show(this)
                return
            }

            adStatus.getState() == AdState.CLOSED -> {
                adHelper?.show(this)
                return
            }

            else -> {
                val message: String
                if (adStatus.getState() == AdState.LOADING) {
                    message = getString(R.string.loading_plz_wait)
                } else {
                    message = getString(R.string.ad_load_failed_reloading_plz_wait)
                    loadInteractiveAd()
                }
                ToastUtils.showShort(message)
            }

        }
    }

    /**
     * 加载可交互广告
     */
    private fun loadInteractiveAd() {
        // The old loader is destroyed before a new one is built, so at most one listener writes
        // adStatus. The state then moves from PREPARING to LOADING just before load().
        adHelper?.destroy()
        trackAdEvent(StringDecoder.decode("", ""))
        adStatus.setState(AdState.PREPARING)
        adHelper =
            AdLoader2(this, AdRequest(AdProductIdConst.commonVideoAdId),
                AdContainer(),
                object : AdListener {
                    override fun onAdLoaded() {
                        EventTracker.log(viewModel.tag, StringDecoder.decode("", ""))
                        adStatus.setState(AdState.LOADED)
                    }

                    override fun onAdFailed(reason: String?) {
                        trackAdEvent(StringDecoder.decode("", ""), reason)
                        EventTracker.log(viewModel.tag, StringDecoder.decode("", "") + reason)
                        adStatus.setState(AdState.LOAD_FAILED)
                    }

                    override fun onAdClicked() {
                        setAdHeaderRewardTipView(true)
                    }

                    // While the ad is on screen, the three tip overlays are shown and a second
                    // interactive ad may be shown on top.
                    override fun onAdShowed() {
                        EventTracker.log(viewModel.tag, StringDecoder.decode("", ""))
                        adStatus.setState(AdState.SHOWED)

                        setAdShowSideTipView()
                        setAdShowCenterTipView()
                        setAdHeaderRewardTipView()

                        checkShowInteractiveAd()
                    }

                    override fun onAdError(error: AdError?) {
                        trackAdEvent(
                            StringDecoder.decode("", ""),
                            "${StringDecoder.decode("", "")}${error?.errorCode()}${StringDecoder.decode("", "")}${error?.errorMessage()}"
                        )
                        setAdShowSideTipView(true)
                        setAdShowCenterTipView(true)
                        setAdHeaderRewardTipView(true)
                    }

                    override fun onAdShowFailed() {
                        EventTracker.log(viewModel.tag, StringDecoder.decode("", ""))
                        ToastUtils.showShort(StringDecoder.decode("", ""))
                        adStatus.setState(AdState.SHOW_FAILED)
                    }

                    // onVideoFinished and onRewardFinish both mark the ad as VIDEO_FINISHED and
                    // remove every tip, so either callback is enough to unlock on the next tap.
                    override fun onVideoFinished() {
                        EventTracker.log(viewModel.tag, StringDecoder.decode("", ""))
                        adStatus.setState(AdState.VIDEO_FINISHED)
                        setAdShowSideTipView(true)
                        setAdShowCenterTipView(true)
                        setAdHeaderRewardTipView(true)
                    }

                    override fun onRewardFinish() {
                        EventTracker.log(viewModel.tag, StringDecoder.decode("", ""))
                        adStatus.setState(AdState.VIDEO_FINISHED)
                        setAdShowSideTipView(true)
                        setAdShowCenterTipView(true)
                        setAdHeaderRewardTipView(true)
                    }

                    // Only the skipped flag changes here. The state stays as it was, and
                    // isAdPending can still block unlocking later.
                    override fun onSkippedVideo() {
                        adStatus.setSkipped(true)
                        EventTracker.log(viewModel.tag, StringDecoder.decode("", ""))
                    }

                    // Closing is where unlocking is decided. Tips are removed first, then
                    // onTryoutClicked checks whether the reward was earned.
                    override fun onAdClosed() {
                        EventTracker.log(viewModel.tag, StringDecoder.decode("", ""))
                        adStatus.setState(AdState.CLOSED)
                        setAdShowSideTipView(true)
                        setAdShowCenterTipView(true)
                        setAdHeaderRewardTipView(true)
                        onTryoutClicked()
                    }
                })
        adStatus.setState(AdState.LOADING)
        adHelper?.load()
    }

    private fun onTryoutClicked() {
        // Unlocks when the ad info reports a reward or adStatus no longer considers the ad
        // pending. For example, a user who closes early with no reward and a pending ad gets the
        // "not finished" toast and a reload.
        val isAdRewarded = adHelper?.adInfo()?.isRewarded == true
        if (isAdRewarded || !adStatus.isAdPending()) {
            openTryoutMaterial()
        } else {
            ToastHelper.show(getString(R.string.ad_has_not_watch_finished_cannot_use), this)
            retryAdIfNotReady()
        }
    }

    /**
     * 显示交互式广告
     */
    private fun checkShowInteractiveAd() {
        // Nothing happens unless the ad platform reports ready. The helper is built for whichever
        // activity is on top at that moment and destroys itself when closed.
        if (UserVipManager.isAdPlatformReady().not()) return
        val topActivity = ActivityUtils.getTopActivity()
        val interactiveAdHelper = NiceTempAdHelper(topActivity, StringDecoder.decode("", ""))
        EventTracker.log(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + topActivity
        )
        interactiveAdHelper.show {
            true
        }
        interactiveAdHelper.closeCallback = {
            interactiveAdHelper.destroy()
        }
    }

    /**
     * 重试加载广告
     */
    private fun retryAdIfNotReady() {
        EventTracker.log(viewModel.tag, StringDecoder.decode("", ""))
        adHelper?.destroy()
        // Reloads only when adInfo() returns null, and the check is made after destroy().
        val isAdReady = adHelper?.adInfo() != null
        if (!isAdReady) {
            loadInteractiveAd()
            EventTracker.log(viewModel.tag, StringDecoder.decode("", ""))
        }
    }

    /**
     * 记录广告行为
     */
    private fun trackAdEvent(eventName: String, reason: String? = null) {
        // Every ad event carries the action name and the common video ad id. reason is null except
        // for failure and error events.
        AnalyticsTracker.trackAd(
            eventName,
            viewModel.actionName,
            null,
            AdProductIdConst.commonVideoAdId,
            reason
        )
    }

    /**
     * 显示或移除 SideTip
     */
    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            // Each tip method builds its own tag from the class simple name, and show and hide
            // calls find the overlay by that tag. Passing isAdClosed as true always removes it.
            val tag = this@AIEffectPreviewActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                AdLogger2.showSideTip(
                    StringDecoder.decode("", ""),
                    tag
                )
            }
        }
    }

    /**
     * 显示广告中间的跳转提示
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@AIEffectPreviewActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                // The center tip is inflated from the current top activity's inflater, stays for
                // 2500 ms and is then hidden by the same tag.
                val windowParams = LoadingTipHelper.createWindowParams(this@AIEffectPreviewActivity)
                val view = LoadingTipHelper.inflateLoadingTip(
                    LayoutInflater.from(ActivityUtils.getTopActivity())
                )
                AdLogger2.show(tag, view, windowParams)
                delay(2500)
                AdLogger2.hideRewardTip(tag)
            }
        }
    }

    /**
     * 显示广告顶部的跳转提示
     */
    private fun setAdHeaderRewardTipView(isAdClosed: Boolean = false) {
        // The header reward tip is controlled by an A/B switch. When the switch is off, neither
        // show nor hide runs.
        if (AbTestSwitches.isEid514().not()) return
        lifecycleScope.launch {
            val tag = this@AIEffectPreviewActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                AdLogger2.showRewardTip(tag)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the ad loader after the base teardown. Releasing the preview player is left to
        // the lifecycle observer's ON_DESTROY branch.
        adHelper?.destroy()
    }

    /**
     * 上报页面曝光
     */
    private fun reportPageView() {
        AnalyticsTracker.trackEffectEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromTrackInfo(viewModel.trackInfo),
            null
        )
    }

    /**
     * 启动器
     */
    companion object Launcher {
        @JvmField
        val EXTRA_KEY = StringDecoder.decode("", "")

        /**
         * 启动预览页面
         *
         * @param context 上下文
         * @param actionType 操作类型
         * @param lockType 锁定类型
         */
        fun launch(context: Context, actionType: Int, lockType: Int = 0) {
            // This entry passes only the action type and lock type, so isReady() path data such as
            // the classify list is absent and the static or video preview is used. A lockType of 0
            // opens material selection directly.
            context.startActivity(Intent().apply {
                putExtra("key_action_type", actionType)
                putExtra("lockType", lockType)
                setClass(context, AIEffectPreviewActivity::class.java)
            })
        }

        /**
         * 启动预览页面 => 存在分类列表数据
         *
         * @param context 上下文
         * @param classifyList 分类列表数据
         * @param specifyClassifyUrl 指定分类Url
         * @param lockType 锁定类型
         *
         */
        fun launchWithList(
            context: Context,
            classifyList: List<AIEffectClassifyInfoItem>,
            specifyClassifyUrl: String,
            lockType: Int = 0
        ) {
            // This entry sends the classify list and chosen URL under the view model's keys and no
            // action type. The list is copied into an ArrayList because
            // putParcelableArrayListExtra accepts only that type.
            context.startActivity(Intent().apply {
                // 分类列表数据
                putParcelableArrayListExtra(AIEffectPreviewVM.classifyInfoKey, ArrayList(classifyList.toList()))
                // 指定分类Url
                putExtra(AIEffectPreviewVM.specifyUrlKey, specifyClassifyUrl)
                putExtra("lockType", lockType)
                setClass(context, AIEffectPreviewActivity::class.java)
            })
        }
    }

}
