/*
 * Shows one template's detail page. It loads the detail through the view model, binds the author
 * info, cover, collect state and an Aliyun video preview, and decides what the make button does. A
 * make click goes straight to the making page for VIP, free or already-unlocked users; otherwise
 * the lock type picks a rewarded ad, an unlock page or the VIP page. The results of those pages
 * come back through onActivityResult, which either opens the making page or asks for a portrait
 * through the add-portrait and upload dialogs. The rewarded ad's progress is shared through
 * adStateHolder and adLoadRequested between the ad listener, showAd and handleAdNotFinished.
 * viewModel.requesting carries an unlock across these steps until gotoMakingPage resets it.
 */
package com.quaronia.finevideo.module.photosing.detail.page

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.FragmentPhotoSingDetailBinding
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import com.quaronia.finevideo.module.camera.FaceCameraActivity
import com.quaronia.finevideo.module.detail.face.FaceDetailAddPortraitDialog
import com.quaronia.finevideo.module.detail.face.FaceDetailUploadPhotoDialog
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.photosing.detail.vm.PhotoSingDetailVM
import com.quaronia.finevideo.module.photosing.making.page.PhotoSingMakingActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdFocusedUserRepository
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AnalyticsTracker
import unnamed.ChannelConfig
import unnamed.ClickGuard
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.Event
import unnamed.GlideImageLoader
import unnamed.DpRoundedTransformation
import unnamed.StringDecoder
import unnamed.LoadingTipHelper
import unnamed.LocalFace
import unnamed.AbTestSwitches
import unnamed.PermissionHelper
import unnamed.RxTransformer
import unnamed.StringUtils2
import unnamed.ToastHelper
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import unnamed.UserVipManager
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation

/**
 * One onClick serves the back, collect and both make-button views, dispatching on the clicked view
 * id.
 */
class PhotoSingDetailFragment : BaseVBFragment<FragmentPhotoSingDetailBinding, PhotoSingDetailVM>(),
    View.OnClickListener {

    companion object {
        /**
         * Tag passed to EventTracker.log in handleAdNotFinished and loadRewardAd.
         */
        val logTag = StringDecoder.decode("", "")

        /**
         * Both values go into the fragment arguments under two keys; initView and
         * onFragmentVisible read them back into viewModel.workId and viewModel.pendingPath.
         */
        fun newInstance(categoryName: String?, templateId: String): PhotoSingDetailFragment {
            val args = Bundle()
            args.putString(StringDecoder.decode("", ""), templateId)
            args.putString(StringDecoder.decode("", ""), categoryName)
            val fragment = PhotoSingDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Event bus subscription made in initView and disposed in onDestroyView.
     */
    private var busSubscription: Disposable? = null
    /**
     * Kept so that a material picked by an activity result can dismiss this dialog; the dialog's
     * onClose clears it.
     */
    private var addPortraitDialog: FaceDetailAddPortraitDialog? = null
    /**
     * Kept for the same result-handling dismissal; a non-null value is the signal that the pick
     * came through the dialog flow.
     */
    private var uploadPhotoDialog: FaceDetailUploadPhotoDialog? = null
    /**
     * At most one loading dialog is tracked; showAdLoadingDialog dismisses the previous one before
     * replacing it.
     */
    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null
    /**
     * Replaced on every loadRewardAd call, and the previous loader is destroyed first.
     */
    private var rewardAd: AdLoader2? = null
    /**
     * Set when the user asks for the ad before it has loaded; onAdLoaded then shows the ad at once
     * and clears the flag.
     */
    private var adLoadRequested = false
    /**
     * Holds the rewarded ad's current state; showAd and handleAdNotFinished branch on it.
     */
    private val adStateHolder = AdStateHolder()

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentPhotoSingDetailBinding {
        // Inflated without the container, so the root does not take layout params from the parent.
        return FragmentPhotoSingDetailBinding.inflate(inflater)
    }

    override fun initImmersionBar() {
        // Transparent status bar with light status text; keyboardEnable lets the layout move for
        // the soft keyboard.
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    override fun initView(bundle: Bundle?) {
        UserVipManager.markFirstLaunchDone()
        // The argument values are copied into the view model before loadVideoDetail is triggered
        // on the next lines.
        viewModel.workId = arguments?.getString(StringDecoder.decode("", ""))
        viewModel.pendingPath = arguments?.getString(StringDecoder.decode("", ""))
        viewModel.loadVideoDetail()
        // Counted once per view creation; the make button calls addPreviewNum again on each click.
        viewModel.addPreviewNumOnce()
        binding.ivBack.setOnClickListener(this)
        binding.ivCollect.setOnClickListener(this)
        binding.flBtnMake.setOnClickListener(this)
        binding.ivBtnMake.setOnClickListener(this)
        // Every Event posted on the global bus is passed to handleVideoPlayEvent, which reacts
        // only to codes 20001 and 20002.
        busSubscription = EventBus.getInstance()
            .toObservable(Event::class.java).compose(RxTransformer<Event<*>>())
            .subscribe { event: Event<*> -> handleVideoPlayEvent(event) }
        // Detail, play-auth and collect results arrive as LiveData tied to this fragment's
        // lifecycle and drive the binding, playback and collect icon.
        viewModel.videoDetailLiveDataValue.observe(this) { response: VideoDetailResponse? ->
            this.onVideoDetailChanged(
                response
            )
        }
        viewModel.playLiveDataValue.observe(
            this
        ) { response: PlayResponse -> this.startAliyunPlay(response) }
        viewModel.collectLiveDataValue.observe(this) { success: Boolean ->
            this.onCollectChanged(
                success
            )
        }
    }

    /**
     * 1028 is the code selectMaterial passes to SelectMaterialActivity and 1039 the code passed to
     * VipActivity; 1040, 1041 and 1042 are matched here and not started in this file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result can arrive after the view is gone; binding, dialogs and the making flow all
        // need the view, so the result is dropped.
        if (view == null) return
        when (requestCode) {
            1028 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The picked file is wrapped as a LocalFace stamped with the current time
                        // and becomes the view model's current material before the making page
                        // opens.
                        val materialFile =
                            data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile?
                        materialFile?.let {
                            val face = LocalFace(
                                path = it.path,
                                createTime = System.currentTimeMillis()
                            )
                            viewModel.currentMaterial = face
                            // Both portrait dialogs are closed and forgotten, so a later make
                            // click starts from a fresh dialog.
                            if (uploadPhotoDialog != null) {
                                addPortraitDialog?.dismiss()
                                uploadPhotoDialog?.dismiss()
                                addPortraitDialog = null
                                uploadPhotoDialog = null
                            }
                            gotoMakingPage()
                        }
                    }
                }
            }

            1039 -> {
                if (resultCode == Activity.RESULT_OK) {
                    gotoMakingPage()
                }
            }

            1041 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Two boolean extras, both false when absent; either one set counts as an
                    // unlock, and only the first also records the ad lock type.
                    val unlockedByAd = data?.getBooleanExtra(
                        StringDecoder.decode("", ""), false
                    ) ?: false
                    val unlockedOtherwise = data?.getBooleanExtra(
                        StringDecoder.decode("", ""), false
                    ) ?: false
                    if (unlockedByAd || unlockedOtherwise) {
                        if (unlockedByAd) {
                            AnalyticsTracker.trackInfo?.videoAdLockType =
                                StringDecoder.decode("", "")
                        }
                        // The tracked action name depends on which extra reported the unlock.
                        val trackFreeAction =
                            if (unlockedByAd) StringDecoder.decode("", "") else StringDecoder.decode(
                                "",
                                ""
                            )
                        AnalyticsTracker.trackInfo?.let {
                            AnalyticsTracker.trackEffectEvent(trackFreeAction, it, null)
                        }
                        // With no material yet, requesting is set so the next make click skips the
                        // lock check and the making page gets the unlocked-by-request flag, and
                        // the user is asked for a portrait.
                        if (viewModel.hasMaterialFile()) {
                            gotoMakingPage()
                        } else {
                            viewModel.requesting = true
                            showAddPortraitDialog()
                        }
                    }
                }
            }

            1040 -> {
                // requesting ends up true for any result other than RESULT_OK and false for
                // RESULT_OK; a true boolean extra also finishes the host activity.
                val success = resultCode != Activity.RESULT_OK
                if (data?.getBooleanExtra(StringDecoder.decode("", ""), false) == true) {
                    requireActivity().finish()
                }
                viewModel.requesting = success
            }

            1042 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra ends handling; the extra is then cast to LocalFile and only
                    // its path is kept.
                    val extra = data?.getSerializableExtra(StringDecoder.decode("", "")) ?: return
                    val path = (extra as LocalFile).path
                    val face = LocalFace(path = path, createTime = System.currentTimeMillis())
                    viewModel.currentMaterial = face
                    // Same dialog cleanup as for 1028 before opening the making page.
                    if (uploadPhotoDialog != null) {
                        addPortraitDialog?.dismiss()
                        uploadPhotoDialog?.dismiss()
                        addPortraitDialog = null
                        uploadPhotoDialog = null
                    }
                    gotoMakingPage()
                }
            }
        }
    }

    /**
     * On each visibility change: if the detail is not loaded yet, the arguments are copied again
     * and a load starts; bindVideoDetail will then set up the ad and the guide. Otherwise a fresh
     * rewarded ad is loaded for locked types and the guide animation plays again.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (viewModel.videoDetail == null) {
            viewModel.workId = arguments?.getString(StringDecoder.decode("", ""))
            viewModel.pendingPath = arguments?.getString(StringDecoder.decode("", ""))
            viewModel.loadVideoDetail()
            return
        }
        val response = viewModel.videoDetail!!
        if (viewModel.isLockedType(response.lockType)) {
            loadRewardAd()
        }
        showMakeGuideAnimation()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Clicks before the detail exists, and rapid repeat clicks, are ignored, but both exits
        // still report the click to the tracking helper.
        if (viewModel.videoDetail == null || ClickGuard.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                viewModel.startEffectTrack(StringDecoder.decode("", ""))
                requireActivity().finish()
            }

            R.id.iv_collect -> {
                viewModel.toggleCollect()
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it, null)
                }
            }

            // The frame and the image of the make button share one handler; each click enables
            // autoplay and counts a preview before the lock check.
            binding.flBtnMake.id, binding.ivBtnMake.id -> {
                viewModel.autoPlay = true
                viewModel.addPreviewNum()
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it, null)
                }
                onMakeClicked()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The bus subscription is disposed and the player released together with the view, so no later
     * bus event touches the released player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        busSubscription?.dispose()
        binding.cvvVideo.release()
    }

    override fun onPause() {
        super.onPause()
        // enabled is false while paused, so a play auth arriving now prepares the player without
        // autoplay.
        viewModel.enabled = false
        val response = viewModel.videoDetail
        if (response != null) {
            // Only after the detail has loaded is the player paused and blocked from playing; it
            // becomes playable again through bus event 20002.
            if (!binding.cvvVideo.isPaused()) {
                binding.cvvVideo.pause()
            }
            binding.cvvVideo.setCanPlay(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // This only re-enables autoplay for later prepares; it does not resume the player.
        viewModel.enabled = true
    }

    /**
     * Runs when the ad closes. If the ad reports a reward, or the state holder says no ad is
     * pending, the unlock is recorded in requesting and the making page opens; otherwise the user
     * is told the ad was not finished and a new ad is loaded for the next try.
     */
    private fun handleAdNotFinished() {
        if (rewardAd?.adInfo()?.isRewarded == true || !adStateHolder.isAdPending()) {
            viewModel.requesting = true
            gotoMakingPage()
            return
        }
        EventTracker.log(
            logTag, StringDecoder.decode("", "")
        )
        ToastHelper.show(
            getString(R.string.ad_has_not_watch_finished_cannot_use),
            requireContext()
        )
        loadRewardAd()
    }

    /**
     * Wraps the callback-based permission request in a coroutine: it resumes with true when
     * granted and false when denied, so it must run inside a coroutine such as lifecycleScope.
     */
    private suspend fun checkCameraPermission(): Boolean = suspendCoroutine { cont ->
        PermissionHelper.requestPermissions(
            this.requireActivity(),
            listOf(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            ),
            StringDecoder.decode("", ""),
            { cont.resume(true) },
            { cont.resume(false) },
            true
        )
    }

    /**
     * Same bridge as checkCameraPermission but for one permission, used before opening the
     * material picker.
     */
    private suspend fun checkPermission(): Boolean = suspendCoroutine { cont ->
        PermissionHelper.requestPermissions(
            this.requireActivity(),
            listOf(StringDecoder.decode("", "")),
            StringDecoder.decode("", ""),
            { cont.resume(true) },
            { cont.resume(false) },
            true
        )
    }

    /**
     * VIP, an earlier unlock (requesting) or the free switch bypass all locks. Otherwise lockType
     * 1 shows the rewarded ad, 2 shows the ad when checkAdUnlock allows and else the unlock page,
     * 4 shows the ad when checkAdUnlock allows and else the VIP page with code 1039, 0 is free,
     * and any other value does nothing. Example: lockType 4, not VIP, checkAdUnlock false leads to
     * VipActivity; a RESULT_OK reply for 1039 then opens the making page.
     */
    private fun onMakeClicked() {
        if (UserVipManager.isVipActive() || viewModel.requesting || AbTestSwitches.isFree()) {
            gotoMakingPage()
            return
        }
        when (viewModel.videoDetail?.lockType) {
            1 -> {
                showAd()
            }

            2 -> {
                if (viewModel.videoDetail == null) {
                    ToastHelper.show(
                        StringDecoder.decode("", ""),
                        requireContext()
                    )
                    return
                }
                if (viewModel.checkAdUnlock()) {
                    showAd()
                } else {
                    VipOrAdUnLockPageActivity.launchWithDetail(
                        requireActivity(),
                        viewModel.videoDetail!!,
                        AnalyticsTracker.trackInfo,
                        true
                    )
                }
            }

            4 -> {
                if (viewModel.videoDetail == null) {
                    ToastHelper.show(
                        StringDecoder.decode("", ""),
                        requireContext()
                    )
                    return
                }
                if (viewModel.checkAdUnlock()) {
                    showAd()
                    return
                }
                VipActivity.startFromVideoDetail(
                    requireActivity(),
                    viewModel.videoDetail!!,
                    1039,
                    "",
                    ""
                )
            }

            0 -> {
                gotoMakingPage()
            }

            else -> {}
        }
    }

    /**
     * 初始化激励广告
     */
    private fun loadRewardAd() {
        // The old loader is destroyed before being replaced, and the state goes to PREPARING while
        // the new loader and its listener are built.
        rewardAd?.destroy()
        adStateHolder.setState(AdState.PREPARING)

        val adContainer = AdContainer()
        rewardAd = AdLoader2(
            requireActivity(), AdRequest(
                AdProductIdConst.commonVideoAdId
            ), adContainer, object : AdListener {

                // Marks the ad as loaded; it is shown here only if showAd asked for it while
                // loading, otherwise showAd shows it on the next click.
                override fun onAdLoaded() {
                    adStateHolder.setState(AdState.LOADED)
                    if (!adLoadRequested) return
                    adLoadRequested = false
                    dismissAdLoadingDialog(true)
                    rewardAd?.show(requireActivity())
                }

                // After closing, handleAdNotFinished decides between opening the making page and
                // reloading the ad; the overlay tip is removed.
                override fun onAdClosed() {
                    adStateHolder.setState(AdState.CLOSED)
                    handleAdNotFinished()
                    setAdShowCenterTipView(true)
                }

                // A show failure leaves the state at SHOW_FAILED, so the next showAd reloads
                // instead of showing.
                override fun onAdShowFailed() {
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.SHOW_FAILED)
                    setAdShowCenterTipView(true)
                }

                // While the ad is on screen a tip overlay is added for up to 5 s and an
                // interactive ad may be shown on top.
                override fun onAdShowed() {
                    adStateHolder.setState(AdState.SHOWED)
                    setAdShowCenterTipView(false)
                    checkShowInteractiveAd()
                }

                // The waiting dialog is closed with a failure result; the toast is skipped for
                // eligible channels.
                override fun onAdFailed(msg: String?) {
                    adStateHolder.setState(AdState.LOAD_FAILED)
                    dismissAdLoadingDialog(false)
                    EventTracker.log(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    if (!ChannelConfig.isEligibleChannel()) {
                        ToastUtils.showShort(StringDecoder.decode("", ""))
                    }
                }

                // Both completion callbacks set the same VIDEO_FINISHED state and remove the
                // overlay tip.
                override fun onRewardFinish() {
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    setAdShowCenterTipView(true)
                }

                override fun onVideoFinished() {
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    setAdShowCenterTipView(true)
                }

                override fun onAdError(error: AdError?) {
                    dismissAdLoadingDialog(false)
                }

                // A skip only sets a flag in the state holder; the state itself is unchanged.
                override fun onSkippedVideo() {
                    adStateHolder.setSkipped(true)
                }
            })

        // LOADING is set just before load(), so showAd can tell an ad in flight from a failed or
        // stale one.
        adStateHolder.setState(AdState.LOADING)
        rewardAd?.load()
        EventTracker.log(
            logTag,
            StringDecoder.decode("", "")
        )
    }

    /**
     * 展示激励广告
     */
    private fun showAd() {
        // LOADED and CLOSED count as ready: the ad is shown from the loading dialog's callback. In
        // any other state the request is remembered in adLoadRequested and a waiting dialog
        // appears; LOADING just waits, while every other state also starts a new load. Example:
        // after LOAD_FAILED a click reloads, shows the failed-reloading toast, and onAdLoaded then
        // shows the ad.
        rewardAd?.prepare()

        if (adStateHolder.getState() != AdState.LOADED && adStateHolder.getState() != AdState.CLOSED) {
            adLoadRequested = true
            showAdLoadingDialog(false)
            val message = if (adStateHolder.getState() == AdState.LOADING) {
                getString(R.string.loading_plz_wait)
            } else {
                val failedMessage = getString(R.string.ad_load_failed_reloading_plz_wait)
                loadRewardAd()
                failedMessage
            }
            ToastHelper.show(message, requireContext())
            return
        }
        showAdLoadingDialog(true) {
            rewardAd?.show(context as Activity)
        }
    }

    /**
     * 展示上传照片引导弹窗
     */
    private fun showAddPortraitDialog() {
        // The dialog is stored so activity results can dismiss it; onAdd opens the upload dialog
        // in reset mode and onClose forgets the reference.
        viewModel.startEffectTrack(StringDecoder.decode("", ""))
        FaceDetailAddPortraitDialog(requireContext(), object :
            FaceDetailAddPortraitDialog.Listener {
            override fun onAdd() {
                viewModel.startEffectTrack(StringDecoder.decode("", ""))
                showUploadPhotoDialog(true)
            }

            override fun onClose() {
                viewModel.startEffectTrack(StringDecoder.decode("", ""))
                addPortraitDialog = null
            }
        }).also { addPortraitDialog = it }.showPopupWindow()
    }

    /**
     * 展示上传人像图片弹窗
     */
    private fun showUploadPhotoDialog(reset: Boolean = false) {
        // Taking a photo first waits for the camera permissions; picking from the album goes
        // through selectMaterial with 1028, whose result returns to onActivityResult.
        viewModel.startEffectTrack(StringDecoder.decode("", ""))
        FaceDetailUploadPhotoDialog(requireContext(), object : FaceDetailUploadPhotoDialog.Listener {
            override fun onTakePhotoClicked() {
                lifecycleScope.launch {
                    if (!checkCameraPermission()) return@launch
                    viewModel.startEffectTrack(StringDecoder.decode("", ""))
                    FaceCameraActivity.Starter.start(this@PhotoSingDetailFragment, false)
                }
            }

            override fun onSelectFromAlbum() {
                viewModel.startEffectTrack(StringDecoder.decode("", ""))
                selectMaterial(1028)
            }

            override fun onClose() {
                viewModel.startEffectTrack(StringDecoder.decode("", ""))
                uploadPhotoDialog = null
            }
        }, reset).also { uploadPhotoDialog = it }.showPopupWindow()
    }

    /**
     * 引导提示动画
     */
    private fun showMakeGuideAnimation() {
        // The cash status 0 tip wins over the free-use count; a count above 0 is formatted into
        // the tip, otherwise the tip is hidden. The animation below runs either way.
        val tvGuideTip = binding.tvMakeGuideTip
        val hasCash = NewUserCashActivityMgr.getCachedConfig()?.materialCashStatus == 0
        val freeCount =
            AdFocusedUserRepository.getCachedWheelConfig()?.freeUseMaterial ?: 0

        if (hasCash) {
            tvGuideTip.text = StringDecoder.decode("", "")
            tvGuideTip.isVisible = true
        } else if (freeCount > 0) {
            tvGuideTip.text = String.format(
                StringDecoder.decode("", ""), freeCount
            )
            tvGuideTip.isVisible = true
        } else {
            tvGuideTip.isVisible = false
        }

        // The set plays the enter animators, then the swing, then the restore animators in
        // sequence, with each enter pair and restore pair started together. Each step lasts 300
        // ms; the swing repeats 2 times, running 3 × 300 = 900 ms, so the whole set takes about
        // 1500 ms.
        val animatorSet = AnimatorSet()

        // 第一段：1f -> 1.05f
        val enterAnimator1 = ObjectAnimator.ofFloat(tvGuideTip, StringDecoder.decode("", ""), 1f, 1.05f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val enterAnimator2 = ObjectAnimator.ofFloat(tvGuideTip, StringDecoder.decode("", ""), 1f, 1.05f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }

        // 第二段：0f -> -5f -> 5f -> 0f 来回摆动
        val swingAnimator = ObjectAnimator.ofFloat(
            tvGuideTip, StringDecoder.decode("", ""), 0f, -5f, 5f, 0f
        ).apply {
            repeatCount = 2
            duration = 300
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
        }

        // 第3段：同时恢复 1.05f -> 1f
        val restoreAnimator1 = ObjectAnimator.ofFloat(
            tvGuideTip, StringDecoder.decode("", ""), 1.05f, 1f
        ).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }

        val restoreAnimator2 = ObjectAnimator.ofFloat(tvGuideTip, StringDecoder.decode("", ""), 1.05f, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }

        animatorSet.playSequentially(enterAnimator1, swingAnimator, restoreAnimator1)
        animatorSet.playTogether(enterAnimator1, enterAnimator2)
        animatorSet.playTogether(restoreAnimator1, restoreAnimator2)

        animatorSet.start()
    }

    /**
     * A null detail is ignored; bindVideoDetail reads the detail from the view model rather than
     * from this parameter.
     */
    private fun onVideoDetailChanged(videoDetail: VideoDetailResponse?) {
        if (videoDetail == null) return
        bindVideoDetail()
    }

    /**
     * Binds the loaded detail. It sets the shared AnalyticsTracker.trackInfo that later click and
     * result events reuse, fills the author and collect views, starts the preview when the
     * template is supported, preloads the rewarded ad for locked detail, and picks the make-button
     * art by lockType.
     */
    private fun bindVideoDetail() {
        EventTracker.log(
            StringDecoder.decode(
                "",
                ""
            ), StringDecoder.decode("", "") + viewModel.workId
        )
        val videoDetail = viewModel.videoDetail
        if (videoDetail != null) {
            val templateLockType = videoDetail.templateLockType
            // templateType 1 selects one layout label for tracking and any other value selects the
            // other.
            val layoutType = if (videoDetail.templateType == 1) StringDecoder.decode(
                "",
                ""
            ) else StringDecoder.decode("", "")
            val analyticTrackerInfo = VideoEffectTrackInfo(
                templateLockType,
                layoutType,
                viewModel.pendingPath ?: "",
                videoDetail.name,
                viewModel.pendingPath + "-" + videoDetail.name,
                videoDetail.id,
                viewModel.getLockTip() ?: ""
            )
            AnalyticsTracker.trackInfo = analyticTrackerInfo
            AnalyticsTracker.trackInfo?.let {
                AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it)
            }

            // An empty avatar URL falls back to the launcher icon, and an empty nickname below
            // falls back to the app name.
            if (StringUtils2.isNotEmpty(videoDetail.userAvatarUrl)) {
                GlideImageLoader.loadCircleWithPlaceholders(
                    requireContext(),
                    videoDetail.userAvatarUrl, binding.ivAvatar,
                    R.mipmap.ic_mine_default_avatar, R.mipmap.ic_mine_default_avatar
                )
            } else {
                GlideImageLoader.loadLauncherIcon(requireContext(), binding.ivAvatar)
            }
            binding.tvNickname.text = videoDetail.userNickname.let {
                if (StringUtils2.isNotEmpty(
                        it
                    )
                ) it else getString(R.string.app_name)
            }
            val collectResId =
                if (viewModel.collected) R.mipmap.ic_face_detail_collected else R.mipmap.ic_face_detail_uncollect
            binding.ivCollect.setImageResource(collectResId)

            // Cover shown until the video's first frame arrives, when the first-frame listener
            // hides it.
            GlideImageLoader.loadRemoteOrWebp(
                requireContext(), 0, videoDetail.coverUrl,
                videoDetail.coverGifUrl, binding.ivCover
            )
            // The player is configured only for supported templates, and requestPlayAuth's result
            // reaches startAliyunPlay through playLiveDataValue.
            if (viewModel.isTemplateSupported()) {
                binding.cvvVideo.setMuteMode(false)
                binding.cvvVideo.setCacheConfig(true, FileUtils.getCacheDirPath(), 3600, 50L)
                // 设置模式为VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                binding.cvvVideo.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                binding.cvvVideo.setOnFirstFrameStartListener {
                    binding.ivCover.isVisible = false
                }
                viewModel.requestPlayAuth()
            }
            binding.ivCollect.isVisible = true
            binding.llUserInfo.isVisible = true
            // The ad icon shows only for lockType 1, and the rewarded ad is preloaded for any
            // locked type or lockType 1, so a make click can show it without waiting.
            binding.ivIconAd.isVisible = videoDetail.lockType == 1
            if (viewModel.isLockedType(videoDetail.lockType) || videoDetail.lockType == 1) {
                loadRewardAd()
            }
            showMakeGuideAnimation()
            // Default button art and label; lockType 1 and 2 switch both to the free variant.
            var btnResId = R.mipmap.anim_bg_fragment_face_detail_btn_make_text_same
            when (videoDetail.lockType) {
                1 -> {
                    binding.tvBtnMake.text = StringDecoder.decode("", "")
                    btnResId = R.mipmap.anim_bg_fragment_face_detail_btn_make_text_free
                }

                2 -> {
                    binding.tvBtnMake.text = StringDecoder.decode("", "")
                    btnResId = R.mipmap.anim_bg_fragment_face_detail_btn_make_text_free
                }
            }

            // The second optionalTransform applies the same radius-0 transformation to animated
            // WebP drawables, so both static and animated button art go through it.
            val requestOptions = DpRoundedTransformation(requireContext(), 0)
            Glide.with(requireContext())
                .load(btnResId)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .placeholder(R.mipmap.img_placeholder)
                .optionalTransform(requestOptions)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(requestOptions))
                .into(binding.ivBtnMake)
        }
    }

    /**
     * Without a material the portrait dialog opens and requesting stays set, so the unlock
     * survives until the photo arrives. With one, the making info is built off the click path and
     * the making page opens. The material is cleared and requesting reset either way, so the next
     * make click goes through the lock check again. The last flag is true only when not unlocked
     * but requesting, for example unlocked false and requesting true.
     */
    private fun gotoMakingPage() {
        if (!viewModel.hasMaterialFile()) {
            showAddPortraitDialog()
            return
        }
        lifecycleScope.launch {
            val info = viewModel.buildFaceMakingInfoJson()
            if (StringUtils2.isNotEmpty(info)) {
                PhotoSingMakingActivity.start(
                    requireActivity(), info,
                    viewModel.isTemplateSupported(),
                    viewModel.unlocked,
                    !viewModel.unlocked && viewModel.requesting
                )
            } else {
                // An empty making info only shows a toast; the material and requesting are still
                // cleared below.
                ToastHelper.show(
                    StringDecoder.decode("", ""),
                    requireContext()
                )
            }
            viewModel.clearCurrentMaterial()
            viewModel.requesting = false
            AnalyticsTracker.trackInfo?.let {
                AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it, null)
            }
        }
    }

    /**
     * A failed toggle changes nothing; on success the icon follows viewModel.collected, a matching
     * toast shows, and event 10017 is posted on the global bus.
     */
    private fun onCollectChanged(success: Boolean) {
        if (!success) return
        val resId =
            if (viewModel.collected) R.mipmap.ic_face_detail_collected else R.mipmap.ic_face_detail_uncollect
        binding.ivCollect.setImageResource(resId)
        if (viewModel.collected) {
            ToastHelper.show(
                StringDecoder.decode("", ""),
                requireContext()
            )
            viewModel.startEffectTrack(StringDecoder.decode("", ""))
        } else {
            ToastHelper.show(
                StringDecoder.decode("", ""),
                requireContext()
            )
        }
        EventBus.getInstance().post(
            Event<Any>(10017)
        )
    }

    /**
     * 选择素材
     *
     * @param requestCode 请求码
     */
    private fun selectMaterial(requestCode: Int = 1028) {
        // The storage permission is checked before the picker opens; a denial ends the coroutine
        // silently.
        lifecycleScope.launch {
            if (!checkPermission()) return@launch
            viewModel.startEffectTrack(StringDecoder.decode("", ""))
            SelectMaterialActivity.startForResult(
                requireActivity(),
                14,
                requestCode,
                false
            )
        }
    }

    /**
     * Runs only when the ad platform is ready and uses the current top activity as host, which
     * during a rewarded ad is the ad's own screen.
     */
    private fun checkShowInteractiveAd() {
        if (!UserVipManager.isAdPlatformReady()) return
        val topActivity = ActivityUtils.getTopActivity()
        val adLoader = NiceTempAdHelper(topActivity, StringDecoder.decode("", ""))
        EventTracker.log(
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "", ""
            ) + topActivity
        )
        adLoader.show { true }
    }


    /**
     * Any open loading dialog is dismissed with a failure result before the new one is created and
     * shown; showAd passes the ad show as the callback.
     */
    private fun showAdLoadingDialog(loadFinished: Boolean = false, callback: () -> Unit = {}) {
        dismissAdLoadingDialog(false)
        adLoadingDialog =
            TemplateAdLoadingAnimationDialog(requireContext(), loadFinished, callback, true).apply {
                showPopupWindow()
            }

    }

    /**
     * The reference is cleared after notifying, so a second call does nothing.
     */
    private fun dismissAdLoadingDialog(success: Boolean) {
        adLoadingDialog?.dismissAndNotify(success)
        adLoadingDialog = null
    }

    /**
     * The overlay is keyed by this class's simple name plus a fixed suffix, so the add here and
     * the later remove target the same view. A shown ad adds it to the top activity's window and
     * removes it after 5 s; a closed ad removes it at once.
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean) {
        val tipTxt =
            StringDecoder.decode("", "")
        lifecycleScope.launch {
            val tag = this@PhotoSingDetailFragment.javaClass.simpleName + StringDecoder.decode(
                "",
                ""
            )
            if (isAdClosed) {
                AdLogger2.removeView(tag)
            } else {
                val params = LoadingTipHelper.createWindowParams(requireContext())
                val tipView = LoadingTipHelper.inflateLoadingTip(
                    LayoutInflater.from(ActivityUtils.getTopActivity()), tipTxt
                )
                AdLogger2.addView(tag, tipView, params)
                // 5s后移除提示视图
                delay(5000)
                AdLogger2.removeView(tag)
            }
        }
    }


    /**
     * The play auth combines the detail's videoId with the auth from the response; autoplay
     * follows enabled, so a paused fragment only prepares.
     */
    private fun startAliyunPlay(response: PlayResponse) {
        val builder = AliyunPlayAuth.AliyunPlayAuthBuilder()
        builder.setVid(viewModel.videoDetail?.videoId!!)
        builder.setPlayAuth(response.playAuth)
        binding.cvvVideo.setAutoPlay(viewModel.enabled)
        binding.cvvVideo.prepare(builder.build())
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it)
        }
    }

    /**
     * Code 20001 pauses and blocks playback once the detail is loaded; code 20002 resumes only
     * when its String data equals this page's workId, so other detail pages ignore it.
     */
    private fun handleVideoPlayEvent(event: Event<*>) {
        if (event.code == 20001 && viewModel.videoDetail != null) {
            binding.cvvVideo.pause()
            binding.cvvVideo.setCanPlay(false)
        } else if (event.code == 20002 && event.data != null && event.data is String && event.data == viewModel.workId) {
            binding.cvvVideo.resume()
            binding.cvvVideo.setCanPlay(true)
        }
    }
}
