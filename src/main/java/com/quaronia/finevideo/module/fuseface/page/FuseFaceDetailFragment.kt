/*
 * Shows the detail page of one video template and decides how the user may open it in the editor.
 * Detail data comes either from setVideoSource before the view is built or from the view model's
 * LiveData, and bindDetail fills the header, cover, collect icon and shared analytics info from
 * it. Tapping the select button first waits for a permission result, then routes by VIP status and
 * templateLockType: straight to the editor, through a rewarded ad, or through the subscription
 * dialog. The rewarded ad is driven by an AdLoader2 whose listener callbacks move the shared
 * adStateHolder along and toggle the tip views. goToEdit turns the detail into a VideoDetailModel
 * and starts FuseFaceEditActivity.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.FragmentFuseFaceDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceDetailFragmentVM
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdLogger2
import unnamed.AdContainer
import unnamed.EventBus
import unnamed.Event
import unnamed.EventTracker
import unnamed.GlideImageLoader
import unnamed.AbTestSwitches
import unnamed.PermissionHelper
import unnamed.AnalyticsTracker
import unnamed.LoadingTipHelper
import unnamed.UserVipManager
import unnamed.isNotNullOrEmpty
import unnamed.showToast

/**
 * Holds the per-instance template and ad state. The view model supplies detail and collect results
 * through LiveData that initView observes.
 */
class FuseFaceDetailFragment :
    BaseVBFragment<FragmentFuseFaceDetailBinding, FuseFaceDetailFragmentVM>() {

    companion object {
        /**
         * Packs the category name, template source and index into the fragment arguments so they
         * survive recreation. initView reads them back and also passes the whole Bundle to the
         * view model.
         */
        fun newInstance(categoryName: String?, templateSource: Int, templateIndex: Int): FuseFaceDetailFragment {
            return FuseFaceDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("", templateSource)
                    putString("", categoryName)
                    putInt("", templateIndex)
                }
            }
        }
    }

    private val logTag = ""
    private var collectAnimator: AnimatorSet? = null
    private var tipAnimator: AnimatorSet? = null
    private var categoryName: String? = null
    private var templateIndex: Int = 0
    /**
     * Tracks where the rewarded ad is in its lifecycle. The select button checks it to decide
     * whether the reward has already been earned.
     */
    private var adStateHolder = AdStateHolder()
    /**
     * The current loader. loadRewardAd destroys it and replaces it, so at most one loader created
     * here stays referenced.
     */
    private var rewardAd: AdLoader2? = null
    /**
     * Set by setVideoSource when only a code is known. initView loads the detail with it when no
     * full detail was supplied.
     */
    private var pendingTemplateId: String? = null
    /**
     * Null until a detail arrives, and cleared again in onDestroyView. goToEdit dereferences it
     * with !!, so it must be loaded before the editor path runs.
     */
    private var videoDetail: VideoDetailResponse? = null
    private var templateSource: Int = -1
    /**
     * Limits handleTemplateLockType to starting the ad preload once, even though bindDetail can
     * run several times. It is never set back to true.
     */
    private var shouldShowRewardAd = true

    override fun initView(savedInstanceState: Bundle?) {
        // Missing arguments fall back to source -1 and index 0. orEmpty makes categoryName
        // non-null from here on.
        templateSource = arguments?.getInt("") ?: -1
        categoryName = arguments?.getString("").orEmpty()
        templateIndex = arguments?.getInt("") ?: 0

        viewModel.handleArguments(arguments)
        // Each detail emission replaces videoDetail and rebinds the whole view.
        viewModel.getVideoDetailData().observe(this) { detail ->
            videoDetail = detail
            bindDetail()
        }
        // On each collect result the local isCollect flag is flipped. The toast, the bus event and
        // the icon then follow the new flag value.
        viewModel.getCollectStateData().observe(this) { isCollected ->
            val detail = videoDetail ?: return@observe
            detail.isCollect = !detail.isCollect
            val message = if (detail.isCollect) {
                ""
            } else {
                ""
            }
            message.showToast(requireContext())
            EventBus.getDefault().post(Event<Any>(10017))
            val icon = if (detail.isCollect) {
                R.mipmap.ic_detail_collected
            } else {
                R.mipmap.ic_detail_collect
            }
            binding.ivCollect.setImageResource(icon)
        }

        // A detail passed through setVideoSource before the view existed is bound immediately.
        // Otherwise the view model loads it by pendingTemplateId.
        if (videoDetail != null) {
            bindDetail()
        } else {
            viewModel.loadVideoDetail(pendingTemplateId)
        }

        binding.ivCollect.setOnClickListener {
            // Nothing is sent until the detail has loaded. collectVideo receives 1 when the
            // template is currently collected and 0 when it is not.
            videoDetail?.let { detail ->
                viewModel.collectVideo(detail.videoTemplateId, if (detail.isCollect) 1 else 0)
            }
            AnalyticsTracker.trackInfo?.let {
                AnalyticsTracker.track("", it, null)
            }
        }

        binding.btnSelectPic.setOnClickListener {
            AnalyticsTracker.trackInfo?.let {
                AnalyticsTracker.track("", it)
            }
            onDownloadMaterialBtnClick()
        }
        // Only non-VIP users are sent to the VIP page. For active VIPs the tap does nothing.
        binding.tvVipTips.setOnClickListener {
            if (!UserVipManager.isVipActive()) {
                VipActivity.start(
                    requireActivity(),
                    this.getString(R.string.title_upgrade_vip),
                    1009,
                    videoDetail?.name,
                    sourceFlag = "",
                )
            }
        }
    }

    private fun bindDetail() {
        // A missing detail counts as lock type 2, which handleTemplateLockType ignores. Only type
        // 1 triggers any work there.
        val lockType = videoDetail?.templateLockType ?: 2
        handleTemplateLockType(lockType)

        binding.ivHead.isVisible = true
        // An empty or missing avatar URL falls back to the launcher icon, and an empty nickname
        // falls back to the app name.
        if (videoDetail?.userAvatarUrl.isNotNullOrEmpty()) {
            GlideImageLoader.loadCircleWithPlaceholders(
                requireContext(),
                videoDetail?.userAvatarUrl,
                binding.ivHead,
                R.mipmap.ic_mine_default_avatar,
                R.mipmap.ic_mine_default_avatar
            )
        } else {
            GlideImageLoader.loadLauncherIcon(mActivity, binding.ivHead)
        }

        binding.tvUsername.text =
            if (videoDetail?.userNickname.isNotNullOrEmpty()) videoDetail?.userNickname else this.getString(R.string.app_name)

        binding.ivCollect.setImageResource(
            if (videoDetail?.isCollect == true) R.mipmap.ic_detail_collected else R.mipmap.ic_detail_collect
        )

        GlideImageLoader.loadRemoteOrWebp(
            requireContext(),
            0,
            videoDetail?.coverUrl,
            videoDetail?.coverGifUrl,
            binding.ivCover
        )

        // Rebuilds the shared AnalyticsTracker.trackInfo on every bind. The click handlers, ad
        // events and subscribe dialog all read this same object later. For example, category
        // "Funny" and name "Smile" give the label "Funny-Smile", and a null name gives
        // "Funny-null".
        AnalyticsTracker.trackInfo = (
            VideoEffectTrackInfo(
                videoDetail?.templateLockType ?: 2,
                "",
                categoryName.toString(),
                videoDetail?.name.toString(),
                "$categoryName-${videoDetail?.name}",
                videoDetail?.id.toString(),
            )
        )
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.track("", it)
        }
    }

    private fun handleTemplateLockType(lockType: Int) {
        // Only lock type 1 preloads a rewarded ad, and only on the first qualifying bind. VIP
        // users return before the flag is cleared, so a later bind checks their status again.
        if (lockType == 1 && shouldShowRewardAd) {
            if (UserVipManager.isVipActive()) {
                trackTemplateEvent("", null)
                return
            }
            shouldShowRewardAd = false
            binding.btnSelectPic.text = ""
            loadRewardAd()
        }
    }

    /**
     * Only takes effect if called before initView. A full detail takes priority over the code. A
     * null detail with an empty code changes nothing.
     */
    fun setVideoSource(videoCode: String?, detail: VideoDetailResponse?) {
        if (detail != null) {
            videoDetail = detail
        } else if (videoCode.isNotNullOrEmpty()) {
            pendingTemplateId = videoCode
        }
    }

    private fun showSubscribeVipDialog(){
        // A missing detail gives mode 0 here, unlike the default of 2 in bindDetail. Lock type 2
        // selects one product key, and every other value selects the other.
        val lockType = videoDetail?.templateLockType ?: 0
        val pkgName = if (lockType == 2) {
            ""
        } else {
            ""
        }
        // If the dialog reports a confirmed purchase, the event is tracked and login opens when
        // needed. If it reports finished instead, the user goes straight to the editor.
        VipSubscribePlanDialog.newInstance(
            mode = lockType,
            trackInfo = AnalyticsTracker.trackInfo,
            productKey = pkgName,
            trackSource = "",
            sourceIndex = 10,
            dismissCallback = {
                if (it.isConfirmed) {
                    AnalyticsTracker.trackInfo?.let {
                        AnalyticsTracker.track("", it)
                    }
                    if (UserVipManager.needLogin(true)) {
                        LoginActivity.startNoCloseFromFragment(this@FuseFaceDetailFragment)
                    }
                }else if(it.isFinished){
                    goToEdit()
                    AnalyticsTracker.trackInfo?.let {
                        AnalyticsTracker.track("", it)
                    }
                }
            }
        ).show(childFragmentManager,"")
    }

    private fun onDownloadMaterialBtnClick() {
        // Runs in lifecycleScope so that waiting for the permission result suspends instead of
        // blocking. The coroutine is cancelled with the fragment's lifecycle.
        lifecycleScope.launch {
            val hasPermission = checkPermission()
            if (!hasPermission) return@launch

            // VIP users skip every lock-type check.
            if (UserVipManager.isVipActive()) {
                goToEdit()
                return@launch
            }
            // Only lock types 0, 1, 2 and 4 are handled. Any other value, or a null detail, leaves
            // the click with no effect.
            when (videoDetail?.templateLockType) {
                0 -> goToEdit()
                1 -> {
                    EventTracker.track(
                        logTag,
                        "${""}${adStateHolder.currentState}${""}${adStateHolder.isAdPending()}"
                    )
                    // The reward counts as earned only when the last state is VIDEO_FINISHED and
                    // the holder reports nothing pending. In every other case showRewardAd plays
                    // the ad or reloads it.
                    if (adStateHolder.currentState == AdState.VIDEO_FINISHED && !adStateHolder.isAdPending()) {
                        goToEdit()
                    } else {
                        showRewardAd()
                    }
                }
                2, 4 -> {
                    showSubscribeVipDialog()
                }
            }
        }
    }

    /**
     * Turns the callback-style permission request into a suspend Boolean. suspendCoroutine throws
     * if resumed twice, so only one of onGranted or onDenied may fire. If neither fires, the click
     * coroutine waits until the scope is cancelled.
     */
    private suspend fun checkPermission(): Boolean = suspendCoroutine { continuation ->
        PermissionHelper.requestPermissions(
            requireActivity(),
            listOf(""),
            "",
            onGranted = {
                continuation.resume(true)
            },
            onDenied = {
                continuation.resume(false)
            },
            showTip = true
        )
    }

    /**
     * The state moves to PREPARING, then LOADING just before load(). The listener callbacks
     * advance it from there.
     */
    private fun loadRewardAd() {
        rewardAd?.destroy()
        trackTemplateEvent("", null)
        adStateHolder.changeState(AdState.PREPARING)
        rewardAd = AdLoader2(
            requireActivity(),
            AdRequest(AdProductIdConst.commonVideoAdId),
            AdContainer().apply {
                // The ad scene depends on isVipVideo, meaning videoType 2 or 3.
                scene = if (isVipVideo()) {
                    ""
                } else {
                    ""
                }
            },
            object : AdListener {
                override fun onAdLoaded() {
                    EventTracker.track(logTag, "")
                    adStateHolder.changeState(AdState.LOADED)
                }

                // Both failure callbacks set LOAD_FAILED, so the next showRewardAd shows a toast
                // and reloads.
                override fun onAdError(error: AdError?) {
                    trackTemplateEvent("", "${""}${error?.errorCode()}${""}${error?.errorMessage()}")
                    adStateHolder.changeState(AdState.LOAD_FAILED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    setAdHeaderRewardTipView(true)
                }

                // Passing false shows the side, center and header tips while the ad plays. Every
                // other terminal callback passes true to hide them.
                override fun onAdShowed() {
                    EventTracker.track(logTag, "")
                    adStateHolder.changeState(AdState.SHOWED)
                    setAdShowSideTipView(false)
                    setAdShowCenterTipView(false)
                    setAdHeaderRewardTipView(false)
                }

                // A skip only sets the skipped flag and leaves the current state unchanged.
                override fun onSkippedVideo() {
                    adStateHolder.setSkipped(true)
                    EventTracker.track(logTag, "")
                }

                // Both completion callbacks set VIDEO_FINISHED, which is the state the select
                // button accepts as a finished reward.
                override fun onVideoCompleted() {
                    EventTracker.track(logTag, "")
                    adStateHolder.changeState(AdState.VIDEO_FINISHED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    setAdHeaderRewardTipView(true)
                }

                override fun onVideoFinished() {
                    EventTracker.track(logTag, "")
                    adStateHolder.changeState(AdState.VIDEO_FINISHED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    setAdHeaderRewardTipView(true)
                }

                // After hiding the tips, tryUseTemplate decides between opening the editor and
                // loading a fresh ad.
                override fun onAdClosed() {
                    EventTracker.track(logTag, "")
                    adStateHolder.changeState(AdState.CLOSED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    setAdHeaderRewardTipView(true)
                    tryUseTemplate()
                }

                // SHOW_FAILED falls into the reload branch of showRewardAd on the next tap.
                override fun onAdShowFailed() {
                    EventTracker.track(logTag, "")
                    ToastUtils.showShort("")
                    adStateHolder.changeState(AdState.SHOW_FAILED)
                }

                // Only the header tip is hidden here.
                override fun onRewardFinish() {
                    setAdHeaderRewardTipView(true)
                }

                override fun onAdFailed(error: String?) {
                    trackTemplateEvent("", error)
                    EventTracker.track(logTag, "${""}$error")
                    adStateHolder.changeState(AdState.LOAD_FAILED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    setAdHeaderRewardTipView(true)
                }

            }
        )
        adStateHolder.changeState(AdState.LOADING)
        rewardAd?.load()
    }

    private fun showRewardAd() {
        rewardAd?.release()
        // Only a LOADED ad is shown. LOADING asks the user to wait. Every other state reloads, for
        // example CLOSED after an unrewarded close, or LOAD_FAILED.
        if (adStateHolder.currentState == AdState.LOADED) {
            rewardAd?.show(requireActivity())
            EventTracker.track(logTag, "")
        } else {
            if (adStateHolder.currentState == AdState.LOADING) {
                ToastUtils.showShort(
                    this.getString(R.string.loading_plz_wait)
                )
            } else {
                ToastUtils.showShort(
                    this.getString(R.string.ad_load_failed_reloading_plz_wait)
                )
                loadRewardAd()
            }
        }
    }

    /**
     * Every template event carries the current trackInfo's type and template plus the common video
     * ad id. A null trackInfo sends nulls for both fields.
     */
    private fun trackTemplateEvent(type: String, failureMsg: String? = null) {
        AnalyticsTracker.trackEvent(
            type,
            AnalyticsTracker.trackInfo?.templateType,
            AnalyticsTracker.trackInfo?.template,
            AdProductIdConst.commonVideoAdId,
            failureMsg
        )
    }

    private fun tryUseTemplate() {
        // The editor is blocked only when the current ad is not marked rewarded and the holder
        // still reports a pending ad. For example, closing early gives isRewarded false and
        // pending true, which leads to a toast and a reload. A rewarded ad goes to the editor.
        val shouldProceedWithoutReward = (rewardAd?.currentAd?.isRewarded != true) && adStateHolder.isAdPending()
        if (shouldProceedWithoutReward) {
            this.getString(R.string.ad_has_not_watch_finished_cannot_use).showToast(requireContext())
            loadRewardAd()
        } else {
            goToEdit()
        }
    }

    private fun goToEdit() {
        // The JSON URLs are captured first because the model takes them through property setters
        // after construction rather than as constructor arguments.
        val detail = videoDetail
        val templateId = detail?.videoTemplateId
        val configJsonUrl = detail?.configJsonUrl
        val uiJsonUrl = detail?.uiJsonUrl
        val extraJsonUrl = detail?.extraJsonUrl
        var videoDetailModel = VideoDetailModel(
            videoCode = detail?.videoTemplateId,
            name = detail?.name,
            tempType = getTemplateTypeCode(),
            desc = detail?.description.orEmpty(),
            tempSource = templateSource,
            coverUrl = detail?.coverUrl,
            coverMiniUrl = detail?.coverUrlShort,
            coverWebpUrl = detail?.coverGifUrl,
            coverBase64 = "",
            thumPath = detail?.sharePath,
            originalId = detail?.originalId,
            categoryName = categoryName,
            tempStatus = "",
            topicId = "",
            lockType = videoDetail!!.templateLockType,
            tabIndex = templateIndex,
            editCount = 0,
            duration = videoDetail!!.replaceSeconds,
            captureYCoordinate = videoDetail!!.captureYCoordinate,
            picNums = videoDetail!!.picNums,
            textNums = videoDetail!!.textNums,
            isRealCustomMaterial = detail?.backgroundPicMode == 0,
            headTailTemplateId = -1,
            vipTryTimes = videoDetail!!.vipTryTimes
        )
        videoDetailModel.apply {
            this.configJsonUrl = configJsonUrl
            this.uiJsonUrl = uiJsonUrl
            this.extraJsonUrl = extraJsonUrl
            // A missing videoType defaults to 3.
            videoType = videoDetail?.videoType ?: 3
        }
        // The editor opens only when the template id and all three JSON URLs are non-empty, and
        // only after a second permission grant. A denial does nothing, and any missing URL shows a
        // toast instead.
        if (templateId.isNotNullOrEmpty() &&
            configJsonUrl.isNotNullOrEmpty() &&
            uiJsonUrl.isNotNullOrEmpty() &&
            extraJsonUrl.isNotNullOrEmpty()
        ) {
            PermissionHelper.requestPermissions(
                requireActivity(),
                listOf(""),
                "",
                onGranted = {
                    FuseFaceEditActivity.start(requireContext(), videoDetailModel)
                },
                onDenied = {},
                showTip = true
            )
        } else {
            toast(this.getString(R.string.toast_get_template_detail_faild))
        }
    }

    /**
     * Returns 3 for videoType 2 or 3. Any other type, or a missing detail, gives 1.
     */
    private fun getTemplateTypeCode(): Int {
        return if (isVipVideo()) 3 else 1
    }

    private fun isVipVideo(): Boolean {
        return videoDetail != null &&
            (videoDetail!!.videoType == 2 || videoDetail!!.videoType == 3)
    }

    private fun setAdHeaderRewardTipView(isAdClosed: Boolean) {
        // Only the header tip checks the A/B switch. All three tip helpers launch in
        // lifecycleScope and hide through hideRewardTip using the same class-name-based tag.
        if (!AbTestSwitches.isRewardTipEnabled()) return
        lifecycleScope.launch {
            val tipTag = this@FuseFaceDetailFragment.javaClass.simpleName + ""
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tipTag)
            } else {
                AdLogger2.showRewardTip(tipTag)
            }
        }
    }

    private fun setAdShowCenterTipView(isAdClosed: Boolean) {
        lifecycleScope.launch {
            val tipTag = this@FuseFaceDetailFragment.javaClass.simpleName + ""
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tipTag)
            } else {
                // The center tip is inflated from the current top activity and hidden again after
                // the delay. If the scope is cancelled during the delay, the hide call is skipped.
                val layoutParams = LoadingTipHelper.createWindowParams(requireContext())
                val tipView =
                    LoadingTipHelper.inflateLoadingTip(LayoutInflater.from(ActivityUtils.getTopActivity()))
                AdLogger2.showView(tipTag, tipView, layoutParams)
                // keep the center tip on screen for 2.5 seconds
                delay(2500L)
                AdLogger2.hideRewardTip(tipTag)
            }
        }
    }

    private fun setAdShowSideTipView(isAdClosed: Boolean) {
        lifecycleScope.launch {
            val tipTag = this@FuseFaceDetailFragment.javaClass.simpleName + ""
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tipTag)
            } else {
                AdLogger2.showSideTip("", tipTag)
            }
        }
    }

    /**
     * The animators and the ad loader are released before super. Clearing videoDetail makes the
     * next initView take the load path with pendingTemplateId instead of rebinding old data.
     */
    override fun onDestroyView() {
        collectAnimator?.cancel()
        tipAnimator?.cancel()
        rewardAd?.destroy()
        videoDetail = null
        super.onDestroyView()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFuseFaceDetailBinding {
        return FragmentFuseFaceDetailBinding.inflate(inflater)
    }
}
