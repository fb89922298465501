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
import com.gyf.barlibrary.ImmersionBar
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
import unnamed.AdPlacement
import unnamed.AdRequestConfig
import unnamed.AdStateHolder
import unnamed.BusEvent
import unnamed.FastClickChecker
import unnamed.FloatTipManager
import unnamed.FreeModeManager
import unnamed.ImageLoader
import unnamed.ImageTransformation
import unnamed.InfoFlowAd
import unnamed.LocalFaceItem
import unnamed.LogHelper
import unnamed.NetworkHelper
import unnamed.PermissionHelper
import unnamed.RewardAdListener
import unnamed.RewardAdLoader
import unnamed.RewardTipSwitch
import unnamed.EventBus
import unnamed.SchedulerTransformer
import unnamed.TextUtil
import unnamed.TipViewFactory
import unnamed.ToastHelper
import unnamed.UserManager
import unnamed.VideoEffectTracker
import unnamed.VideoSizeListener
import unnamed.WheelConfigManager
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
        @JvmField
        val TAG: String = StringDecoder.decode("", "")

        fun newInstance(categoryName: String?, templateId: String): FaceDetailFragment {
            return FaceDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(StringDecoder.decode("", ""), templateId)
                    putString(StringDecoder.decode("", ""), categoryName)
                }
            }
        }
    }

    private val mSelectedAdapter by lazy { SelectedLocalFaceAdapter() }
    private var disposable: Disposable? = null

    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null
    // 广告加载完成后是否立即展示
    private var adLoaded = false
    private val adState = AdStateHolder()

    private var addPortraitDialog: FaceDetailAddPortraitDialog? = null
    private var uploadPhotoDialog: FaceDetailUploadPhotoDialog? = null

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFaceDetailBinding {
        return FragmentFaceDetailBinding.inflate(inflater)
    }

    override fun showContentView(): Boolean {
        return vm().interceptBack()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()// 透明状态栏，不写默认透明色
            .keyboardEnable(true)   // 解决软键盘与底部输入框冲突问题，默认false;还有一个重载方法，可以指定软键盘mode
            .init()
    }

    override fun onFirstUserVisible(savedInstanceState: Bundle?) {
        UserManager.refresh()
        vm().setTemplateId(arguments?.getString(StringDecoder.decode("", "")))
        vm().setCategoryName(arguments?.getString(StringDecoder.decode("", "")))
        vm().loadDetail()
        vm().loadLocalFaces()
        mSelectedAdapter.setOnItemClickListener(this@FaceDetailFragment)
        mSelectedAdapter.setOnItemLongClickListener(this@FaceDetailFragment)
        mSelectedAdapter.setOnItemChildClickListener(this@FaceDetailFragment)
        binding.rvSelectedMaterial.adapter = mSelectedAdapter
        binding.ivBack.setOnClickListener(this@FaceDetailFragment)
        binding.ivCollect.setOnClickListener(this@FaceDetailFragment)
        binding.flBtnMake.setOnClickListener(this@FaceDetailFragment)
        binding.llFaceListManage.setOnClickListener(this@FaceDetailFragment)
        binding.ivBtnMake.setOnClickListener(this@FaceDetailFragment)
        disposable = EventBus.getDefault().toObservable(BusEvent::class.java).compose(SchedulerTransformer())
            .subscribe { event ->
                if (event.code == 20001 && vm().getCachedVideo() != null) {
                    binding.cvvVideo.pause()
                    binding.cvvVideo.setCanPlay(false)
                } else if (event.code == 20002 && event.data != null && event.data is String
                    && event.data == vm().getUserIdValue()
                ) {
                    binding.cvvVideo.resume()
                    binding.cvvVideo.setCanPlay(true)
                }
            }
        vm().detailLiveData.observe(this) {
            if (it != null) {
                bindResponse()
            }
        }
        vm().playAuthLiveData.observe(this) {
            val aliyunPlayAuthBuilder = AliyunPlayAuth.AliyunPlayAuthBuilder()
            aliyunPlayAuthBuilder.setVid(vm().getCachedVideo()?.videoId!!)
            aliyunPlayAuthBuilder.setPlayAuth(it.playAuth)
            binding.cvvVideo.setAutoPlay(vm().isAutoPlay())
            binding.cvvVideo.play(aliyunPlayAuthBuilder.build())
            VideoEffectTracker.getTrackInfo()?.let { track ->
                VideoEffectTracker.track(StringDecoder.decode("", ""), track)
            }
        }
        vm().collectLiveData.observe(this) {
            if (it) {
                binding.ivCollect.setImageResource(if (vm().isCollected()) R.mipmap.ic_face_detail_collected else R.mipmap.ic_face_detail_uncollect)
                if (vm().isCollected()) {
                    ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    vm().reportEvent(StringDecoder.decode("", ""))
                } else {
                    ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                }
                EventBus.getDefault().post(BusEvent(10017))
            }
        }
        vm().localFacesLiveData.observe(this) {
            val temp = ArrayList<LocalFaceItem>()
            if (it.isEmpty()) {
                vm().setSelectedFace(null)
                binding.nsvSelectedFaceContainer.visibility = View.INVISIBLE
                binding.llFaceListManage.visibility = View.GONE
                mSelectedAdapter.showEmpty(true)
            } else {
                // 第一个条目是添加入口
                temp.add(LocalFaceItem(-1L, "", 0L))
                temp.addAll(it)
                mSelectedAdapter.setNewData(temp)
                vm().setSelectedFace(it[0])
                binding.nsvSelectedFaceContainer.visibility = View.VISIBLE
                binding.llFaceListManage.visibility = View.VISIBLE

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
        vm().dualFaceLiveData.observe(this) {
            auditFail()
        }
        vm().dualFaceExamplesLiveData.observe(this) {
            if (it.size < 2) {
                return@observe
            }
            ImageLoader.loadWithStroke(
                requireContext(),
                it[0],
                binding.ivDualFaceExample0,
                2.0f,
                Color.parseColor(StringDecoder.decode("", ""))
            )
            ImageLoader.loadWithStroke(
                requireContext(),
                it[1],
                binding.ivDualFaceExample1,
                2.0f,
                Color.parseColor(StringDecoder.decode("", ""))
            )
        }
        vm().remainDialogLiveData.observe(this) {
            FaceDetailRemainDialog(requireActivity()) {
                showAddPortraitDialog()
            }.showPopupWindow()
        }
    }

    override fun initData() {
        super.initData()
        if (vm().getCachedVideo() == null) {
            vm().setTemplateId(arguments?.getString(StringDecoder.decode("", "")))
            vm().setCategoryName(arguments?.getString(StringDecoder.decode("", "")))
            vm().loadDetail()
            return
        }
        if (vm().needPreloadAd(vm().getCachedVideo()!!.lockType)) {
            loadRewardAd()
        }
        updateMakeGuide()
    }

    fun bindResponse() {
        vm().getCachedVideo()?.let {
            VideoEffectTracker.setTrackInfo(
                VideoEffectTrackInfo(
                    it.templateLockType,
                    if (it.templateType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    vm().getCategoryName().orEmpty(),
                    it.name,
                    "${vm().getCategoryName()}-${it.name}",
                    it.id,
                    vm().getPageSource(),
                )
            )
            VideoEffectTracker.getTrackInfo()?.let { track ->
                VideoEffectTracker.track(StringDecoder.decode("", ""), track)
            }
            if (TextUtil.isNotEmpty(it.userAvatarUrl)) {
                ImageLoader.loadAvatar(
                    requireContext(),
                    it.userAvatarUrl,
                    binding.ivAvatar,
                    R.mipmap.ic_mine_default_avatar,
                    R.mipmap.ic_mine_default_avatar
                )
            } else {
                ImageLoader.loadDefaultAvatar(requireContext(), binding.ivAvatar)
            }
            binding.tvNickname.text = if (TextUtil.isNotEmpty(it.userNickname)) {
                it.userNickname
            } else getString(R.string.app_name)
            var collectIvId = R.mipmap.ic_face_detail_uncollect
            if (vm().isCollected()) {
                collectIvId = R.mipmap.ic_face_detail_collected
            }
            binding.ivCollect.setImageResource(collectIvId)
            ImageLoader.loadCover(
                requireContext(),
                0,
                it.coverUrl,
                it.coverGifUrl,
                binding.ivCover
            )
            loadCoverBitmap()
            if (vm().isVideoTemplate()) {
                binding.cvvVideo.run {
                    setMuteMode(false)
                    setMVideoSizeListener(object : VideoSizeListener {
                        override fun onVideoSizeChanged(width: Int, height: Int) {
                            vm().setVideoSize(width to height)
                        }
                    })
                    setCacheConfig(
                        true,
                        FileUtils.getVideoCachePath(),
                        3600,
                        50L
                    )
                    // 截取屏幕正中间
                    setVideoScalingMode(
                        IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                    )
                    setOnFirstFrameStartListener { binding.ivCover.visibility = View.GONE }
                    vm().requestPlayAuth()
                }
            } else {
                val fromRandom = requireActivity() is FaceDetailActivity
            }
            binding.ivCollect.visibility = View.VISIBLE
            binding.llUserInfo.visibility = View.VISIBLE
            binding.ivIconAd.run {
                visibility = if (it.lockType == 1) {
                    View.VISIBLE
                } else View.GONE
            }
            if (vm().needPreloadAd(it.lockType) || it.lockType == 1) {
                loadRewardAd()
            }
            updateMakeGuide()
            val uri = when (it.lockType) {
                1, 2 -> {
                    binding.tvBtnMake.text = StringDecoder.decode("", "")
                    R.mipmap.anim_bg_fragment_face_detail_btn_make_text_free
                }

                else -> {
                    R.mipmap.anim_bg_fragment_face_detail_btn_make_text_same
                }
            }
            val drawableCrossFadeFactory = ImageTransformation(context, 0)
            Glide.with(requireContext())
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .placeholder(R.mipmap.img_placeholder)
                .optionalTransform(drawableCrossFadeFactory)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(drawableCrossFadeFactory))
                .into(binding.ivBtnMake)
        }
    }

    fun loadCoverBitmap() {
        vm().getCachedVideo()?.let {
            var url = it.coverUrl
            if (!TextUtil.isEmpty(it.coverGifUrl)) {
                url = it.coverGifUrl
            }
            Glide.with(requireContext()).asBitmap()
                .load(url)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        vm().setVideoSize(resource.width to resource.height)
                    }
                })
        }
    }

    override fun onClick(v: View?) {
        if (vm().getCachedVideo() == null) {
            return
        }
        if (FastClickChecker.isFastClick()) {
            return
        }
        when (v?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                vm().reportEvent(StringDecoder.decode("", ""))
                if (!vm().interceptBack()) {
                    requireActivity().finish()
                }
            }

            R.id.iv_collect -> {
                vm().toggleCollect()
                VideoEffectTracker.getTrackInfo()?.let { track ->
                    VideoEffectTracker.track(StringDecoder.decode("", ""), track, null)
                }
            }

            binding.flBtnMake.id,
            binding.ivBtnMake.id -> {  // 选择脸进行制作
                vm().setMakeClicked(true)
                vm().onMakeClick()
                VideoEffectTracker.getTrackInfo()?.let { track ->
                    VideoEffectTracker.track(StringDecoder.decode("", ""), track, null)
                }
                if (vm().hasSelectedFace()) {
                    handleLock()
                    return
                }
                if (vm().isBusy()) {
                    ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    return
                }
                if (FreeModeManager.isFreeMode()) {
                    showAddPortraitDialog()
                } else {
                    if (vm().needUnlockPage()) {
                        VipOrAdUnLockPageActivity.start(
                            requireActivity(), vm().getCachedVideo()!!,
                            VideoEffectTracker.getTrackInfo(), true
                        )
                    } else {
                        showAddPortraitDialog()
                    }
                }
                VideoEffectTracker.getTrackInfo()?.let { track ->
                    VideoEffectTracker.track(StringDecoder.decode("", ""), track, null)
                }
            }

            binding.llFaceListManage.id -> {
                mSelectedAdapter.toggleManageMode()
            }
        }
    }

    fun handleLock() {
        if (UserManager.isVip() || vm().isTemplateUnlocked() || vm().isFreeToUse() || FreeModeManager.isFreeMode()) {
            gotoMakingPage()
        } else {
            when (vm().getCachedVideo()?.lockType) {
                0 -> {
                    gotoMakingPage()
                }

                4 -> {
                    if (vm().getCachedVideo() == null) {
                        ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    } else if (vm().canUnlockByAd()) {
                        showAd()
                    } else {
                        VipActivity.start(
                            requireActivity(), vm().getCachedVideo()!!, 1039, "", ""
                        )
                    }
                }

                2 -> {
                    if (vm().getCachedVideo() == null) {
                        ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    } else if (vm().canUnlockByAd()) {
                        showAd()
                    } else {
                        VipOrAdUnLockPageActivity.start(
                            requireActivity(),
                            vm().getCachedVideo()!!,
                            VideoEffectTracker.getTrackInfo()
                        )
                    }
                }

                1 -> {
                    showAd()
                }
            }
        }
    }

    private var adLoaderRef: RewardAdLoader? = null

    private fun checkShowInteractiveAd() {
        if (!UserManager.isInteractiveAdEnabled()) {
            return
        }
        val topActivity = ActivityUtils.getTopActivity()
        val helper = NiceTempAdHelper(topActivity, StringDecoder.decode("", ""))
        LogHelper.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + topActivity
        )
        helper.showInteractiveAd { }
    }

    fun showAd() {
        adLoaderRef?.refreshState()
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
        val config = AdRequestConfig()
        val listener = object : RewardAdListener {
            override fun onAdLoaded() {
                adState.setState(AdState.LOADED)
                if (!adLoaded) {
                    return
                }
                adLoaded = false
                dismissAdLoading(true)
                adLoaderRef?.show(requireActivity())
            }

            override fun onInfoFlowAd(infoFlowAd: InfoFlowAd?) {
                dismissAdLoading(false)
            }

            override fun onRewardVerified() {
                adState.setState(AdState.VIDEO_FINISHED)
                setAdShowCenterTipView(true)
                setAdHeaderRewardTipView(true)
            }

            override fun onAdShowed() {
                adState.setState(AdState.SHOWED)
                setAdShowCenterTipView()
                setAdHeaderRewardTipView()
                checkShowInteractiveAd()
            }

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

            override fun onAdClosed() {
                adState.setState(AdState.CLOSED)
                checkUnlock()
                setAdShowCenterTipView(true)
                setAdHeaderRewardTipView(true)
            }

            override fun onAdFailed(errorMessage: String?) {
                adState.setState(AdState.LOAD_FAILED)
                dismissAdLoading(false)
                LogHelper.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                if (!NetworkHelper.isConnected()) {
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                }
            }

            override fun onAdClicked() {
                setAdHeaderRewardTipView(true)
            }

            override fun onSkippedVideo() {
                adState.setSkipped(true)
            }
        }
        adLoaderRef = RewardAdLoader(
            context, AdPlacement(AdProductIdConst.getRewardVideoProductId()), config, listener
        )
        adState.setState(AdState.LOADING)
        adLoaderRef?.load()
        LogHelper.d(TAG, StringDecoder.decode("", ""))
    }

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

    private fun checkUnlock() {
        if (adLoaderRef?.getAdResult()?.isRewarded() == true || !adState.isSkipped()) {
            gotoMakingPage()
        } else {
            LogHelper.d(TAG, StringDecoder.decode("", ""))
            ToastHelper.show(getString(R.string.ad_has_not_watch_finished_cannot_use), requireContext())
            loadRewardAd()
        }
    }

    private fun dismissAdLoading(immediate: Boolean) {
        adLoadingDialog?.close(immediate)
        adLoadingDialog = null
    }

    private suspend fun checkPermission(): Boolean {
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

    private fun gotoMakingPage() {
        lifecycleScope.launch {
            val templateJson = vm().getTemplateJson()
            if (TextUtil.isNotEmpty(templateJson)) {
                TemplateMakingActivity.start(
                    requireActivity(),
                    templateJson, vm().isVideoTemplate(),
                    vm().isDualFace(),
                    !vm().isDualFace() && vm().isFreeToUse(),
                )
            } else {
                ToastHelper.show(StringDecoder.decode("", ""), requireContext())
            }
            vm().setWaitingForMake(false)
            VideoEffectTracker.getTrackInfo()?.let { track ->
                VideoEffectTracker.track(StringDecoder.decode("", ""), track, null)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        binding.cvvVideo.release()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.iv_remove -> {
                when (val item = adapter?.getItem(position)) {
                    is LocalFaceItem -> {
                        vm().removeFace(item)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (position == 0) {
            showUploadPhotoDialog()
            VideoEffectTracker.getTrackInfo()?.let { track ->
                VideoEffectTracker.track(StringDecoder.decode("", ""), track, null)
            }
        } else {
            mSelectedAdapter.setSelectedPosition(position)
            vm().setSelectedFace(mSelectedAdapter.getSelectedItem())
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        AIFacePreviewRemoveImgDialog(
            requireContext(),
            View.OnClickListener {
                when (val item = adapter?.getItem(position)) {
                    is LocalFaceItem -> {
                        vm().removeFace(item)
                    }

                    else -> {

                    }
                }
            }
        ).showPopupWindow()
        return true
    }

    override fun onPause() {
        super.onPause()
        vm().setPageResumed(false)
        if (vm().getCachedVideo() != null) {
            if (!binding.cvvVideo.isPaused()) {
                binding.cvvVideo.pause()
            }
            binding.cvvVideo.setCanPlay(false)
        }
    }

    override fun onResume() {
        super.onResume()
        vm().setPageResumed(true)
    }

    fun selectMaterial(requestCode: Int = 1028) {
        lifecycleScope.launch {
            if (!checkPermission()) {
                return@launch
            }
            vm().reportEvent(StringDecoder.decode("", ""))
            SelectMaterialActivity.startForResult(
                requireActivity(), 10, requestCode,
                requestCode == 1028
            )
        }

    }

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

    private fun showAddPortraitDialog() {
        vm().reportEvent(StringDecoder.decode("", ""))
        addPortraitDialog = FaceDetailAddPortraitDialog(requireContext(),
            object : FaceDetailAddPortraitDialog.Listener {
                override fun onCloseClicked() {
                    vm().reportEvent(StringDecoder.decode("", ""))
                    addPortraitDialog = null
                }

                override fun onUploadClicked() {
                    vm().reportEvent(StringDecoder.decode("", ""))
                    showUploadPhotoDialog(true)
                }

            }
        )
        addPortraitDialog?.showPopupWindow()
    }

    private fun showUploadPhotoDialog(isReturnShow: Boolean = false) {
        vm().reportEvent(StringDecoder.decode("", ""))
        uploadPhotoDialog = FaceDetailUploadPhotoDialog(
            requireContext(),
            object : FaceDetailUploadPhotoDialog.Listener {
                override fun onCloseClicked() {
                    vm().reportEvent(StringDecoder.decode("", ""))
                    uploadPhotoDialog = null
                }

                override fun onAlbumClicked() {
                    vm().reportEvent(StringDecoder.decode("", ""))
                    selectMaterial()
                }

                override fun onTakePhotoClicked() {
                    lifecycleScope.launch {
                        if (checkCameraPermission()) {
                            selectMaterial()
                        }
                    }
                }


            },
            isReturnShow
        )
        uploadPhotoDialog?.showPopupWindow()
    }

    private fun setAdHeaderRewardTipView(isAdClosed: Boolean = false) {
        if (!RewardTipSwitch.isEnabled()) {
            return
        }
        lifecycleScope.launch {
            val TAG = this@FaceDetailFragment.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                FloatTipManager.remove(TAG)
            } else {
                FloatTipManager.showRewardTip(TAG)
            }
        }
    }

    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        val tipTxt = StringDecoder.decode("", "")
        lifecycleScope.launch {
            val TAG = this@FaceDetailFragment.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                FloatTipManager.remove(TAG)
            } else {
                val windowParam = TipViewFactory.createLayoutParams(requireContext())
                val tipView = TipViewFactory.createTipView(
                    LayoutInflater.from(ActivityUtils.getTopActivity()),
                    tipTxt
                )
                FloatTipManager.show(
                    TAG,
                    tipView, windowParam
                )
                // 提示展示 5 秒后移除
                delay(5000L)
                FloatTipManager.remove(TAG)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isViewAvailable()) return
        when (requestCode) {
            1028 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                mSelectedAdapter.setSelectedPosition(1)
            }

            1032 -> {
                if (data == null || !data.hasExtra(StringDecoder.decode("", ""))) {
                    return
                }
                val value =
                    data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
                if (TextUtil.isEmpty(value.path)) {
                    return
                }
                binding.ivDualFaceReplaceIcon0.visibility = View.VISIBLE
                if (binding.lavDualFaceUser0.visibility == View.VISIBLE) {
                    binding.lavDualFaceUser0.RaR()
                    binding.lavDualFaceUser0.visibility = View.GONE
                }
                ImageLoader.loadWithStroke(
                    requireContext(),
                    value.path,
                    binding.ivDualFaceUser0,
                    2.0f,
                    Color.parseColor(StringDecoder.decode("", ""))
                )
                vm().setDualFacePaths(
                    value.path to vm().getDualFacePaths().second
                )

            }

            1033 -> {
                if (data == null || !data.hasExtra(StringDecoder.decode("", ""))) {
                    return
                }
                val value =
                    data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
                if (TextUtil.isEmpty(value.path)) {
                    return
                }
                binding.ivDualFaceReplaceIcon1.visibility = View.VISIBLE
                if (binding.lavDualFaceUser1.visibility == View.VISIBLE) {
                    binding.lavDualFaceUser1.RaR()
                    binding.lavDualFaceUser1.visibility = View.GONE
                }
                ImageLoader.loadWithStroke(
                    requireContext(),
                    value.path,
                    binding.ivDualFaceUser1,
                    2.0f,
                    Color.parseColor(StringDecoder.decode("", ""))
                )
                vm().setDualFacePaths(
                    vm().getDualFacePaths().first to value.path
                )
            }

            1039 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                gotoMakingPage()
            }

            1040 -> {
                if (data?.getBooleanExtra(StringDecoder.decode("", ""), false) == true) {
                    requireActivity().finish()
                }
                vm().setWaitingForMake(resultCode != Activity.RESULT_OK)
            }

            1041 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                val lock = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                val autoSelect = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                if (lock || autoSelect) {
                    if (lock) VideoEffectTracker.getTrackInfo()?.videoAdLockType = StringDecoder.decode("", "")
                    val statType = if (lock) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                    VideoEffectTracker.getTrackInfo()?.let { track ->
                        VideoEffectTracker.track(statType, track, null)
                    }

                    if (vm().hasSelectedFace()) {
                        gotoMakingPage()
                        return
                    }
                    vm().setWaitingForMake(true)
                    showAddPortraitDialog()
                }
            }
        }
    }

    fun auditFail() {
        binding.rvSelectedMaterial.visibility = View.GONE
        binding.llFaceListManage.visibility = View.GONE
        binding.clDualFaceContainer.visibility = View.VISIBLE
        binding.ivDualFaceUser0.setOnClickListener { selectMaterial(1032) }
        binding.ivDualFaceUser1.setOnClickListener { selectMaterial(1033) }
    }

    fun updateMakeGuide() {
        val tvBtnTip = binding.tvMakeGuideTip
        val makenewConfig = NewUserCashActivityMgr.getConfig()
        val makeguideNew = (makenewConfig?.materialCashStatus ?: -1) == 0
        val materiaNumConfig = WheelConfigManager.getConfig()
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
        animatorSet.playTogether(scale1, scale2)
        animatorSet.playTogether(hideScale1, hideScale2)

        // 启动动画
        animatorSet.start()
    }
}
