/*
 * Lets the user apply image-animation templates to an image passed in by intent, and shows either
 * the rendered video or a still image. initData reads the image file, Base64-encodes it and hands
 * it to the view model. The view model's LiveData then drive the screen: resultPath switches
 * between the video player and a Glide-decoded bitmap, classifyList fills the template strip, and
 * lockType leads to either a reward ad or the VIP dialog. The reward-ad lifecycle is kept in
 * adStateHolder, which playRewardOrLoad and onAdNotFinished read to decide whether to show,
 * reload, or apply the pending template. A lifecycle observer starts, pauses and releases the
 * player along with the activity.
 */
package com.quaronia.finevideo.module.aieffect.imageanimation

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Rect
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityAiEffectImageAnimationEditBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonListAdapter
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.LoginActivity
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
import unnamed.AnalyticsTracker
import unnamed.EventBus
import unnamed.Event
import unnamed.EventTracker
import unnamed.LoadingTipHelper
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserVipManager
import unnamed.DensityUtils2

/**
 * Activity bound to its view-binding and AIEffectImageAnimationViewModel. It only renders state
 * and forwards user actions, while template logic and saving stay in the view model.
 */
class AIEffectImageAnimationEditActivity :
    BaseVBActivity<ActivityAiEffectImageAnimationEditBinding, AIEffectImageAnimationViewModel>() {

    /**
     * Stays null until the first template list arrives, so updateSelectedItem does nothing before
     * then.
     */
    private var listAdapter: AIEffectCommonListAdapter? = null
    /**
     * Replaced on every loadRewardAd call. The previous instance is destroyed first, and the
     * current one is destroyed in onDestroy.
     */
    private var adManager: AdLoader2? = null
    /**
     * Created once in initLoadingAnimator, then started and cancelled by setLoadingVisible each
     * time the loading state flips.
     */
    private var loadingAnimator: ObjectAnimator? = null

    /** 广告状态持有器（统一管理 AdState + skipped） */
    private val adStateHolder = AdStateHolder()

    fun getBarColor() = R.color.black

    /**
     * The animator is created before bindViewModel registers the loading observer that starts it.
     * The player is configured before any resultPath value can reach onImageSourceChanged.
     */
    override fun initListener() {
        initDesPlayer()
        lifecycle.addObserver(lifecycleObserver)
        initLoadingAnimator()
        bindViewModel()
        bindSaveButton()
    }

    /** LiveData 绑定 */
    private fun bindViewModel() {
        // The track info extra is cast as non-null, so a missing extra throws here before any
        // observer is registered.
        viewModel.updateTrackInfo(intent.getSerializableExtra(StringDecoder.decode("", "")) as AIEffectTrackInfo)
        viewModel.loadingLiveData.observe(this) { onLoadingStateChanged(it) }
        viewModel.messageLiveData.observe(this@AIEffectImageAnimationEditActivity) { showToast(it) }
        viewModel.resultPath.observe(this) { onImageSourceChanged(it) }
        viewModel.classifyList.observe(this) { onClassifyListLoaded(it) }
        viewModel.lockType.observe(this) { onVipRequired(it) }
        viewModel.saveState.observe(this) { onSaveStateChanged(it) }
        // The template index coming from the view model moves the highlighted item in the
        // horizontal list.
        viewModel.templateIndex.observe(this@AIEffectImageAnimationEditActivity) {
            updateSelectedItem(it)
        }
    }

    /** 切换展示内容（视频 / 图片） */
    private fun onImageSourceChanged(pathOrBitmap: String) {
        // A resultPath matching the built URL means a generated video is ready. The player then
        // loads viewModel.resultUrl rather than the path value itself.
        if (viewModel.isSameAsBuiltUrl(pathOrBitmap)) {
            binding.desPlayer.apply {
                visibility = View.VISIBLE
                setDataSource(viewModel.resultUrl)
            }
        } else {
            hideDesPlayer()
            // Any other value is treated as Base64 image bytes, decoded with NO_WRAP to match the
            // encoding done in initData. The player is paused and hidden first.
            Glide.with(this).asBitmap().load(Base64.decode(pathOrBitmap, Base64.NO_WRAP)).into(binding.ivExhibit)
        }
    }

    /** 类型列表返回 */
    private fun onClassifyListLoaded(classifyInfoList: List<AIEffectClassifyInfoItem>) {
        // The list is built first. A reward ad is then preloaded if at least one item has lockType
        // 1, and break stops further loads even when several items are locked.
        setupImageAnimationList(classifyInfoList)
        for (item in classifyInfoList) {
            if (item.lockType == 1) {
                loadRewardAd()
                break
            }
        }
    }

    /** 开通VIP dialog */
    private fun onVipRequired(lockType: Int?) {
        // lockType 1 means the item unlocks by watching a reward ad. Every other value opens the
        // subscription dialog below.
        if (lockType == 1) {
            playRewardOrLoad()
            return
        }

        // The dialog result decides the outcome. A confirmed purchase applies the pending item and
        // may open login without closing. A finished result just applies it. Any other result
        // falls back to reapplyCurrent.
        VipSubscribePlanDialog.newInstance(
            lockType!!,
            AnalyticsTracker.trackInfo,
            viewModel.pendingItem.actionType.toString() + "-" + viewModel.pendingItem.name + StringDecoder.decode("", ""),
            viewModel.pendingItem.actionType.toString() + "-" + viewModel.pendingItem.name,
            { vipPrivilegeRes ->
                when {
                    vipPrivilegeRes.isConfirmed() -> {
                        viewModel.applyCurrentItem()
                        if (UserVipManager.isPhoneEligible(true)) {
                            LoginActivity.startNoClose(this)
                        }
                    }

                    vipPrivilegeRes.isFinished() -> viewModel.applyCurrentItem()

                    else -> viewModel.reapplyCurrent()
                }
            },
            sourceIndex = viewModel.classifyType
        ).show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    /** saveState 结果 → Toast 反馈 */
    private fun onSaveStateChanged(state: VolcEngineSaveState?) {
        // Only SUCCESS, FAILED and SAVED show feedback, each with its own message. A null state or
        // any other state is ignored.
        when (state) {
            VolcEngineSaveState.SUCCESS -> ToastHelper.show(
                StringDecoder.decode("", ""),
                this@AIEffectImageAnimationEditActivity
            )

            VolcEngineSaveState.FAILED -> ToastHelper.show(
                StringDecoder.decode("", ""),
                this@AIEffectImageAnimationEditActivity
            )

            VolcEngineSaveState.SAVED -> ToastHelper.show(
                StringDecoder.decode("", ""),
                this@AIEffectImageAnimationEditActivity
            )

            else -> Unit
        }
    }

    /** 选中按钮刷新 */
    private fun updateSelectedItem(position: Int) {
        // A negative index carries no selection, so the adapter highlight is left unchanged.
        if (position < 0) return
        listAdapter?.setSelectedPosition(position)
    }

    /** 保存按钮点击 → ViewModel.saveCurrentItem() */
    private fun bindSaveButton() {
        // Every click records a page view, then takes one of three paths. While a request runs, it
        // shows a wait toast and tracks a failed save. If the current result is unsaved, it toasts
        // and saves it. Otherwise it toasts and tracks a failed save.
        binding.tvSaveBtn.setOnClickListener {
            viewModel.trackPageView()
            when {
                viewModel.isScopeLoading() -> {
                    showGeneratingToast()
                    viewModel.trackSaveResult(
                        false,
                        StringDecoder.decode("", ""),
                    )
                }

                viewModel.isCurrentUnsaved() -> {
                    ToastHelper.show(
                        StringDecoder.decode("", ""),
                        this@AIEffectImageAnimationEditActivity
                    )
                    viewModel.saveCurrentItem()
                }

                else -> {
                    ToastHelper.show(
                        StringDecoder.decode("", ""),
                        this@AIEffectImageAnimationEditActivity
                    )
                    viewModel.trackSaveResult(
                        false,
                        StringDecoder.decode("", ""),
                    )
                }
            }
        }
    }

    override fun initData() {
        initToolbar()
        // The whole file is read into memory and Base64-encoded. The cached string is handed to
        // the view model before handleIntent processes the intent.
        val cacheFilePath = (intent.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile).path
        val cachePath = Base64.encodeToString(FileUtils.getFileByPath(cacheFilePath).readBytes(), Base64.NO_WRAP)
        viewModel.saveCachedPath(cachePath)
        viewModel.handleIntent(intent)
        viewModel.trackExposure()
    }

    /** 初始化Toolbar */
    private fun initToolbar() {
        with(binding.tbTitle) {
            tbToolbar.let { toolbar ->
                toolbar.setBackgroundColor(Color.BLACK)
                toolbar.navigationIcon =
                    AppCompatResources.getDrawable(this@AIEffectImageAnimationEditActivity, R.mipmap.ic_back_white)
                // Back navigation cancels an in-flight generation request before finishing, but
                // only when one is running.
                toolbar.setNavigationOnClickListener {
                    // 返回按钮点击事件
                    if (viewModel.isScopeLoading()) {
                        viewModel.cancelRequest()
                    }
                    finish()
                }
            }
            tvToolbarTitle.let { title ->
                title.setTextColor(Color.WHITE)
                title.text = StringDecoder.decode("", "")
            }
        }
    }

    private fun initDesPlayer() {
        binding.desPlayer.apply {
            // The event is posted before the player is attached to the root layout and configured.
            EventBus.getDefault().post(
                Event<Any>(
                    20001
                )
            )
            attachTo(binding.clRoot)
            setCacheConfig(
                true,
                com.quaronia.finevideo.utils.FileUtils.getCacheDirPath(),
                3600,
                50L
            )
            // 设置视频的缩放模式
            setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            // With auto-play on, the setDataSource call in onImageSourceChanged starts playback
            // without an explicit start call.
            setAutoPlay(true)
        }

    }

    // region 广告相关
    private fun loadRewardAd() {
        // Destroying the old loader first means only one loader's callbacks update adStateHolder
        // at a time.
        adManager?.destroy()

        reportTrack(StringDecoder.decode("", ""))
        // The state passes through PREPARING, then LOADING just before load(). The callbacks below
        // then move it to LOADED, LOAD_FAILED, SHOWED, CLOSED and so on.
        adStateHolder.setState(AdState.PREPARING)

        adManager = AdLoader2(
            this,
            AdRequest(AdProductIdConst.commonVideoAdId),
            AdContainer(),
            object : AdListener {
                // LOADED is the state that lets playRewardOrLoad show the ad immediately.
                override fun onAdLoaded() {
                    EventTracker.logEvent(viewModel.logTag, StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.LOADED)
                }

                // The failure reason goes both to the analytics report and to the log, and the
                // state becomes LOAD_FAILED. A later playRewardOrLoad then triggers a reload.
                override fun onAdFailed(reason: String?) {
                    reportTrack(StringDecoder.decode("", ""), reason)
                    EventTracker.logEvent(viewModel.logTag, StringDecoder.decode("", "") + reason)
                    adStateHolder.setState(AdState.LOAD_FAILED)
                }

                override fun onAdShowFailed() {
                    EventTracker.logEvent(viewModel.logTag, StringDecoder.decode("", ""))
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.SHOW_FAILED)
                }

                // All three reward tips are shown only when the ad appears. Error, finish, close
                // and reward callbacks hide them again.
                override fun onAdShowed() {
                    EventTracker.logEvent(viewModel.logTag, StringDecoder.decode("", ""))
                    // 广告显示成功，更新状态
                    adStateHolder.setState(AdState.SHOWED)

                    showAdSideTip(isAdClosed = false)
                    showAdCenterTip(isAdClosed = false)
                    showAdHeaderTip(isAdClosed = false)
                }

                // The error code and message are joined into one string for the report. The ad
                // state is left unchanged here.
                override fun onAdError(adError: AdError?) {
                    reportTrack(
                        StringDecoder.decode("", ""),
                        "${StringDecoder.decode("", "")}${adError?.errorCode()}${StringDecoder.decode("", "")}${adError?.errorMessage()}"
                    )

                    showAdSideTip(isAdClosed = true)
                    showAdCenterTip(isAdClosed = true)
                    showAdHeaderTip(isAdClosed = true)
                }

                // A completed video and onRewardFinish both record VIDEO_FINISHED.
                override fun onVideoFinished() {
                    EventTracker.logEvent(viewModel.logTag, StringDecoder.decode("", ""))
                    // 全屏视频播放完成
                    adStateHolder.setState(AdState.VIDEO_FINISHED)

                    showAdSideTip(isAdClosed = true)
                    showAdCenterTip(isAdClosed = true)
                    showAdHeaderTip(isAdClosed = true)
                }

                /**
                 * 当用户点击关闭广告时回调
                 */
                override fun onAdClosed() {
                    // Closing is where the reward is settled: onAdNotFinished either applies the
                    // template or asks the user to watch again.
                    EventTracker.logEvent(viewModel.logTag, StringDecoder.decode("", ""))

                    // 广告关闭，更新状态
                    adStateHolder.setState(AdState.CLOSED)

                    showAdSideTip(isAdClosed = true)
                    showAdCenterTip(isAdClosed = true)
                    showAdHeaderTip(isAdClosed = true)

                    onAdNotFinished()
                }

                // A click only hides the header tip. The side and center tips stay until a close
                // or finish callback.
                override fun onAdClicked() {
                    showAdHeaderTip(isAdClosed = true)
                }

                override fun onRewardFinish() {
                    EventTracker.logEvent(viewModel.logTag, StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.VIDEO_FINISHED)

                    showAdSideTip(isAdClosed = true)
                    showAdCenterTip(isAdClosed = true)
                    showAdHeaderTip(isAdClosed = true)
                }

                // The skip is stored in the holder as a separate flag next to the state.
                override fun onSkippedVideo() {
                    adStateHolder.setSkipped(true)
                    EventTracker.logEvent(viewModel.logTag, StringDecoder.decode("", ""))
                }
            }
        )

        adStateHolder.setState(AdState.LOADING)
        adManager?.load()
    }

    private fun showAdHeaderTip(isAdClosed: Boolean) {
        // The header tip appears only when this A/B switch is on. The side and center tips are not
        // gated.
        if (!AbTestSwitches.isEid514()) return
        lifecycleScope.launch {
            val tag = this@AIEffectImageAnimationEditActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                AdLogger2.showRewardTip(tag)
            }
        }
    }

    private fun showAdCenterTip(isAdClosed: Boolean) {
        lifecycleScope.launch {
            // The center tip is shown, then hidden 2500 ms later inside the same coroutine.
            // Because the coroutine runs in lifecycleScope, it is cancelled if the activity is
            // destroyed during the delay.
            val tag = this@AIEffectImageAnimationEditActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                val windowParams =
                    LoadingTipHelper.createWindowParams(this@AIEffectImageAnimationEditActivity)
                val contentView = LoadingTipHelper.inflateLoadingTip(LayoutInflater.from(ActivityUtils.getTopActivity()))
                AdLogger2.show(tag, contentView, windowParams)
                // 自动隐藏2500ms
                delay(2500)
                AdLogger2.hideRewardTip(tag)
            }
        }
    }

    private fun showAdSideTip(isAdClosed: Boolean) {
        lifecycleScope.launch {
            val tag = this@AIEffectImageAnimationEditActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                AdLogger2.showSideTip(StringDecoder.decode("", ""), tag)
            }
        }
    }

    private fun initLoadingAnimator() {
        // The progress bar animates from 0 to 9900 over 5 s with ease-in-out. The label shows
        // progress / 100, so 4950 reads "49%" and the animation tops out at "99%" however long
        // generation takes.
        loadingAnimator = ObjectAnimator.ofInt(binding.pbLoading, StringDecoder.decode("", ""), 0, 9900).apply {
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Int
                // 进度条范围为0-9900，换算为百分比显示
                binding.tvLoadingProgress.text = "${progress / 100}%"
            }
            duration = 5 * 1000L
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    private fun onLoadingStateChanged(loading: Boolean) {
        setLoadingVisible(visible = loading)
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.clLoading.visibility = View.VISIBLE
            // Each start replays the animation from 0, so a new generation restarts the displayed
            // percentage.
            loadingAnimator?.start()
        } else if (!visible) {
            loadingAnimator?.cancel()
            binding.clLoading.visibility = View.GONE
        }
    }

    private fun showGeneratingToast() {
        ToastHelper.show(
            getString(R.string.toast_ai_generating_plz_wait),
            this@AIEffectImageAnimationEditActivity
        )
    }

    /**
     * Ad analytics use the template type and the common video ad id. errorCode defaults to null
     * for plain events.
     */
    private fun reportTrack(event: String, errorCode: String? = null) {
        AnalyticsTracker.trackAdEvent(
            event,
            viewModel.trackInfo.templateType,
            null,
            AdProductIdConst.commonVideoAdId,
            errorCode
        )
    }

    /**
     * The loader is reset before the state check. LOADED shows the ad, and CLOSED shows it again
     * after an earlier close. In any other state the selection is reapplied and the user is told
     * to wait. For example, LOAD_FAILED leads to loadRewardAd, which sets PREPARING then LOADING,
     * plus a reloading toast.
     */
    private fun playRewardOrLoad() {
        adManager?.let {
            it.reset()
        }
        if (adStateHolder.getState() == AdState.LOADED) {
            adManager?.show(this)
            EventTracker.logEvent(viewModel.logTag, StringDecoder.decode("", ""))
            return
        }
        if (adStateHolder.getState() == AdState.CLOSED) {
            adManager?.show(this)
            return
        }
        viewModel.reapplyCurrent()
        when {
            adStateHolder.getState() == AdState.LOADING ->
                ToastUtils.showShort(getString(R.string.loading_plz_wait))

            else -> {
                val message = getString(R.string.ad_load_failed_reloading_plz_wait)
                loadRewardAd()
                ToastUtils.showShort(message)
            }
        }
    }

    private fun onAdNotFinished() {
        // A missing loader or ad info counts as not rewarded. Reloading happens only when the
        // reward was not earned and the holder reports the ad as still pending. Otherwise the
        // pending template is applied.
        val isWatchFinish = adManager?.adInfo()?.isRewarded == true
        if (!isWatchFinish && adStateHolder.isAdPending()) {
            // 广告被跳过，给用户提示
            ToastHelper.show(
                getString(R.string.ad_has_not_watch_finished_cannot_use),
                this@AIEffectImageAnimationEditActivity
            )
            loadRewardAd()
        } else {
            // 广告已看完，应用当前模板
            viewModel.applyCurrentItem()
        }
    }

    // endregion

    private fun setupImageAnimationList(list: List<AIEffectClassifyInfoItem>) {
        // The template strip is a horizontal list, with a 12 dp right offset after each item.
        binding.rvCartoonType.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
            // 设置图片间距
            rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    //设置右边的间距
                    outRect.right = DensityUtils2.dp2px(12, rv.context)
                }
            })
        }

        val mListAdapter = AIEffectCommonListAdapter()
        mListAdapter.bindToRecyclerView(binding.rvCartoonType)

        // Clicks on a missing item or on the already-current template are ignored. Other clicks
        // record the selection and apply the item.
        mListAdapter.setOnItemClickListener { _, _, position ->
            val item = mListAdapter.getItem(position) ?: return@setOnItemClickListener
            if (viewModel.isCurrent(item)) return@setOnItemClickListener

            viewModel.trackTemplateSelect(
                AIEffectCommonViewModel.actionTypeText(item.actionType),
                item.name,
                item.lockType
            )
            viewModel.applyItem(item)
        }
        mListAdapter.setNewData(list)
        // The adapter is stored only after it is bound and filled, so later templateIndex updates
        // can highlight items.
        listAdapter = mListAdapter
    }

    override fun onDestroy() {
        // Only the ad loader is freed here. The player is released by the lifecycle observer on
        // ON_DESTROY.
        super.onDestroy()
        // 释放广告资源占用
        adManager?.destroy()
    }

    fun releaseDesPlayer() {
        binding.desPlayer.release()
    }

    /**
     * 隐藏视频播放器
     */
    private fun hideDesPlayer() {
        // The player is paused before being hidden, so playback stops rather than continuing off
        // screen.
        binding.desPlayer.apply {
            pause()
            visibility = View.GONE
        }
    }

    /**
     * 显示Toast消息
     */
    private fun showToast(message: String) {
        ToastHelper.show(message, this@AIEffectImageAnimationEditActivity)
    }

    /**
     * 页面生命周期监听
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // On resume, playback restarts only when the current result is the built video
                // URL. A null resultPath falls back to a decoded default string.
                if (viewModel.isSameAsBuiltUrl(viewModel.resultPath.value ?: StringDecoder.decode("", ""))) {
                    binding.desPlayer.start()
                }
            }

            // Pausing on ON_PAUSE pairs with the conditional restart on ON_RESUME.
            Lifecycle.Event.ON_PAUSE -> binding.desPlayer.pause()
            Lifecycle.Event.ON_DESTROY -> binding.desPlayer.release()
            else -> {}
        }
    }

}
