/*
 * Drives a face-swap template detail screen: it loads the template and the user's saved face
 * photos through FaceDetailVM, plays a preview video or shows a cover, and sends the make button
 * through a lock check to the making page. Observers registered in onFirstUserVisible react to the
 * view model's LiveData and to an event-bus stream, and the selected-face list always puts an add
 * entry at index 0 ahead of the saved faces. Locked templates are opened through VIP or unlock
 * pages or a rewarded ad whose life is tracked in adState and adLoaderRef. loadRewardAd creates
 * and loads the loader, showAd shows it or waits for it, and checkUnlock, run when the ad closes,
 * decides whether making may start. Results from photo picking, the camera, the dual-face slots,
 * the VIP page, the unlock page and the making page return through onActivityResult, keyed by
 * numeric request codes.
 */
package com.quaronia.finevideo.module.detail.face

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.FragmentFaceDetailBinding
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import com.quaronia.finevideo.module.detail.face.adapter.SelectedLocalFaceAdapter
import com.quaronia.finevideo.module.detail.face.remain.FaceDetailRemainDialog
import com.quaronia.finevideo.module.detail.face.vm.FaceDetailVM
import com.quaronia.finevideo.module.making.TemplateMakingActivity
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.aiface.AIFacePreviewRemoveImgDialog
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdRequest
import unnamed.AdContainer
import unnamed.AdStateHolder
import unnamed.Event
import unnamed.ClickGuard
import unnamed.AdLogger2
import unnamed.AbTestSwitches
import unnamed.GlideImageLoader
import unnamed.DpRoundedTransformation
import unnamed.InfoFlowAd
import unnamed.LocalFace
import unnamed.EventTracker
import unnamed.NetworkUtils
import unnamed.PermissionHelper
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.EventBus
import unnamed.RxTransformer
import unnamed.StringUtils2
import unnamed.LoadingTipHelper
import unnamed.ToastHelper
import unnamed.UserVipManager
import unnamed.AnalyticsTracker
import unnamed.VideoSizeListener
import unnamed.AdFocusedUserRepository
import unnamed.StringDecoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 描述：换脸条目详情 fragment
 */
class FaceDetailFragment : BaseVBFragment<FragmentFaceDetailBinding, FaceDetailVM>(), View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener,
    BaseQuickAdapter.OnItemChildClickListener {
    companion object {
        /**
         * Exposed as a static field for Java callers; loadRewardAd and checkUnlock use it as their
         * log tag.
         */
        @JvmField
        val TAG: String = StringDecoder.decode("", "")

        /**
         * Stores both values in the arguments bundle under the same keys that onFirstUserVisible
         * and onFragmentVisible read back. categoryName may be null, but templateId is required.
         */
        fun newInstance(categoryName: String?, templateId: String): FaceDetailFragment {
            return FaceDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(StringDecoder.decode("", ""), templateId)
                    putString(StringDecoder.decode("", ""), categoryName)
                }
            }
        }
    }

    /**
     * Created on first access, which happens in onFirstUserVisible when the click listeners are
     * attached and the adapter is set on the list.
     */
    private val mSelectedAdapter by lazy(SelectedAdapterFactory)
    /**
     * Holds the event-bus subscription from onFirstUserVisible so that onDestroyView can dispose
     * it.
     */
    private var disposable: Disposable? = null

    /**
     * At most one loading dialog is kept: showAdLoadingDialog dismisses any previous one before
     * creating a new one, and dismissAdLoading clears the reference.
     */
    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null
    // 广告加载完成后是否立即展示
    private var adLoaded = false
    /**
     * Records the phase of the current rewarded ad (PREPARING, LOADING, LOADED, SHOWED,
     * VIDEO_FINISHED, CLOSED, LOAD_FAILED, SHOW_FAILED) plus a skipped flag. showAd reads it to
     * decide whether to show, wait or reload, and checkUnlock reads it to decide whether the
     * reward was earned.
     */
    private val adState = AdStateHolder()

    /**
     * The add and upload dialogs are kept so the local-faces observer can close both once a new
     * face arrives. Each one's onClose clears its own reference.
     */
    private var addPortraitDialog: FaceDetailAddPortraitDialog? = null
    private var uploadPhotoDialog: FaceDetailUploadPhotoDialog? = null

    /**
     * Inflates without attaching to the container; the base fragment is expected to use the
     * binding's root as the view.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFaceDetailBinding {
        return FragmentFaceDetailBinding.inflate(inflater)
    }

    /**
     * Returns the view model's back-interception result; true means the view model handled back
     * and the host should not close the page.
     */
    fun showContentView(): Boolean {
        return viewModel.interceptBack()
    }

    /**
     * Uses a transparent status bar with light icons, and adjusts for the soft keyboard so bottom
     * inputs stay visible.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()// 透明状态栏，不写默认透明色
            .keyboardEnable(true)   // 解决软键盘与底部输入框冲突问题，默认false;还有一个重载方法，可以指定软键盘mode
            .init()
    }

    /**
     * Runs once, on the first visible moment. The template id and category name must be set before
     * loadDetail and loadLocalFaces so that those requests target this template. The fragment
     * itself is the lifecycle owner of every observer below.
     */
    override fun onFirstUserVisible(savedInstanceState: Bundle?) {
        UserVipManager.fetchUserStatus()
        viewModel.setTemplateId(arguments?.getString(StringDecoder.decode("", "")))
        viewModel.setCategoryName(arguments?.getString(StringDecoder.decode("", "")))
        viewModel.loadDetail()
        viewModel.loadLocalFaces()
        mSelectedAdapter.setOnItemClickListener(this@FaceDetailFragment)
        mSelectedAdapter.setOnItemLongClickListener(this@FaceDetailFragment)
        mSelectedAdapter.setOnItemChildClickListener(this@FaceDetailFragment)
        binding.rvSelectedMaterial.adapter = mSelectedAdapter
        binding.ivBack.setOnClickListener(this@FaceDetailFragment)
        binding.ivCollect.setOnClickListener(this@FaceDetailFragment)
        binding.flBtnMake.setOnClickListener(this@FaceDetailFragment)
        binding.llFaceListManage.setOnClickListener(this@FaceDetailFragment)
        binding.ivBtnMake.setOnClickListener(this@FaceDetailFragment)
        // Event 20001 pauses playback and blocks restarts, but only once a template is loaded.
        // Event 20002 restores playback only when its data is a String equal to the view model's
        // user id value; for example, data equal to that id resumes the video, and any other
        // string is ignored.
        disposable = EventBus.getDefault().toObservable(Event::class.java).compose(RxTransformer())
            .subscribe { event ->
                if (event.code == 20001 && viewModel.getCachedVideo() != null) {
                    binding.cvvVideo.pause()
                    binding.cvvVideo.setCanPlay(false)
                } else if (event.code == 20002 && event.data != null && event.data is String
                    && event.data == viewModel.getUserIdValue()
                ) {
                    binding.cvvVideo.resume()
                    binding.cvvVideo.setCanPlay(true)
                }
            }
        // bindResponse reads getCachedVideo rather than the emitted value, so a non-null emission
        // only serves as the signal that detail data is ready.
        viewModel.detailLiveData.observe(this) {
            if (it != null) {
                bindResponse()
            }
        }
        // Fires after bindResponse calls requestPlayAuth for video templates. It requires a cached
        // video with a non-null videoId, because the !! throws otherwise. Autoplay follows the
        // view model, and prepare hands the built auth to the player.
        viewModel.playAuthLiveData.observe(this) {
            val aliyunPlayAuthBuilder = AliyunPlayAuth.AliyunPlayAuthBuilder()
            aliyunPlayAuthBuilder.setVid(viewModel.getCachedVideo()?.videoId!!)
            aliyunPlayAuthBuilder.setPlayAuth(it.playAuth)
            binding.cvvVideo.setAutoPlay(viewModel.isAutoPlay())
            binding.cvvVideo.prepare(aliyunPlayAuthBuilder.build())
            AnalyticsTracker.trackInfo?.let { track ->
                AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), track)
            }
        }
        // Only a true emission updates the screen. The icon and the toast both follow isCollected
        // after the toggle, and event 10017 is posted on the bus on every successful change.
        viewModel.collectLiveData.observe(this) {
            if (it) {
                binding.ivCollect.setImageResource(if (viewModel.isCollected()) R.mipmap.ic_face_detail_collected else R.mipmap.ic_face_detail_uncollect)
                if (viewModel.isCollected()) {
                    ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    viewModel.reportEvent(StringDecoder.decode("", ""))
                } else {
                    ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                }
                EventBus.getDefault().post(Event<Any>(10017))
            }
        }
        // With no faces, the selection is cleared, the list and manage button are hidden, and the
        // adapter shows its empty state, without replacing its data. With faces, the adapter gets
        // the add entry plus every face, so adapter position n maps to face n-1. For example, 3
        // saved faces give 4 items, and faces[0], at position 1, becomes the default selection.
        viewModel.localFacesLiveData.observe(this) {
            val temp = ArrayList<LocalFace>()
            if (it.isEmpty()) {
                viewModel.setSelectedFace(null)
                binding.nsvSelectedFaceContainer.visibility = View.INVISIBLE
                binding.llFaceListManage.visibility = View.GONE
                mSelectedAdapter.showEmpty(true)
            } else {
                // 第一个条目是添加入口
                temp.add(LocalFace(id = -1L, path = "", createTime = 0L))
                temp.addAll(it)
                mSelectedAdapter.setNewData(temp)
                viewModel.setSelectedFace(it[0])
                binding.nsvSelectedFaceContainer.visibility = View.VISIBLE
                binding.llFaceListManage.visibility = View.VISIBLE

                // An open upload dialog at this point means a face was just added through it.
                // After both dialogs close, handleLock continues the make flow with the new face
                // selected.
                if (uploadPhotoDialog != null) {
                    // 如果添加弹窗和上传弹窗都在显示，先全部隐藏掉
                    addPortraitDialog?.dismiss()
                    uploadPhotoDialog?.dismiss()
                    addPortraitDialog = null
                    uploadPhotoDialog = null
                    handleLock()
                }
            }
        }
        // Any emission switches the screen to the two-slot dual-face layout.
        viewModel.dualFaceLiveData.observe(this) {
            auditFail()
        }
        // Needs at least two example images; with fewer, nothing is drawn, and from a longer list
        // only the first two are used.
        viewModel.dualFaceExamplesLiveData.observe(this) {
            if (it.size < 2) {
                return@observe
            }
            GlideImageLoader.loadCircleWithBorder(
                requireContext(),
                it[0],
                binding.ivDualFaceExample0,
                2.0f,
                Color.parseColor(StringDecoder.decode("", ""))
            )
            GlideImageLoader.loadCircleWithBorder(
                requireContext(),
                it[1],
                binding.ivDualFaceExample1,
                2.0f,
                Color.parseColor(StringDecoder.decode("", ""))
            )
        }
        // Each emission opens a new remain dialog whose callback runs FirstUserVisibleAction on
        // this fragment.
        viewModel.remainDialogLiveData.observe(this) {
            FaceDetailRemainDialog(requireActivity()) {
                FirstUserVisibleAction(this@FaceDetailFragment)()
            }.showPopupWindow()
        }
    }

    /**
     * If detail data is not cached yet, the template is requested again and the ad and guide work
     * is skipped until a later visit. Otherwise a rewarded ad is preloaded when the lock type
     * needs it, and the make guide is refreshed.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (viewModel.getCachedVideo() == null) {
            viewModel.setTemplateId(arguments?.getString(StringDecoder.decode("", "")))
            viewModel.setCategoryName(arguments?.getString(StringDecoder.decode("", "")))
            viewModel.loadDetail()
            return
        }
        if (viewModel.needPreloadAd(viewModel.getCachedVideo()!!.lockType)) {
            loadRewardAd()
        }
        updateMakeGuide()
    }

    /**
     * Does nothing until the view model holds a cached template. It fills the header, the collect
     * icon, the cover, the player, the ad badge and the make button from that template, and may
     * start preloading an ad.
     */
    fun bindResponse() {
        viewModel.getCachedVideo()?.let {
            AnalyticsTracker.trackVideoEffect(
                VideoEffectTrackInfo(
                    it.templateLockType,
                    if (it.templateType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    viewModel.getCategoryName().orEmpty(),
                    it.name,
                    "${viewModel.getCategoryName()}-${it.name}",
                    it.id,
                    viewModel.getPageSource(),
                )
            )
            AnalyticsTracker.trackInfo?.let { track ->
                AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), track)
            }
            // Shows the avatar URL with the default avatar as both placeholder and error image;
            // when the URL is empty, the empty-head image is drawn instead.
            if (StringUtils2.isNotEmpty(it.userAvatarUrl)) {
                GlideImageLoader.loadCircleWithPlaceholders(
                    requireContext(),
                    it.userAvatarUrl,
                    binding.ivAvatar,
                    R.mipmap.ic_mine_default_avatar,
                    R.mipmap.ic_mine_default_avatar
                )
            } else {
                GlideImageLoader.loadEmptyHead(requireContext(), null, binding.ivAvatar, true, false)
            }
            // Falls back to the app name when the nickname is empty.
            binding.tvNickname.text = if (StringUtils2.isNotEmpty(it.userNickname)) {
                it.userNickname
            } else getString(R.string.app_name)
            var collectIvId = R.mipmap.ic_face_detail_uncollect
            if (viewModel.isCollected()) {
                collectIvId = R.mipmap.ic_face_detail_collected
            }
            binding.ivCollect.setImageResource(collectIvId)
            // Draws the static cover and the animated cover into the same view; the cover stays
            // visible until the video's first frame.
            GlideImageLoader.loadRemoteOrWebp(
                requireContext(),
                0,
                it.coverUrl,
                it.coverGifUrl,
                binding.ivCover
            )
            // Reads the cover image's size so the view model has dimensions before, or without, a
            // video reporting its own.
            loadCoverBitmap()
            // Video templates get sound on, size reporting, a disk cache in the app cache
            // directory and crop-to-fill scaling. The listeners are set before requestPlayAuth, so
            // they are in place when playAuthLiveData prepares the player.
            if (viewModel.isVideoTemplate()) {
                binding.cvvVideo.run {
                    setMuteMode(false)
                    setMVideoSizeListener(object : VideoSizeListener {
                        override fun onVideoSizeChanged(width: Int, height: Int) {
                            viewModel.setVideoSize(width to height)
                        }
                    })
                    setCacheConfig(
                        true,
                        FileUtils.getCacheDirPath(),
                        3600,
                        50L
                    )
                    // 截取屏幕正中间
                    setVideoScalingMode(
                        IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                    )
                    // Hides the cover on the first frame so the blank player surface is never
                    // shown.
                    setOnFirstFrameStartListener { binding.ivCover.visibility = View.GONE }
                    viewModel.requestPlayAuth()
                }
            } else {
                val fromRandom = requireActivity() is FaceDetailActivity
            }
            binding.ivCollect.visibility = View.VISIBLE
            binding.llUserInfo.visibility = View.VISIBLE
            // The ad badge appears only for lock type 1, the type that handleLock always sends to
            // a rewarded ad.
            binding.ivIconAd.run {
                visibility = if (it.lockType == 1) {
                    View.VISIBLE
                } else View.GONE
            }
            // Preloads so that the ad is likely LOADED by the time make is tapped. Lock type 1
            // always preloads, and the other types preload only when the view model asks for it.
            if (viewModel.needPreloadAd(it.lockType) || it.lockType == 1) {
                loadRewardAd()
            }
            updateMakeGuide()
            // Lock types 1 and 2 replace the button text and use the free animation resource;
            // every other type keeps the layout's text and uses the other animation.
            val uri = when (it.lockType) {
                1, 2 -> {
                    binding.tvBtnMake.text = StringDecoder.decode("", "")
                    R.mipmap.anim_bg_fragment_face_detail_btn_make_text_free
                }

                else -> {
                    R.mipmap.anim_bg_fragment_face_detail_btn_make_text_same
                }
            }
            // A rounded transform with radius 0 is applied to static images, and through
            // WebpDrawableTransformation to animated WebP, so an animated button keeps animating
            // under the same transform.
            val drawableCrossFadeFactory = DpRoundedTransformation(requireContext(), 0)
            Glide.with(requireContext())
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .placeholder(R.mipmap.img_placeholder)
                .optionalTransform(drawableCrossFadeFactory)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(drawableCrossFadeFactory))
                .into(binding.ivBtnMake)
        }
    }

    /**
     * Prefers the animated cover URL when it is non-empty, and decodes the image as a bitmap only
     * to read its dimensions. For example, a 720x1280 cover gives setVideoSize(720 to 1280).
     * Nothing happens when there is no cached template.
     */
    fun loadCoverBitmap() {
        viewModel.getCachedVideo()?.let {
            var url = it.coverUrl
            if (!StringUtils2.isEmpty(it.coverGifUrl)) {
                url = it.coverGifUrl
            }
            Glide.with(requireContext()).asBitmap()
                .load(url)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        viewModel.setVideoSize(resource.width to resource.height)
                    }
                })
        }
    }

    /**
     * Clicks are ignored until detail data is loaded and during fast repeat taps.
     */
    override fun onClick(v: View?) {
        if (viewModel.getCachedVideo() == null) {
            return
        }
        if (ClickGuard.isFastClick()) {
            return
        }
        when (v?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                viewModel.reportEvent(StringDecoder.decode("", ""))
                // Closes the hosting activity only when the view model does not consume the back
                // action.
                if (!viewModel.interceptBack()) {
                    requireActivity().finish()
                }
            }

            R.id.iv_collect -> {
                // The icon and toast update later, in the collectLiveData observer, once the
                // toggle reports success.
                viewModel.toggleCollect()
                AnalyticsTracker.trackInfo?.let { track ->
                    AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), track, null)
                }
            }

            binding.flBtnMake.id,
            binding.ivBtnMake.id -> {  // 选择脸进行制作
                // With a selected face, the flow goes straight to the lock check. Otherwise a busy
                // view model only shows a toast, and when not busy the user is asked for a
                // portrait, going through the unlock page first if the view model requires it. The
                // closing tracking call runs only on the branches that reach it.
                viewModel.setMakeClicked(true)
                viewModel.onMakeClick()
                AnalyticsTracker.trackInfo?.let { track ->
                    AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), track, null)
                }
                if (viewModel.hasSelectedFace()) {
                    handleLock()
                    return
                }
                if (viewModel.isBusy()) {
                    ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    return
                }
                if (AbTestSwitches.isFree()) {
                    showAddPortraitDialog()
                } else {
                    if (viewModel.needUnlockPage()) {
                        VipOrAdUnLockPageActivity.launchWithDetail(
                            requireActivity(), viewModel.getCachedVideo()!!,
                            AnalyticsTracker.trackInfo, true
                        )
                    } else {
                        showAddPortraitDialog()
                    }
                }
                AnalyticsTracker.trackInfo?.let { track ->
                    AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), track, null)
                }
            }

            // Switches the selected-face adapter into its delete mode.
            binding.llFaceListManage.id -> {
                mSelectedAdapter.setDeleteMode()
            }
        }
    }

    /**
     * VIP, an unlocked template, free use and the free AB switch all go straight to making.
     * Otherwise lock type 0 is free, 4 uses an ad or the VIP page (whose OK result, under request
     * code 1039, reaches gotoMakingPage), 2 uses an ad or the unlock page, and 1 always uses an
     * ad. Any other type, or a missing template, does nothing.
     */
    fun handleLock() {
        if (UserVipManager.isVip() || viewModel.isTemplateUnlocked() || viewModel.isFreeToUse() || AbTestSwitches.isFree()) {
            gotoMakingPage()
        } else {
            when (viewModel.getCachedVideo()?.lockType) {
                0 -> {
                    gotoMakingPage()
                }

                4 -> {
                    if (viewModel.getCachedVideo() == null) {
                        ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    } else if (viewModel.canUnlockByAd()) {
                        showAd()
                    } else {
                        VipActivity.startFromVideoDetail(
                            requireActivity(), viewModel.getCachedVideo()!!, 1039, "", ""
                        )
                    }
                }

                2 -> {
                    if (viewModel.getCachedVideo() == null) {
                        ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    } else if (viewModel.canUnlockByAd()) {
                        showAd()
                    } else {
                        VipOrAdUnLockPageActivity.launchWithDetail(
                            requireActivity(),
                            viewModel.getCachedVideo()!!,
                            AnalyticsTracker.trackInfo
                        )
                    }
                }

                1 -> {
                    showAd()
                }
            }
        }
    }

    /**
     * The current rewarded-ad loader; each loadRewardAd destroys it and replaces it, so only the
     * newest listener drives adState.
     */
    private var adLoaderRef: AdLoader2? = null

    /**
     * Runs after a rewarded ad is shown. When the user may see interactive ads, it loads another
     * ad helper on whatever activity is on top at that moment.
     */
    internal fun checkShowInteractiveAd() {
        if (!UserVipManager.canShowInteractiveAd()) {
            return
        }
        val topActivity = ActivityUtils.getTopActivity()
        val helper = NiceTempAdHelper(topActivity, StringDecoder.decode("", ""))
        EventTracker.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + topActivity
        )
        helper.load(true)
    }

    /**
     * When an ad is LOADED, the dialog is shown in force-dismiss mode with the ad's display as its
     * callback. Otherwise adLoaded is set so that onAdLoaded shows the ad later. LOADING only
     * shows a wait toast, while every other state, such as a failed or closed ad, starts a fresh
     * load.
     */
    fun showAd() {
        adLoaderRef?.prepare()
        if (adState.getState() == AdState.LOADED) {
            showAdLoadingDialog(true) {
                adLoaderRef?.show(context as Activity)
            }
            return
        }
        adLoaded = true
        showAdLoadingDialog()
        val text: String
        if (adState.getState() == AdState.LOADING) {
            text = requireContext().getString(R.string.loading_plz_wait)
        } else {
            text = requireContext().getString(R.string.ad_load_failed_reloading_plz_wait)
            loadRewardAd()
        }
        ToastHelper.show(text, requireContext())
    }

    /**
     * 加载广告
     */
    fun loadRewardAd() {
        adLoaderRef?.destroy()
        adState.setState(AdState.PREPARING)
        val config = AdContainer()
        val listener = object : AdListener {
            // The ad is shown only when showAd is waiting for it. The flag is cleared first, so
            // one tap leads to at most one automatic show, and a plain preload stays quietly in
            // LOADED.
            override fun onAdLoaded() {
                adState.setState(AdState.LOADED)
                if (!adLoaded) {
                    return
                }
                adLoaded = false
                dismissAdLoading(true)
                adLoaderRef?.show(requireActivity())
            }

            // An info-flow result only closes the loading dialog; the state is left as it is.
            override fun onInfoFlowAd(infoFlowAd: InfoFlowAd?) {
                dismissAdLoading(false)
            }

            // Finishing the reward video hides both tips, just as onVideoFinished does.
            override fun onRewardFinish() {
                adState.setState(AdState.VIDEO_FINISHED)
                setAdShowCenterTipView(true)
                setAdHeaderRewardTipView(true)
            }

            // Shows both tips while the ad is on screen, then may load an interactive ad.
            override fun onAdShowed() {
                adState.setState(AdState.SHOWED)
                setAdShowCenterTipView()
                setAdHeaderRewardTipView()
                checkShowInteractiveAd()
            }

            // A failed show hides the tips. Because the state is SHOW_FAILED, the next showAd will
            // reload.
            override fun onAdShowFailed() {
                ToastUtils.showShort(StringDecoder.decode("", ""))
                adState.setState(AdState.SHOW_FAILED)
                setAdShowCenterTipView(true)
                setAdHeaderRewardTipView(true)
            }

            override fun onVideoFinished() {
                adState.setState(AdState.VIDEO_FINISHED)
                setAdShowCenterTipView(true)
                setAdHeaderRewardTipView(true)
            }

            // Closing the ad is the point at which the reward is judged; checkUnlock either opens
            // the making page or reloads the ad.
            override fun onAdClosed() {
                adState.setState(AdState.CLOSED)
                checkUnlock()
                setAdShowCenterTipView(true)
                setAdHeaderRewardTipView(true)
            }

            // Closes the loading dialog without notifying. The offline toast is shown only when
            // there is no network.
            override fun onAdFailed(errorMessage: String?) {
                adState.setState(AdState.LOAD_FAILED)
                dismissAdLoading(false)
                EventTracker.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                if (!NetworkUtils.isNetworkConnected(requireContext())) {
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                }
            }

            override fun onAdClicked() {
                setAdHeaderRewardTipView(true)
            }

            // Only the skipped flag is set; the state stays whatever the last callback set.
            override fun onSkippedVideo() {
                adState.setSkipped(true)
            }
        }
        adLoaderRef = AdLoader2(
            requireActivity(), AdRequest(AdProductIdConst.commonVideoAdId), config, listener
        )
        adState.setState(AdState.LOADING)
        adLoaderRef?.load()
        EventTracker.d(TAG, StringDecoder.decode("", ""))
    }

    /**
     * Replaces any open loading dialog. forceDismiss and the runnable are handed to the dialog;
     * showAd passes the code that shows a loaded ad.
     */
    fun showAdLoadingDialog(
        forceDismiss: Boolean = false,
        runnable: () -> Unit = {}
    ) {
        dismissAdLoading(false)
        adLoadingDialog = TemplateAdLoadingAnimationDialog(
            requireContext(),
            forceDismiss,
            runnable
        )
        adLoadingDialog?.showPopupWindow()
    }

    /**
     * Opens the making page when the loader reports a reward, or when adState says no ad is
     * pending. Otherwise it warns the user and loads a fresh ad so they can try again.
     */
    private fun checkUnlock() {
        if (adLoaderRef?.adInfo()?.isRewarded == true || !adState.isAdPending()) {
            gotoMakingPage()
        } else {
            EventTracker.d(TAG, StringDecoder.decode("", ""))
            ToastHelper.show(getString(R.string.ad_has_not_watch_finished_cannot_use), requireContext())
            loadRewardAd()
        }
    }

    /**
     * Clears the reference after dismissing, so a later showAdLoadingDialog does not dismiss the
     * same dialog twice.
     */
    private fun dismissAdLoading(immediate: Boolean) {
        adLoadingDialog?.dismissAndNotify(immediate)
        adLoadingDialog = null
    }

    /**
     * Suspends until the permission helper calls either the grant callback or the deny callback,
     * and resumes with true or false. If neither callback runs, the caller stays suspended.
     */
    internal suspend fun checkPermission(): Boolean {
        return suspendCoroutine { continuation ->
            PermissionHelper.requestPermissions(
                requireActivity(),
                listOf(StringDecoder.decode("", "")),
                StringDecoder.decode("", ""),
                { continuation.resume(true) },
                { continuation.resume(false) },
                true
            )
        }
    }

    /**
     * Runs in lifecycleScope so it can wait for the template JSON. An empty JSON only shows a
     * toast. The last flag can be true only for single-face templates. The waiting-for-make flag
     * is cleared on both paths.
     */
    private fun gotoMakingPage() {
        lifecycleScope.launch {
            val templateJson = viewModel.getTemplateJson()
            if (StringUtils2.isNotEmpty(templateJson)) {
                TemplateMakingActivity.launchForResult(
                    requireActivity(),
                    templateJson, viewModel.isVideoTemplate(),
                    viewModel.isDualFace(),
                    !viewModel.isDualFace() && viewModel.isFreeToUse(),
                )
            } else {
                ToastHelper.show(StringDecoder.decode("", ""), requireContext())
            }
            viewModel.setWaitingForMake(false)
            AnalyticsTracker.trackInfo?.let { track ->
                AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), track, null)
            }
        }

    }

    /**
     * Disposes the event-bus subscription and releases the player together with the view, so
     * events can no longer reach a destroyed player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        binding.cvvVideo.release()
    }

    /**
     * Only the remove icon acts, and only on items that are LocalFace; the view model's update
     * then rebuilds the list through localFacesLiveData.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.iv_remove -> {
                when (val item = adapter?.getItem(position)) {
                    is LocalFace -> {
                        viewModel.removeFace(item)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Position 0 is the add entry and opens the upload dialog; any other position becomes the
     * selected face.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (position == 0) {
            showUploadPhotoDialog()
            AnalyticsTracker.trackInfo?.let { track ->
                AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), track, null)
            }
        } else {
            mSelectedAdapter.setSelectedPosition(position)
            viewModel.setSelectedFace(mSelectedAdapter.getSelectedItem())
        }
    }

    /**
     * A long press asks for confirmation first; the face is removed only from the dialog's click.
     * Returning true consumes the long press, so no item click follows.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        AIFacePreviewRemoveImgDialog(
            requireContext(),
            View.OnClickListener {
                when (val item = adapter?.getItem(position)) {
                    is LocalFace -> {
                        viewModel.removeFace(item)
                    }

                    else -> {

                    }
                }
            }
        ).showPopupWindow()
        return true
    }

    /**
     * Pausing the page pauses the player and blocks playback. Within this fragment, only the 20002
     * event marks the player playable again; onResume only records that the page is resumed.
     */
    override fun onPause() {
        super.onPause()
        viewModel.setPageResumed(false)
        if (viewModel.getCachedVideo() != null) {
            if (!binding.cvvVideo.isPaused()) {
                binding.cvvVideo.pause()
            }
            binding.cvvVideo.setCanPlay(false)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.setPageResumed(true)
    }

    /**
     * Album results come back under requestCode: 1028 adds a saved face, while 1032 and 1033 fill
     * dual-face slots. The last argument is true only for 1028. If permission is denied, nothing
     * opens.
     */
    fun selectMaterial(requestCode: Int = 1028) {
        lifecycleScope.launch {
            if (!checkPermission()) {
                return@launch
            }
            viewModel.reportEvent(StringDecoder.decode("", ""))
            SelectMaterialActivity.startForResult(
                requireActivity(), 10, requestCode,
                requestCode == 1028
            )
        }

    }

    /**
     * Like checkPermission, but asks for two permissions at once before the camera is used.
     */
    private suspend fun checkCameraPermission(): Boolean =
        suspendCoroutine { continuation ->
            PermissionHelper.requestPermissions(
                requireActivity(),
                listOf(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                ),
                StringDecoder.decode("", ""),
                { continuation.resume(true) },
                { continuation.resume(false) },
                true
            )
        }

    /**
     * Tapping add keeps this dialog and opens the upload dialog over it, with isReturnShow set to
     * true; the local-faces observer later closes both.
     */
    private fun showAddPortraitDialog() {
        viewModel.reportEvent(StringDecoder.decode("", ""))
        addPortraitDialog = FaceDetailAddPortraitDialog(requireContext(),
            object : FaceDetailAddPortraitDialog.Listener {
                override fun onClose() {
                    viewModel.reportEvent(StringDecoder.decode("", ""))
                    addPortraitDialog = null
                }

                override fun onAdd() {
                    viewModel.reportEvent(StringDecoder.decode("", ""))
                    showUploadPhotoDialog(true)
                }

            }
        )
        addPortraitDialog?.showPopupWindow()
    }

    /**
     * The album option opens the picker with request code 1028. The camera option first waits for
     * camera permission and then calls the fragment's onTakePhotoClicked; a successful camera
     * result arrives as 1042.
     */
    internal fun showUploadPhotoDialog(isReturnShow: Boolean = false) {
        viewModel.reportEvent(StringDecoder.decode("", ""))
        uploadPhotoDialog = FaceDetailUploadPhotoDialog(
            requireContext(),
            object : FaceDetailUploadPhotoDialog.Listener {
                override fun onClose() {
                    viewModel.reportEvent(StringDecoder.decode("", ""))
                    uploadPhotoDialog = null
                }

                override fun onSelectFromAlbum() {
                    viewModel.reportEvent(StringDecoder.decode("", ""))
                    selectMaterial()
                }

                override fun onTakePhotoClicked() {
                    lifecycleScope.launch {
                        if (checkCameraPermission()) {
                            this@FaceDetailFragment.onTakePhotoClicked()
                        }
                    }
                }


            },
            isReturnShow
        )
        uploadPhotoDialog?.showPopupWindow()
    }

    /**
     * Does nothing unless the reward-tip AB switch is on. Otherwise it shows or hides a tip keyed
     * by a tag built from this class name.
     */
    private fun setAdHeaderRewardTipView(isAdClosed: Boolean = false) {
        if (!AbTestSwitches.isRewardTipEnabled()) {
            return
        }
        lifecycleScope.launch {
            val TAG = this@FaceDetailFragment.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(TAG)
            } else {
                AdLogger2.showRewardTip(TAG)
            }
        }
    }

    /**
     * Shows a centered loading tip over the top activity and removes it after 5 seconds, or hides
     * it at once when the ad has ended. Both paths hide by the same tag, so an earlier tip is
     * replaced rather than stacked.
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        val tipTxt = StringDecoder.decode("", "")
        lifecycleScope.launch {
            val TAG = this@FaceDetailFragment.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(TAG)
            } else {
                val windowParam = LoadingTipHelper.createWindowParams(requireContext())
                val tipView = LoadingTipHelper.inflateLoadingTip(
                    LayoutInflater.from(ActivityUtils.getTopActivity()),
                    tipTxt
                )
                AdLogger2.showView(
                    TAG,
                    tipView, windowParam
                )
                // 提示展示 5 秒后移除
                delay(5000L)
                AdLogger2.hideRewardTip(TAG)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results can arrive after the view is gone; every branch below touches the binding or the
        // adapter, so nothing runs then.
        if (view == null) return
        when (requestCode) {
            1028 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // 相册选中的照片存为最新的人像（列表第 1 项）
                (data?.getSerializableExtra(StringDecoder.decode("", "")) as? LocalFile)?.let { viewModel.addFace(it.path) }
                // Position 1 is the first real face, because index 0 is the add entry.
                mSelectedAdapter.setSelectedPosition(1)
            }

            // 人像相机已把拍到的人脸存为最新的人像（列表第 1 项）
            1042 -> if (resultCode == Activity.RESULT_OK) mSelectedAdapter.setSelectedPosition(1)

            // First dual-face slot: there is no resultCode check, only a non-empty path in the
            // extra is required. The slot's placeholder animation is stopped and hidden, and only
            // the first path of the pair is replaced. For example, ("", "b.jpg") with a new path
            // "a.jpg" becomes ("a.jpg", "b.jpg").
            1032 -> {
                if (data == null || !data.hasExtra(StringDecoder.decode("", ""))) {
                    return
                }
                val value =
                    data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
                if (StringUtils2.isEmpty(value.path)) {
                    return
                }
                binding.ivDualFaceReplaceIcon0.visibility = View.VISIBLE
                if (binding.lavDualFaceUser0.visibility == View.VISIBLE) {
                    binding.lavDualFaceUser0.cancelAnimation()
                    binding.lavDualFaceUser0.visibility = View.GONE
                }
                GlideImageLoader.loadCircleWithBorder(
                    requireContext(),
                    value.path,
                    binding.ivDualFaceUser0,
                    2.0f,
                    Color.parseColor(StringDecoder.decode("", ""))
                )
                viewModel.setDualFacePaths(
                    value.path to viewModel.getDualFacePaths().second
                )

            }

            // Second slot: mirrors the first, replacing only the second path of the pair.
            1033 -> {
                if (data == null || !data.hasExtra(StringDecoder.decode("", ""))) {
                    return
                }
                val value =
                    data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
                if (StringUtils2.isEmpty(value.path)) {
                    return
                }
                binding.ivDualFaceReplaceIcon1.visibility = View.VISIBLE
                if (binding.lavDualFaceUser1.visibility == View.VISIBLE) {
                    binding.lavDualFaceUser1.cancelAnimation()
                    binding.lavDualFaceUser1.visibility = View.GONE
                }
                GlideImageLoader.loadCircleWithBorder(
                    requireContext(),
                    value.path,
                    binding.ivDualFaceUser1,
                    2.0f,
                    Color.parseColor(StringDecoder.decode("", ""))
                )
                viewModel.setDualFacePaths(
                    viewModel.getDualFacePaths().first to value.path
                )
            }

            // Result from the VIP page opened by handleLock for lock type 4; only OK continues to
            // making.
            1039 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                gotoMakingPage()
            }

            // Result from the making page: the flag in the extra closes this page, and any non-OK
            // result leaves the view model waiting to make.
            1040 -> {
                if (data?.getBooleanExtra(StringDecoder.decode("", ""), false) == true) {
                    requireActivity().finish()
                }
                viewModel.setWaitingForMake(resultCode != Activity.RESULT_OK)
            }

            // Result from the unlock page: only OK with the lock flag or the auto-select flag set
            // continues. The lock flag also tags the tracking info. A selected face goes straight
            // to making; otherwise the view model is marked waiting and the portrait dialog opens.
            1041 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                val lock = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                val autoSelect = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                if (lock || autoSelect) {
                    if (lock) AnalyticsTracker.trackInfo?.videoAdLockType = StringDecoder.decode("", "")
                    val statType = if (lock) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                    AnalyticsTracker.trackInfo?.let { track ->
                        AnalyticsTracker.trackEffectEvent(statType, track, null)
                    }

                    if (viewModel.hasSelectedFace()) {
                        gotoMakingPage()
                        return
                    }
                    viewModel.setWaitingForMake(true)
                    showAddPortraitDialog()
                }
            }
        }
    }

    /**
     * Hides the face list and manage button and shows the two-slot container. Slot taps open the
     * picker with 1032 or 1033, so each result fills its own slot.
     */
    fun auditFail() {
        binding.rvSelectedMaterial.visibility = View.GONE
        binding.llFaceListManage.visibility = View.GONE
        binding.clDualFaceContainer.visibility = View.VISIBLE
        binding.ivDualFaceUser0.setOnClickListener { selectMaterial(1032) }
        binding.ivDualFaceUser1.setOnClickListener { selectMaterial(1033) }
    }

    /**
     * The new-user tip takes priority when the cached cash status is exactly 0; a missing config
     * counts as -1. Otherwise a positive free-material count is formatted into the tip; for
     * example, a null status with a free count of 3 shows the formatted tip, and a count of 0
     * hides it. The animation runs even when the tip is hidden.
     */
    fun updateMakeGuide() {
        val tvBtnTip = binding.tvMakeGuideTip
        val makenewConfig = NewUserCashActivityMgr.getCachedConfig()
        val makeguideNew = (makenewConfig?.materialCashStatus ?: -1) == 0
        val materiaNumConfig = AdFocusedUserRepository.getCachedWheelConfig()
        val freeUseMaterial = materiaNumConfig?.freeUseMaterial ?: 0
        if (makeguideNew) {
            tvBtnTip.text = StringDecoder.decode("", "")
            tvBtnTip.visibility = View.VISIBLE
        } else if (freeUseMaterial > 0) {
            val freeTip = String.format(
                StringDecoder.decode("", ""),
                freeUseMaterial
            )
            tvBtnTip.text = freeTip
            tvBtnTip.visibility = View.VISIBLE
        } else {
            tvBtnTip.visibility = View.GONE
        }
        // 创建AnimatorSet对象
        val animatorSet = AnimatorSet()
        // Each step lasts 300 ms. The shake repeats twice, so it plays 3 times, about 900 ms, and
        // the whole chain lasts about 300 + 900 + 300 = 1500 ms.
        val scale1 = ObjectAnimator.ofFloat(tvBtnTip, StringDecoder.decode("", ""), *floatArrayOf(1.0f, 1.05f)).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val scale2 = ObjectAnimator.ofFloat(tvBtnTip, StringDecoder.decode("", ""), *floatArrayOf(1.0f, 1.05f)).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val shake = ObjectAnimator.ofFloat(
            tvBtnTip,
            StringDecoder.decode("", ""),
            *floatArrayOf(0.0F, -5.0f, 5.0f, 0.0F),
        ).apply {
            repeatCount = 2
            duration = 300
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
        }
        val hideScale1 =
            ObjectAnimator.ofFloat(tvBtnTip, StringDecoder.decode("", ""), *floatArrayOf(1.05f, 1.0f)).apply {
                duration = 300
                interpolator = LinearInterpolator()
            }
        val hideScale2 =
            ObjectAnimator.ofFloat(tvBtnTip, StringDecoder.decode("", ""), *floatArrayOf(1.05f, 1.0f)).apply {
                duration = 300
                interpolator = LinearInterpolator()
            }
        // 将所有动画添加到AnimatorSet中
        animatorSet.playSequentially(
            scale1,
            shake,
            hideScale1
        )
        // These calls add to the same graph that playSequentially built, so scale2 starts with
        // scale1 and hideScale2 starts with hideScale1, while the scale, shake and scale-back
        // order is kept.
        animatorSet.playTogether(scale1, scale2)
        animatorSet.playTogether(hideScale1, hideScale2)

        // 启动动画
        animatorSet.start()
    }
}
