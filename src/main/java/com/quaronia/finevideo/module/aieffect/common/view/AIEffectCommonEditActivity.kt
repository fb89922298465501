/*
 * Base edit screen for AI effects; subclasses supply the views and the view model does the
 * conversion work. initData reads the tracking info and the source image, base64-encodes the image
 * on the IO dispatcher, and hands both the image and the intent to the view model. Observers then
 * mirror loading, messages, the category list, the selection, the result image, lock prompts and
 * save outcomes onto the views. A category tap goes through onClassifyClick to applyItem. When the
 * view model emits a lock type, unlock runs a reward ad or the VIP dialog, and on success calls
 * applyCurrentItem.
 */
package com.quaronia.finevideo.module.aieffect.common.view

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * AI 特效编辑页基类：展示所选图片，点选分类后在云端转换并展示结果，可保存；加锁的分类先看激励视频或开通 VIP。
 * 子类只提供页面上的各个控件。
 */
abstract class AIEffectCommonEditActivity<VB : ViewBinding, VM : AIEffectCommonViewModel> : BaseVBActivity<VB, VM>() {

    /**
     * The seven abstract getters are read on every update, so a subclass must return views that
     * stay valid for the activity's lifetime.
     */
    abstract fun getProgressLayout(): ViewGroup

    abstract fun getProgressBar(): ProgressBar

    abstract fun getProgressText(): TextView

    abstract fun getActionButton(): TextView

    abstract fun getToolbarBinding(): LayoutToolbarBinding

    abstract fun getClassifyRecyclerView(): RecyclerView

    abstract fun getCoverImage(): ImageView

    /**
     * Used only while bindClassifyList, showClassifyList and showSelectedClassify keep their
     * default bodies; a subclass that overrides them never binds it.
     */
    private val listAdapter = AIEffectCommonListAdapter()
    /**
     * Holds at most one reward ad loader; a new unlock destroys the old one first.
     */
    private var rewardAd: AdLoader2? = null
    /**
     * Set by onSkippedVideo and read in onAdClosed to decide whether the unlock counts.
     */
    private var rewardSkipped = false

    override fun initData() {
        getToolbarBinding().tvToolbarTitle.text = AIEffectCommonViewModel.actionTypeText(viewModel.defaultItem.actionType)
        getToolbarBinding().tbToolbar.setNavigationOnClickListener { finish() }
        // A missing or wrongly typed extra makes the safe cast pass null to updateTrackInfo.
        viewModel.updateTrackInfo(intent.getSerializableExtra(StringDecoder.decode("", "")) as? AIEffectTrackInfo)
        getClassifyRecyclerView().layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        bindClassifyList(getClassifyRecyclerView())
        val localFile = intent.getSerializableExtra(StringDecoder.decode("", "")) as? LocalFile
        lifecycleScope.launch {
            // Encoding runs on the IO dispatcher so that reading a large photo does not block the
            // main thread. A null LocalFile or a path that is not a regular file produces an empty
            // string instead of an exception.
            val originBase64 = withContext(Dispatchers.IO) {
                val file = File(localFile?.path ?: "")
                if (file.isFile) Base64.encodeToString(file.readBytes(), Base64.NO_WRAP) else ""
            }
            // Both calls run after encoding in the same coroutine, so the encoded original is
            // stored before handleIntent processes the intent.
            viewModel.saveCachedPath(originBase64)
            viewModel.handleIntent(intent)
        }
        // Runs synchronously in initData, so exposure is tracked before the image finishes
        // encoding.
        viewModel.trackExposure()
    }

    override fun startObserve() {
        viewModel.loadingLiveData.observe(this) { loading ->
            getProgressLayout().visibility = if (loading) View.VISIBLE else View.GONE
            getProgressBar().isIndeterminate = loading
            getProgressText().text = if (loading) getString(R.string.toast_ai_generating_plz_wait) else ""
        }
        viewModel.messageLiveData.observe(this) { message ->
            if (StringUtils2.isNotEmpty(message)) ToastHelper.show(message, this)
        }
        viewModel.classifyList.observe(this) { showClassifyList(it) }
        // A negative index is ignored, so the previous highlight stays in place.
        viewModel.templateIndex.observe(this) { if (it >= 0) showSelectedClassify(it) }
        viewModel.resultPath.observe(this) { showResult(it) }
        // Each emitted lock type starts one unlock attempt.
        viewModel.lockType.observe(this) { unlock(it) }
        // Only FAILED shows the failure toast; both SUCCESS and SAVED show the saved toast.
        viewModel.saveState.observe(this) { state ->
            ToastHelper.show(
                if (state == VolcEngineSaveState.FAILED) R.string.ai_effect_save_failed else R.string.ai_effect_saved,
                this
            )
        }
    }

    override fun initListener() {
        getActionButton().setOnClickListener {
            // While the view model reports scope loading, the save is refused and the waiting
            // toast is shown instead.
            if (viewModel.isScopeLoading()) {
                ToastHelper.show(R.string.toast_ai_generating_plz_wait, this)
            } else {
                viewModel.saveCurrentItem()
            }
        }
    }

    /** 分类列表：绑定到列表控件，点选分类时调 [onClassifyClick]；发型页换成自己的样式列表 */
    protected open fun bindClassifyList(recyclerView: RecyclerView) {
        listAdapter.bindToRecyclerView(recyclerView)
        listAdapter.setOnItemClickListener { _, _, position ->
            listAdapter.getItem(position)?.let { onClassifyClick(it) }
        }
    }

    protected open fun showClassifyList(items: List<AIEffectClassifyInfoItem>) = listAdapter.setNewData(items)

    protected open fun showSelectedClassify(index: Int) = listAdapter.setSelectedPosition(index)

    /**
     * Used by both the default list and subclass lists; it tracks the selection before applying
     * the item.
     */
    protected fun onClassifyClick(item: AIEffectClassifyInfoItem) {
        viewModel.trackTemplateSelect(AIEffectCommonViewModel.actionTypeText(item.actionType), item.name, item.lockType)
        viewModel.applyItem(item)
    }

    /** 结果图（base64）显示在封面上 */
    private fun showResult(base64: String) {
        // An empty result leaves the current cover untouched.
        if (StringUtils2.isEmpty(base64)) return
        // Decodes with NO_WRAP to match the encoding in initData. Malformed base64 is logged under
        // the view model's logTag, and the cover stays as it was.
        val bytes = try {
            Base64.decode(base64, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            EventTracker.logError(viewModel.logTag, e.toString())
            return
        }
        // Glide decodes the bytes into a bitmap off the main thread and ties the request to this
        // activity's lifecycle.
        Glide.with(this).asBitmap().load(bytes).into(getCoverImage())
    }

    /** 加锁的分类：1 看激励视频，其他开通 VIP；解锁后应用待选分类 */
    private fun unlock(lockType: Int) {
        if (lockType == 1) {
            // Reset on every attempt so that a skip from an earlier ad cannot block this one.
            rewardSkipped = false
            // The previous loader is destroyed before it is replaced, so only one reward ad is
            // live at a time.
            rewardAd?.destroy()
            // load is called only after this assignment, so when onAdLoaded runs, rewardAd already
            // refers to this loader.
            rewardAd = AdLoader2(this, AdRequest(AdProductIdConst.commonVideoAdId), null, object : AdListener {
                override fun onAdLoaded() {
                    rewardAd?.show(this@AIEffectCommonEditActivity)
                }

                override fun onAdFailed(reason: String?) {
                    // A failed load only shows a toast; the item is not applied.
                    ToastHelper.show(R.string.ad_load_failed_reloading_plz_wait, this@AIEffectCommonEditActivity)
                }

                override fun onSkippedVideo() {
                    rewardSkipped = true
                }

                // After a skip, closing the ad shows the not-finished toast; only a fully watched
                // ad applies the current item.
                override fun onAdClosed() {
                    if (rewardSkipped) {
                        ToastHelper.show(R.string.ad_has_not_watch_finished_cannot_use, this@AIEffectCommonEditActivity)
                    } else {
                        viewModel.applyCurrentItem()
                    }
                }
            })
            rewardAd?.load()
            return
        }
        // Any lock type other than 1 opens the VIP plan dialog in that mode. On dismiss, the item
        // is applied if VIP is now active or the dialog state reports finished.
        VipSubscribePlanDialog.newInstance(
            mode = lockType,
            trackInfo = VideoEffectTrackInfo.fromTrackInfo(viewModel.trackInfo),
            dismissCallback = { state ->
                if (UserVipManager.isVipActive() || state.isFinished()) viewModel.applyCurrentItem()
            }
        ).show(supportFragmentManager, VipSubscribePlanDialog::class.java.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the base teardown, the ad loader is destroyed and the view model's in-flight
        // request is cancelled.
        rewardAd?.destroy()
        viewModel.cancelRequest()
    }
}
