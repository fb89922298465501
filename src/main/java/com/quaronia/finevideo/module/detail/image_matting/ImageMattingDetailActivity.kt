/*
 * Lets the user place cut-out portraits on a chosen background template and save the result as a
 * JPEG. initData attaches the adapters and calls firstSetup, which copies the launch extras into
 * the view model and loads any background, foreground and preset element. initListener wires the
 * clicks and observes the view model: the tab list triggers an image-list request, and the first
 * page of images applies a template through switchTemplate. Adding or replacing a portrait passes
 * a VIP, ad or favorite gate, opens the material picker, sends the picked file for segmentation,
 * and lands the cut-out on cvImage through loadImageAsync. The flags isReplaceMode, isUnlockItem
 * and isUnlockFromAdd are set by click handlers before a dialog opens, and are read later by
 * dialog callbacks and onActivityResult, so they must be set before the dialog is shown.
 */
package com.quaronia.finevideo.module.detail.image_matting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityImageMattingDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.detail.image_matting.adapter.ImageMattingDetailImageAdapter
import com.quaronia.finevideo.module.detail.image_matting.adapter.ImageMattingDetailTabAdapter
import com.quaronia.finevideo.module.detail.image_matting.vm.ImageMattingDetailVM
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.widget.CenterToast
import com.quaronia.finevideo.ui.widget.stickerview.ElementContainerView
import com.quaronia.finevideo.ui.widget.stickerview.ImageMattingView
import com.quaronia.substitute.product.high.DataParseModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AbTestSwitches
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker
import unnamed.ClickGuard
import unnamed.DensityUtils2
import unnamed.DismissState
import unnamed.Event
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.GlideImageLoader
import unnamed.LoadTarget
import unnamed.LoadTransition
import unnamed.MattingElement
import unnamed.PermissionHelper
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * Acts as the click listener for its own buttons and as the callback target of cvImage's element
 * toolbar. Replace, delete, flip, copy and rotate actions inside the canvas therefore report back
 * through the overrides below.
 */
class ImageMattingDetailActivity :
    BaseVBActivity<ActivityImageMattingDetailBinding, ImageMattingDetailVM>(),
    View.OnClickListener,
    ImageMattingView.OnReplaceClickCallBack {

    /**
     * Intent keys shared by the launch helpers and firstSetup. The helpers write extras under keys
     * decoded at call time, while firstSetup reads them through these constants, so a key changed
     * on one side must be changed on the other.
     */
    companion object {

        @JvmField
        val EXTRA_TAB_ID = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_ITEM_ID = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_CATEGORY_ID = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_IMAGE_URL = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_BACKGROUND_URL = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_FOREGROUND_URL = StringDecoder.decode("", "")

        /** 预制json*/
        @JvmField
        val EXTRA_EXTRA_JSON_URL = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_FROM_TEMPLATE = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_SHOW_AD = StringDecoder.decode("", "")

        /**
         * The value stored under this key is compared with SOURCE_TEMPLATE in firstSetup.
         * sourcePage, filled from the same extra, is also passed to the analytics calls and
         * compared again in showSubscribeVipDialog.
         */
        @JvmField
        val EXTRA_SOURCE = StringDecoder.decode("", "")

        // source
        @JvmField
        val SOURCE_TEMPLATE = StringDecoder.decode("", "")

        /**
         * Every argument may be null. A null extra reads back as null from getStringExtra, and
         * firstSetup skips each image load whose URL is empty, so a launch with only a category
         * still works and just waits for the tab list.
         */
        fun startWithAllExtras(
            activity: Activity,
            categoryId: String?,
            categoryName: String?,
            itemId: String? = null,
            foregroundUrl: String? = null,
            backgroundUrl: String? = null,
            imageUrl: String? = null,
            source: String? = null
        ) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), categoryId)
            intent.putExtra(StringDecoder.decode("", ""), categoryName)
            intent.putExtra(StringDecoder.decode("", ""), itemId)
            intent.putExtra(StringDecoder.decode("", ""), foregroundUrl)
            intent.putExtra(StringDecoder.decode("", ""), backgroundUrl)
            intent.putExtra(StringDecoder.decode("", ""), imageUrl)
            intent.putExtra(StringDecoder.decode("", ""), source)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Puts only a fixed string extra and one boolean set to true. Every other extra that
         * firstSetup reads is absent, so it comes back as null or false.
         */
        fun openDefault(activity: Activity) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Same as openDefault, plus the caller's value under a third key.
         */
        fun openWithValue(activity: Activity, value: String) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.putExtra(StringDecoder.decode("", ""), value)
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Same as startWithAllExtras, plus extraJsonUrl. When that URL is non-empty, firstSetup
         * adds it to the canvas as a preset element with extraJson set to true.
         */
        fun startWithMoreExtras(
            activity: Activity,
            categoryId: String?,
            categoryName: String?,
            itemId: String? = null,
            foregroundUrl: String? = null,
            backgroundUrl: String? = null,
            imageUrl: String? = null,
            source: String? = null,
            extraJsonUrl: String? = null
        ) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), categoryId)
            intent.putExtra(StringDecoder.decode("", ""), categoryName)
            intent.putExtra(StringDecoder.decode("", ""), itemId)
            intent.putExtra(StringDecoder.decode("", ""), foregroundUrl)
            intent.putExtra(StringDecoder.decode("", ""), backgroundUrl)
            intent.putExtra(StringDecoder.decode("", ""), imageUrl)
            intent.putExtra(StringDecoder.decode("", ""), source)
            intent.putExtra(StringDecoder.decode("", ""), extraJsonUrl)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Created once by initAd and reused on every later call, which only shows, resets or reloads
     * it. Released in onDestroy.
     */
    private var adController: AdLoader2? = null

    /**
     * Lazy, so the adapter is built on first use in initData, when it is attached to rvTabList
     * before any tab data arrives.
     */
    val mTabAdapter: ImageMattingDetailTabAdapter by lazy { ImageMattingDetailTabAdapter() }

    val mImageAdapter: ImageMattingDetailImageAdapter by lazy { ImageMattingDetailImageAdapter() }

    /**
     * A fast repeat click is dropped, but it is still reported to the auto-track helper. Every
     * path through this method therefore ends with exactly one trackViewOnClick call.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                AnalyticsTracker.trackPageClick(
                    viewModel.trackSource,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    AnalyticsTracker.trackInfo
                )
                finish()
            }

            // The new collect state is not read here. It comes back through collectData and is
            // handled in onCollectStateChanged.
            com.quaronia.finevideo.R.id.iv_collect -> {
                viewModel.updateCollectStatus()
                val trackInfo = AnalyticsTracker.trackInfo
                if (trackInfo != null) {
                    AnalyticsTracker.trackEffectEvent(
                        StringDecoder.decode("", ""),
                        trackInfo
                    )
                }
            }

            // Clearing isReplaceMode makes loadBitmapIntoCanvas append the next cut-out instead of
            // swapping out the selected element. The gate goes straight to the picker in the free
            // build, for an active VIP, or when the template was already unlocked into the
            // favorites by a reward ad. Otherwise checkVipAndShowDialog(true) opens a dialog and
            // marks the unlock as coming from this button.
            binding.tvAddImage.id -> {
                viewModel.isReplaceMode = false
                viewModel.isUnlockItem = false
                viewModel.isUnlockItem = false
                viewModel.clickSource = StringDecoder.decode("", "")
                if (AbTestSwitches.isFree() || UserVipManager.isVipActive() || viewModel.isFavoriteTemplate(
                        viewModel.currentTemplateId
                    )
                ) {
                    selectMaterial()
                } else {
                    checkVipAndShowDialog(true)
                }

                val trackInfo = AnalyticsTracker.trackInfo
                if (trackInfo != null) {
                    AnalyticsTracker.trackEffectEvent(
                        StringDecoder.decode("", ""),
                        trackInfo
                    )
                }
                AnalyticsTracker.trackPageClick(
                    viewModel.trackSource,
                    StringDecoder.decode("", ""),
                    null,
                    viewModel.sourcePage.orEmpty(),
                    AnalyticsTracker.trackInfo
                )
            }

            // Saving needs at least one element on cvImage. An empty canvas only gets a toast, but
            // the analytics below still fire in both cases.
            com.quaronia.base.R.id.tv_confirm -> {
                if (binding.cvImage.getElementList().isNotEmpty()) {
                    saveImage()
                } else {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                }

                val trackInfo = AnalyticsTracker.trackInfo
                if (trackInfo != null) {
                    AnalyticsTracker.trackEffectEvent(
                        StringDecoder.decode("", ""),
                        trackInfo
                    )
                }
                AnalyticsTracker.trackPageClick(
                    viewModel.trackSource,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    AnalyticsTracker.trackInfo
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 替换元素图片
     */
    override fun onReplaceClick() {
        // Setting isReplaceMode makes the next segmentation result replace the selected element,
        // or clear all elements when isClearOnApply is set. loadBitmapIntoCanvas then resets the
        // flag. The gate is the inverse of the add button's condition, so either branch ends in
        // selectMaterial or a dialog.
        viewModel.isReplaceMode = true
        viewModel.isUnlockItem = false
        viewModel.clickSource = StringDecoder.decode("", "")
        if (!AbTestSwitches.isFree() && !UserVipManager.isVipActive() && !viewModel.isFavoriteTemplate(viewModel.currentTemplateId)) {
            checkVipAndShowDialog(true)
        } else {
            selectMaterial()
        }
        AnalyticsTracker.trackPageClick(
            viewModel.trackSource,
            StringDecoder.decode("", ""),
            null,
            "",
            AnalyticsTracker.trackInfo
        )
        val trackInfo = AnalyticsTracker.trackInfo
        if (trackInfo != null) {
            AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), trackInfo)
        }
    }

    /**
     * 删除元素，至少保留一个
     */
    override fun onDeleteClick(elementCount: Int) {
        // Deleting the selected element leaves nothing selected, so the foreground overlay that
        // onSelected had hidden is shown again.
        if (elementCount > 1) {
            binding.cvImage.deleteSelectedElement()
            binding.ivForegroundImage.visibility = View.VISIBLE
        } else {
            ToastHelper.show(StringDecoder.decode("", ""), this)
        }
        AnalyticsTracker.trackPageClick(
            viewModel.trackSource,
            StringDecoder.decode("", ""),
            null,
            "",
            AnalyticsTracker.trackInfo
        )
    }

    /**
     * The flip, copy and rotate callbacks only record a page click. Nothing in this class changes
     * the element for these actions.
     */
    override fun onFlipClick() {
        AnalyticsTracker.trackPageClick(
            viewModel.trackSource,
            StringDecoder.decode("", ""),
            null,
            "",
            AnalyticsTracker.trackInfo
        )
    }

    override fun onCopyClick() {
        AnalyticsTracker.trackPageClick(
            viewModel.trackSource,
            StringDecoder.decode("", ""),
            null,
            "",
            AnalyticsTracker.trackInfo
        )
    }

    override fun onRotateClick() {
        AnalyticsTracker.trackPageClick(
            viewModel.trackSource,
            StringDecoder.decode("", ""),
            null,
            "",
            AnalyticsTracker.trackInfo
        )
    }

    /**
     * rewardAd is stored as isUnlockFromAdd, which the dialog callbacks read to decide whether to
     * add the current template to the favorites. The add and replace paths pass true; the
     * locked-item path uses the default false. UserVipManager decides whether the subscription
     * dialog or the ad dialog is shown.
     */
    fun checkVipAndShowDialog(rewardAd: Boolean = false) {
        viewModel.isUnlockFromAdd = rewardAd
        if (UserVipManager.shouldShowVipDialog())
            showSubscribeVipDialog()
        else
            showSimpleAdDialog()
    }

    /**
     * 读取跳转参数并加载初始数据
     */
    fun firstSetup() {
        viewModel.isFromTemplate =
            intent.getBooleanExtra(
                EXTRA_FROM_TEMPLATE, false
            )
        viewModel.isAdShown =
            intent.getBooleanExtra(
                EXTRA_SHOW_AD, false
            )
        // The item id is used both as the applied template id and as the detail id.
        // onImageListLoaded later checks whether it is empty to decide which list item to select.
        viewModel.extraTabId = intent.getStringExtra(EXTRA_TAB_ID)
        viewModel.currentTemplateId = intent.getStringExtra(EXTRA_ITEM_ID)
        viewModel.categoryId = intent.getStringExtra(EXTRA_CATEGORY_ID)
        viewModel.sourcePage = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        viewModel.currentDetailId = viewModel.currentTemplateId
        viewModel.backgroundUrl = intent.getStringExtra(EXTRA_BACKGROUND_URL)
        viewModel.coverUrl = intent.getStringExtra(EXTRA_IMAGE_URL)
        viewModel.foregroundUrl = intent.getStringExtra(EXTRA_FOREGROUND_URL)
        viewModel.extraJsonUrl = intent.getStringExtra(EXTRA_EXTRA_JSON_URL)
        // A launch from a template has no loaded tab list yet, so a minimal tab item is built from
        // the current category id and name. categoryName is not read from the intent here, so the
        // tab name is whatever the view model already holds, or an empty string.
        if (intent.getStringExtra(EXTRA_SOURCE) == SOURCE_TEMPLATE) {
            val tabName = viewModel.categoryName ?: ""
            val categoryId = viewModel.categoryId ?: ""
            val tabItem = ImageMattingTabItem(0, "", categoryId, 0, tabName, 0, 0)
            viewModel.selectedTabItem = tabItem
            viewModel.categoryName = tabName
        }
        if (StringUtils2.isNotEmpty(viewModel.backgroundUrl)) {
            GlideImageLoader.loadDefaultPlaceholder(this, viewModel.backgroundUrl, binding.ivBackgroundImage)
        }
        if (StringUtils2.isNotEmpty(viewModel.foregroundUrl)) {
            GlideImageLoader.loadDefaultPlaceholder(this, viewModel.foregroundUrl, binding.ivForegroundImage)
            // The foreground URL is loaded twice: once into ivForegroundImage for display, and
            // once as a bitmap handed to cvImage as the element foreground.
            loadElementForeground(viewModel.foregroundUrl ?: "") { foregroundBitmap ->
                binding.cvImage.setElementForeground(foregroundBitmap)
            }
        }
        // The preset element goes through the same path as a segmentation result, but with
        // extraJson set to true.
        if (StringUtils2.isNotEmpty(viewModel.extraJsonUrl)) {
            loadImageAsync(viewModel.extraJsonUrl!!, true)
        }
        // Starts the tab request. The list arrives through tabListData in onTabListLoaded, which
        // then requests the images.
        viewModel.getLocalImageMattingTabList()
    }

    /**
     * 选择素材
     */
    fun selectMaterial(actionType: Int = 12, requestCode: Int = 1028) {
        // Runs in lifecycleScope because checkPermission suspends while the system dialog is open.
        // A denial returns without opening the picker. The default requestCode 1028 is the one
        // onActivityResult checks for a picked file.
        lifecycleScope.launch {
            if (!checkPermission()) return@launch
            viewModel.trackEvent(
                StringDecoder.decode("", ""),
                materials = viewModel.selectedImagePath
            )
            SelectMaterialActivity.startForResult(
                this@ImageMattingDetailActivity,
                actionType,
                requestCode,
                false,
                viewModel.selectedImagePath
            )
        }
    }

    /**
     * 检查存储权限，未授权时延迟1秒后申请
     */
    private suspend fun checkPermission(): Boolean {
        // Returns true at once when the permission is already held. Otherwise, after the delay, it
        // suspends until one of the two request callbacks resumes it with true for granted or
        // false for denied.
        if (PermissionHelper.hasPermissions(
                listOf(StringDecoder.decode("", ""))
            )
        ) {
            return true
        }
        delay(1000L)
        return suspendCoroutine { continuation ->
            PermissionHelper.requestPermissions(
                this,
                listOf(StringDecoder.decode("", "")),
                StringDecoder.decode("", ""),
                { continuation.resume(true) },
                { continuation.resume(false) },
                true
            )
        }
    }

    /**
     * 隐藏加载动画
     */
    fun hideLoadingAnimation() {
        // Besides stopping the spinner, this clears isAdReady and calls initAd, so every end of
        // loading shows or reloads the ad. It runs both when loadingData turns false and at the
        // start of onMattingResult.
        binding.ivLoading.clearAnimation()
        binding.llMaking.visibility = View.GONE
        viewModel.isAdReady = false
        initAd()
    }

    /**
     * 显示loading 动画
     */
    fun showLoadingAnimation() {
        // Clearing first means repeated calls restart the rotation instead of stacking animations.
        // The linear interpolator keeps the spin at a constant speed.
        binding.ivLoading.clearAnimation()
        val rotateAnim = AnimationUtils.loadAnimation(
            this, com.quaronia.finevideo.R.anim.anim_loading
        )
        rotateAnim.interpolator = LinearInterpolator()
        binding.ivLoading.startAnimation(rotateAnim)
        binding.llMaking.visibility = View.VISIBLE

        // 添加日志
        val trackInfo = AnalyticsTracker.trackInfo
        if (trackInfo != null) {
            AnalyticsTracker.trackEffectEvent(
                StringDecoder.decode("", ""),
                trackInfo
            )
        }
    }

    /**
     * 显示广告弹窗
     */
    fun showSimpleAdDialog() {
        // The callback gets true when the ad unlock succeeded. On false it only clears
        // isUnlockFromAdd. On true, an unlock started from add or replace stores the template in
        // the favorites, so the next click passes the gate without another ad. The pending locked
        // item is then applied, or the picker opens when no item was being unlocked.
        // isUnlockFromAdd is cleared in every case.
        ImageMattingDetailAdDialog(this) {
            if (!it) {
                viewModel.isUnlockFromAdd = false
                return@ImageMattingDetailAdDialog
            }
            if (viewModel.isUnlockFromAdd) {
                viewModel.addFavoriteTemplate(viewModel.currentTemplateId)
            }
            if (viewModel.isUnlockItem) {
                viewModel.currentVideoItem?.let { selectedItem ->
                    switchTemplate(viewModel.selectedPosition, selectedItem)
                }
                viewModel.trackEvent(StringDecoder.decode("", ""))
            } else if (!viewModel.isUnlockItem) {
                selectMaterial()
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }
            viewModel.isUnlockFromAdd = false
        }.showDialog()
    }


    /**
     * 显示订阅会员弹窗
     */
    fun showSubscribeVipDialog() {
        val productId = StringDecoder.decode("", "")
        if (viewModel.isUnlockItem) {
            StringDecoder.decode("", "")
        } else if (viewModel.isReplaceMode) {
            StringDecoder.decode("", "")
        } else if (viewModel.sourcePage == SOURCE_TEMPLATE) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        // Mode 4 is used while a list item is being unlocked and 2 otherwise. A confirmed result
        // sends a user who must log in to LoginActivity and stops there; otherwise it applies the
        // pending item or opens the picker. isUnlockFromAdd is cleared after either result.
        VipSubscribePlanDialog.newInstance(
            mode = if (viewModel.isUnlockItem) 4 else 2,
            trackInfo = AnalyticsTracker.trackInfo,
            trackSource = productId,
            productKey = StringDecoder.decode("", ""),
            dismissCallback = { result: DismissState ->
                if (result.isConfirmed) {
                    if (UserVipManager.needLogin(true)) {
                        LoginActivity.startNoClose(this@ImageMattingDetailActivity)
                    } else if (viewModel.isUnlockItem) {
                        viewModel.currentVideoItem?.let { selectedItem ->
                            switchTemplate(viewModel.selectedPosition, selectedItem)
                        }
                        viewModel.trackEvent(StringDecoder.decode("", ""))
                    } else if (viewModel.isUnlockItem) {
                        selectMaterial(13)
                        viewModel.trackEvent(StringDecoder.decode("", ""))
                    } else {
                        // 启动模板
                        selectMaterial()
                        viewModel.trackEvent(StringDecoder.decode("", ""))
                    }
                } else if (result.isFinished) {
                    // A finished result behaves like a successful ad unlock. The template goes
                    // into the favorites only when the unlock started from add or replace, and
                    // then the pending item is applied or the picker opens.
                    if (viewModel.isUnlockFromAdd) {
                        EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        viewModel.addFavoriteTemplate(viewModel.currentTemplateId)
                    }
                    if (viewModel.isUnlockItem) {
                        viewModel.currentVideoItem?.let { selectedItem ->
                            switchTemplate(viewModel.selectedPosition, selectedItem)
                        }
                        viewModel.trackEvent(StringDecoder.decode("", ""))
                    } else if (!viewModel.isUnlockItem) {
                        // 启动模板
                        selectMaterial()
                        viewModel.trackEvent(StringDecoder.decode("", ""))
                    }
                }
                viewModel.isUnlockFromAdd = false
            },
            productCode = StringDecoder.decode("", ""),
            activityCode = StringDecoder.decode("", ""),
            fromPage = StringDecoder.decode("", "")
        )
            .show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * 应用模版
     */
    private fun switchTemplate(position: Int, videoItem: VideoItem) {
        // 背景图
        if (StringUtils2.isNotEmpty(videoItem.videoUrl)) {
            // The background and the element foreground are updated only when the item has a
            // videoUrl. The element foreground comes from uiJsonUrl, the same image shown in
            // ivForegroundImage.
            GlideImageLoader.loadDefaultPlaceholder(this, videoItem.videoUrl, binding.ivBackgroundImage)
            loadElementForeground(videoItem.uiJsonUrl) { foregroundBitmap ->
                binding.cvImage.setElementForeground(foregroundBitmap)
            }
        }
        // An item without uiJsonUrl clears the foreground overlay, so the previous template's
        // foreground does not stay on screen.
        if (StringUtils2.isNotEmpty(videoItem.uiJsonUrl)) {
            GlideImageLoader.loadDefaultPlaceholder(this, videoItem.uiJsonUrl, binding.ivForegroundImage)
        } else {
            binding.ivForegroundImage.setImageBitmap(null)
        }
        // 是否启用预制json
        if (!viewModel.isExtraJsonLoaded) {
            // A preset element is added only when no preset has been loaded yet, the item has one,
            // and either isClearOnApply is set or the canvas is empty. This keeps the preset from
            // piling on top of the user's elements.
            if (StringUtils2.isNotEmpty(videoItem.extraJsonUrl)) {
                if (viewModel.isClearOnApply || binding.cvImage.getElementList().isEmpty()) {
                    loadImageAsync(videoItem.extraJsonUrl!!, true)
                }
            }
        }
        // The id is stored before getDetail, so the detail response and any later favorite checks
        // refer to the newly applied template.
        viewModel.currentTemplateId = videoItem.id
        viewModel.appliedTemplateId = viewModel.currentTemplateId
        viewModel.getDetail(viewModel.currentTemplateId)
        // scrollImageToCenter works only when the item's view is already laid out and returns
        // early otherwise. scrollToPosition afterwards at least brings the item on screen.
        mImageAdapter.selectPosition(position)
        scrollImageToCenter(position)
        binding.rvImageList.scrollToPosition(position)
        // The track info becomes the global AnalyticsTracker.trackInfo, so later page and effect
        // events report this template. The combined label joins the category and item names with a
        // dash, for example A and B give A-B.
        val videoEffectTrackInfo = VideoEffectTrackInfo(
            videoItem.lockType,
            StringDecoder.decode("", ""),
            viewModel.categoryName ?: "", videoItem.name ?: "",
            viewModel.categoryName + "-" + videoItem.name,
            videoItem.id ?: ""
        )
        AnalyticsTracker.trackEffectEvent(
            StringDecoder.decode("", ""),
            videoEffectTrackInfo
        )
        AnalyticsTracker.trackInfo = videoEffectTrackInfo
    }

    /**
     * 加载图片到elementView中
     */
    fun loadElementForeground(
        jsonUrl: String?,
        afterLoaded: (foreground: Bitmap) -> Unit
    ) {
        // A null URL clears the element foreground right away. Only onResourceReady is overridden,
        // so a failed load calls nothing and the previous foreground stays.
        if (jsonUrl != null) {
            Glide.with(this).asBitmap().load(jsonUrl)
                .into(object : LoadTarget<Bitmap>() {
                    override fun onResourceReady(
                        bitmap: Bitmap,
                        transition: LoadTransition<in Bitmap>?
                    ) {
                        afterLoaded(bitmap)
                    }
                })
        } else {
            binding.cvImage.setElementForeground(null)
        }
    }

    /**
     * 异步下载图片到加载到ElementView中
     */
    fun loadImageAsync(jsonUrl: String, extraJson: Boolean = false) {
        // Posting to cvImage moves the load onto the UI thread's queue. When this is called from
        // firstSetup during setup, the load runs after the current pass, once the container is
        // attached.
        binding.cvImage.post {
            loadBitmapIntoCanvas(this, jsonUrl, extraJson)
        }
    }

    /**
     * The activity is passed in and used explicitly for Glide, for building the element and for
     * reaching cvImage and the view model. The element takes the bitmap's own width and height.
     */
    private fun loadBitmapIntoCanvas(
        activity: ImageMattingDetailActivity,
        jsonUrl: String,
        extraJson: Boolean
    ) {
        Glide.with(activity).asBitmap().load(jsonUrl)
            .into(object : LoadTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: LoadTransition<in Bitmap>?
                ) {
                    super.onResourceReady(resource, transition)
                    val element = MattingElement(
                        activity, resource,
                        resource.width, resource.height, extraJson
                    )
                    // isReplaceMode decides what is removed before the add. With isClearOnApply,
                    // both branches clear every element. Otherwise replace mode drops the selected
                    // element, and add mode only unselects so existing elements stay. Replace mode
                    // is reset right after, so the next result appends again.
                    if (activity.viewModel.isReplaceMode) {
                        // 替换模式：移除当前选中元素后再添加
                        if (activity.viewModel.isClearOnApply) {
                            activity.binding.cvImage.clearAllElements()
                        } else {
                            activity.binding.cvImage.removeSelectedElement()
                        }
                        activity.binding.cvImage.addElement(element)
                        activity.viewModel.isReplaceMode = false
                    } else {
                        if (activity.viewModel.isClearOnApply) {
                            activity.binding.cvImage.clearAllElements()
                        } else {
                            activity.binding.cvImage.unSelectElements()
                        }
                        activity.binding.cvImage.addElement(element)
                    }
                }
            })
    }

    /**
     * 滚动对应图片到中心位置
     */
    fun scrollImageToCenter(position: Int) {
        // Centers the item relative to the screen width, not the list's width. For example, with a
        // 1080-pixel screen rvCenterX is 540. An item 200 pixels wide whose left edge sits at
        // x=700 has centerX 800, so scrollBy(260, 0) shifts the content left until the item's
        // center reaches 540.
        val layoutManager = binding.rvImageList.layoutManager ?: return
        // 找到指定位置的view
        val indexView = layoutManager.findViewByPosition(position) ?: return
        val location = IntArray(2) { -1 }
        indexView.getLocationInWindow(location) // 获取该view在窗口中的位置
        // indexView view的中心点位置
        val centerX = (indexView.width / 2 + location[0])
        // 屏幕中心位置
        val rvCenterX: Int = DensityUtils2.getScreenWidth() / 2
        binding.rvImageList.scrollBy(-(rvCenterX - centerX), 0)
    }

    /**
     * 保存抠图后的图片
     */
    fun saveImage() {
        // 添加日志
        AnalyticsTracker.trackMaterialEvent(
            viewModel.trackSource,
            StringDecoder.decode("", ""),
            null,
            viewModel.sourcePage.orEmpty()
        )
        // Elements are unselected and the back, collect and bottom controls are hidden before
        // flImage is rendered to a bitmap, so no selection frame or button ends up in the saved
        // picture. Both callbacks below restore the controls.
        binding.cvImage.unSelectElements()
        binding.ivBack.visibility = View.GONE
        binding.ivCollect.visibility = View.GONE
        binding.clBottomOptions.visibility = View.INVISIBLE
        // The file name is the current time in milliseconds. A null or empty path means
        // saveBitmapToFile failed; the success branch also removes the template from the
        // favorites, so it needs unlocking again before the next add.
        requestSaveBitmap(
            this,
            DataParseModel.createBitmapFromView(this, binding.flImage),
            "" + System.currentTimeMillis(),
            { path ->
                binding.ivBack.visibility = View.VISIBLE
                binding.ivCollect.visibility = View.VISIBLE
                binding.clBottomOptions.visibility = View.VISIBLE
                if (StringUtils2.isNotEmpty(path)) {
                    viewModel.removeFavoriteTemplate(viewModel.currentTemplateId)
                    CenterToast(this).showText(StringDecoder.decode("", ""))
                    CompletedActivity.start(
                        this,
                        viewModel.buildFaceMakingInfo(path!!),
                        false,
                        false,
                        true
                    )
                    val trackInfo = AnalyticsTracker.trackInfo
                    if (trackInfo != null) {
                        AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), trackInfo)
                    }
                } else {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                    val trackInfo = AnalyticsTracker.trackInfo
                    if (trackInfo != null) {
                        AnalyticsTracker.trackEffectEvent(
                            StringDecoder.decode("", ""),
                            trackInfo,
                            StringDecoder.decode("", "")
                        )
                    }
                }
            },
            {
                ToastHelper.show(StringDecoder.decode("", ""), this)
                binding.ivBack.visibility = View.VISIBLE
                binding.ivCollect.visibility = View.VISIBLE
                binding.clBottomOptions.visibility = View.VISIBLE
            }
        )
    }

    /**
     * 申请存储权限后保存图片
     */
    fun requestSaveBitmap(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        onSaved: (String?) -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        // On grant, the bitmap is written inside the callback and the path is passed to onSaved.
        // On denial only onPermissionDenied runs. If building or sending the request throws, the
        // exception is printed and neither callback runs.
        try {
            PermissionUtils.permission(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        val path = saveBitmapToFile(context, bitmap, fileName)
                        onSaved(path)
                    }

                    override fun onDenied() {
                        onPermissionDenied()
                    }
                }).request()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存图片到本地并发送广播
     */
    private fun saveBitmapToFile(
        context: Context,
        bitmap: Bitmap,
        fileName: String
    ): String? {
        // Writes a JPEG at quality 100 and recycles the bitmap afterwards, so the bitmap must not
        // be used once this returns. saveImage renders a fresh one for each save. Any exception
        // during the write returns null, which saveImage treats as a failed save.
        return try {
            val outputPath = createOutputFilePath(fileName)
            val outputStream = FileOutputStream(outputPath)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }

            // 发送广播更新图库
            val fileUri = Uri.parse(StringDecoder.decode("", "") + outputPath)
            // The broadcast carries the file's URI so the gallery can pick up the new image. The
            // path is returned only after the broadcast is sent.
            context.sendBroadcast(Intent(StringDecoder.decode("", "")).apply { data = fileUri })

            outputPath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 创建输出文件路径
     */
    fun createOutputFilePath(fileName: String): String {
        val separator = File.separator
        // mkdirs creates the folder under the external DCIM directory when it is missing, and its
        // result is ignored if the folder already exists. The full path is the folder, the
        // millisecond file name, and a decoded suffix.
        val folder = File(PathUtils.getExternalDcimPath() + separator + StringDecoder.decode("", ""))
        folder.mkdirs()
        return folder.absolutePath + separator + fileName + StringDecoder.decode("", "")
    }

    private fun showToastMessage(msg: String) {
        ToastHelper.show(msg, AppContext.getInstance())
    }

    /** 初始化广告条*/
    fun initAd() {
        // The controller is built only on the first call and bound to flAdContainer. Errors and
        // failures report through trackTemplate and hide the container. A loaded ad sets
        // isAdReady, empties the container and makes it visible.
        if (adController == null) {
            val config = AdContainer()
            config.bindContainer(binding.flAdContainer)
            adController = AdLoader2(
                this, AdRequest(
                    AdProductIdConst.imageMattingFlowAdId
                ), config, object : AdListener {

                    override fun onAdError(error: AdError?) {
                        viewModel.trackTemplate(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + error?.errorCode() + StringDecoder.decode("", "") + error?.errorMessage()
                        )
                        binding.flAdContainer.visibility = View.GONE
                    }

                    override fun onAdClosed() {
                        // 广告关闭
                        binding.flAdContainer.removeAllViews()
                        binding.flAdContainer.visibility = View.GONE
                    }

                    override fun onAdFailed(error: String?) {
                        viewModel.trackTemplate(StringDecoder.decode("", ""), error)
                        binding.flAdContainer.visibility = View.GONE
                    }

                    override fun onAdLoaded() {
                        viewModel.isAdReady = true
                        binding.flAdContainer.removeAllViews()
                        binding.flAdContainer.visibility = View.VISIBLE
                    }
                })
        }
        // With the show-ad flag from the launch extras, the existing controller is shown.
        // Otherwise it is reset and loads a new ad. initAd runs after loading ends, after each
        // detail response and after a picked file, so this branch decides the ad on every one of
        // those.
        if (viewModel.isAdShown && adController != null) {
            adController?.show(this)
        } else {
            adController?.reset()
            adController?.load()
        }
    }

    /**
     * The VIP flag is refreshed first because several click gates read UserVipManager. Both
     * adapters are attached before firstSetup starts the requests whose results fill them.
     */
    override fun initData() {
        UserVipManager.updateVipFlag()
        AppContext.getInstance().record(this)
        binding.cvImage.setNeedAutoUnSelect(false)
        mImageAdapter.setEnableLoadMore(true)
        binding.rvTabList.adapter = mTabAdapter
        binding.rvImageList.adapter = mImageAdapter
        firstSetup()
        AnalyticsTracker.trackPageShow(viewModel.trackSource, "", AnalyticsTracker.trackInfo)
        val trackInfo = AnalyticsTracker.trackInfo
        if (trackInfo != null) {
            AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), trackInfo)
        }
        AnalyticsTracker.trackMaterialEvent(
            viewModel.trackSource,
            "",
            null,
            viewModel.sourcePage.orEmpty()
        )
    }

    /**
     * llMaking gets the shared listener but has no branch in onClick, so a tap on the loading
     * overlay is only tracked and does not reach the views beneath it.
     */
    override fun initListener() {
        binding.apply {
            ivBack.setOnClickListener(this@ImageMattingDetailActivity)
            ivCollect.setOnClickListener(this@ImageMattingDetailActivity)
            tvAddImage.setOnClickListener(this@ImageMattingDetailActivity)
            tvConfirm.setOnClickListener(this@ImageMattingDetailActivity)
            llMaking.setOnClickListener(this@ImageMattingDetailActivity)
            cvImage.setOnReplaceClickCallBack(this@ImageMattingDetailActivity)
            // While an element is selected, the foreground overlay is hidden so the element and
            // its handles are visible. On unselect, the overlay is shown again and brought to the
            // front so it sits above the elements.
            cvImage.setOnSelectListener(object : ElementContainerView.OnSelectListener {
                override fun onSelected() {
                    binding.ivForegroundImage.visibility = View.GONE
                }

                override fun onUnselected() {
                    binding.ivForegroundImage.visibility = View.VISIBLE
                    binding.ivForegroundImage.bringToFront()
                }

                override fun onElementChanged() {}
            })
        }
        // 分类数据点击
        mTabAdapter.setOnItemClickListener { adapter, view, position ->
            onTabItemClick(adapter, view, position)
        }
        // 分页加载列表数据
        mImageAdapter.setOnLoadMoreListener({ onLoadMoreRequested() }, binding.rvImageList)
        // 列表数据点击
        mImageAdapter.setOnItemClickListener { adapter, view, position ->
            onImageItemClick(adapter, view, position)
        }

        // Each LiveData drives one handler below. These observers are the only way network and
        // segmentation results reach the UI.
        viewModel.loadingData.observe(this) { isLoading ->
            onLoadingStateChanged(isLoading)
        }

        viewModel.tabListData.observe(this) { tabList ->
            onTabListLoaded(tabList)
        }

        viewModel.videoListData.observe(this) { imageList ->
            onImageListLoaded(imageList)
        }

        viewModel.detailData.observe(this) { detail ->
            detail?.let {
                onDetailResponse(it)
            }
        }

        viewModel.toastData.observe(this) { msg ->
            showToastMessage(msg)
        }

        viewModel.resultData.observe(this) { path ->
            onMattingResult(path)
        }

        viewModel.collectData.observe(this) { success ->
            onCollectStateChanged(success)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(com.quaronia.finevideo.R.color.white)
            .statusBarDarkFont(false, 0.2f).transparentStatusBar().init()
    }

    /**
     * The list is reloaded only when the category is empty, the tab id differs or the position
     * differs, so tapping the current tab does nothing. The page goes back to 1 so
     * onImageListLoaded replaces the data instead of appending it.
     */
    private fun onTabItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val tabItem = mTabAdapter.getItem(position) ?: return
        if (StringUtils2.isEmpty(viewModel.categoryId)
            || viewModel.categoryId != tabItem.id
            || viewModel.tabPosition != position
        ) {
            viewModel.tabPosition = position
            viewModel.categoryName = tabItem.name
            viewModel.currentPage = 1
            viewModel.isTabSwitched = true
            viewModel.categoryId = tabItem.id
            viewModel.getImageMattingClassIdList(tabItem.id)
            mImageAdapter.setEnableLoadMore(true)
            mTabAdapter.selectPosition(position)
        }
    }

    private fun onImageItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The position and item are stored before any dialog opens, so the dialog callbacks and
        // onActivityResult know which item to apply. For a non-VIP user, lock types 2 and 4 go
        // through the unlock flow with isUnlockItem set. Tapping the template that is already
        // applied does nothing.
        if (ClickGuard.isFastClick()) {
            return
        }
        val videoItem = mImageAdapter.getItem(position) ?: return
        viewModel.selectedPosition = position
        viewModel.currentVideoItem = videoItem
        // 点击未付费 且未会员
        if (!UserVipManager.isVipActive() && (videoItem.lockType == 2 || videoItem.lockType == 4)) {
            viewModel.isUnlockItem = true
            checkVipAndShowDialog()
        } else if (StringUtils2.isEmpty(viewModel.currentTemplateId) || viewModel.currentTemplateId != videoItem.id) {
            // 添加日志
            val videoEffectTrackInfo = VideoEffectTrackInfo(
                videoItem.lockType,
                StringDecoder.decode("", ""),
                viewModel.categoryName ?: "", videoItem.name ?: "",
                viewModel.categoryName + "-" + videoItem.name,
                videoItem.id ?: ""
            )
            AnalyticsTracker.trackInfo = videoEffectTrackInfo
            AnalyticsTracker.trackEffectEvent(
                StringDecoder.decode("", ""),
                videoEffectTrackInfo
            )
            switchTemplate(position, videoItem)
        }
    }


    /**
     * Without a category id there is nothing to page. The page number is raised before the
     * request, so onImageListLoaded sees a page above 1 and appends.
     */
    private fun onLoadMoreRequested() {
        val tabId = viewModel.categoryId ?: return
        viewModel.currentPage = viewModel.currentPage + 1
        viewModel.getImageMattingClassIdList(tabId)
    }

    /**
     * The collect icon follows isFavorite from the view model, and the button is shown again since
     * it may have been hidden. The ad is refreshed, and isTabSwitched, set by a tab change, is
     * cleared here.
     */
    private fun onDetailResponse(detail: VideoDetailResponse) {
        val resId = if (viewModel.isFavorite) {
            com.quaronia.finevideo.R.mipmap.ic_face_detail_collected
        } else {
            com.quaronia.finevideo.R.mipmap.ic_face_detail_uncollect
        }

        binding.ivCollect.setImageResource(resId)
        binding.ivCollect.visibility = View.VISIBLE
        initAd()
        viewModel.isTabSwitched = false
    }

    /**
     * The spinner is hidden whatever the result. Only a non-empty path to an existing file is
     * loaded onto the canvas, with extraJson false, so isReplaceMode decides whether it replaces
     * the selected element. isProcessing is cleared only on that success path.
     */
    private fun onMattingResult(path: String?) {
        hideLoadingAnimation()
        if (StringUtils2.isNotEmpty(path) && FileUtils.isFileExists(path)) {
            loadImageAsync(path!!)
            viewModel.isProcessing = false
            val trackInfo = AnalyticsTracker.trackInfo
            if (trackInfo != null) {
                AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), trackInfo)
            }
        }
    }

    /**
     * A failed collect request changes nothing. On success the icon and toast follow the new
     * isFavorite value, and Event 10017 is posted on the default EventBus.
     */
    private fun onCollectStateChanged(success: Boolean) {
        if (success) {
            val resId = if (viewModel.isFavorite) {
                com.quaronia.finevideo.R.mipmap.ic_face_detail_collected
            } else {
                com.quaronia.finevideo.R.mipmap.ic_face_detail_uncollect
            }
            binding.ivCollect.setImageResource(resId)
            if (viewModel.isFavorite) {
                ToastHelper.show(StringDecoder.decode("", ""), this)
            } else {
                ToastHelper.show(StringDecoder.decode("", ""), this)
            }
            // 收藏事件通知
            EventBus.getDefault().post(Event<Any>(10017))
        }
    }

    private fun onLoadingStateChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoadingAnimation()
        } else {
            hideLoadingAnimation()
        }
    }

    /**
     * A category id already set, for example from the launch extras, is kept and its images are
     * requested. Otherwise the first tab is chosen. An empty list with no category makes no image
     * request.
     */
    private fun onTabListLoaded(tabList: List<ImageMattingTabItem>) {
        mTabAdapter.setNewData(tabList)

        if (StringUtils2.isNotEmpty(viewModel.categoryId)) {
            viewModel.getImageMattingClassIdList(viewModel.categoryId!!)
        } else if (tabList.isNotEmpty()) {
            viewModel.categoryId = tabList[0].id
            viewModel.getImageMattingClassIdList(tabList[0].id)
        }
    }

    /**
     * A page above 1 appends the new items, and page 1 replaces the list. Only a non-empty first
     * page selects and applies an item: index 0 by default, or index 1 when opened from a template
     * or with no template id, the first item's id matches the decoded value, and at least two
     * items exist. For five such items, item 1 is applied.
     */
    private fun onImageListLoaded(imageList: List<VideoItem>) {
        val isLoadMore = viewModel.currentPage > 1

        if (isLoadMore) {
            mImageAdapter.addData(imageList)
        } else {
            mImageAdapter.setNewData(imageList)
        }
        if (imageList.isNotEmpty() && !isLoadMore) {
            // 默认选中第一个元素
            viewModel.selectedPosition = 0
            // 如果是template 的跳转，刷新列表页默认选中第二个元素
            if (viewModel.isFromTemplate || StringUtils2.isEmpty(viewModel.currentTemplateId)) {
                if (imageList[0].id == StringDecoder.decode("", "") && imageList.size >= 2) {
                    viewModel.selectedPosition = 1
                }
            }
            viewModel.currentVideoItem = imageList[viewModel.selectedPosition]
            viewModel.currentVideoItem?.let { videoItem ->
                switchTemplate(viewModel.selectedPosition, videoItem)
            }
        }

        // A full page, for example 20 items when pageSize is 20, allows another load. A shorter
        // page ends paging.
        if (imageList.size >= viewModel.pageSize) {
            mImageAdapter.loadMoreComplete()
        } else {
            mImageAdapter.loadMoreEnd(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1028 is the picker started by selectMaterial, and the result must carry the
        // file extra. The destroyed or finishing check stops work on a screen that is going away,
        // since the steps below touch views and start loads.
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(
                StringDecoder.decode("", "")
            )
        ) {
            // 判断当前有没有销毁，如果销毁了，直接退出
            if (isDestroyed || isFinishing)
                return
            val localFile =
                data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
            if (StringUtils2.isNotEmpty(localFile.path)
                && FileUtils.isFileExists(localFile.path)
            ) {
                // Outside replace mode, with an item being unlocked, the picked file is used
                // directly as background and element foreground with no segmentation. Every other
                // case shows the spinner and sends the file for segmentation, and the cut-out
                // returns through resultData to onMattingResult.
                if (!viewModel.isReplaceMode && viewModel.isUnlockItem) {
                    GlideImageLoader.loadDefaultPlaceholder(
                        this,
                        localFile.path, binding.ivBackgroundImage
                    )
                    loadElementForeground(localFile.path) { foregroundBitmap ->
                        binding.cvImage.setElementForeground(foregroundBitmap)
                    }
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                } else {
                    showLoadingAnimation()
                    initAd()
                    viewModel.requestSegmentPortraitPic(localFile.path)
                }
            }
        } else if ((requestCode == 1009 || requestCode == 1026) && resultCode == Activity.RESULT_OK) {
            if (viewModel.isUnlockItem) {
                viewModel.currentVideoItem?.let { videoItem ->
                    switchTemplate(viewModel.selectedPosition, videoItem)
                }
                // 对素材进行上报
                viewModel.trackEvent(StringDecoder.decode("", ""))
            } else if (viewModel.isUnlockItem) {
                selectMaterial(13)
                viewModel.trackEvent(StringDecoder.decode("", ""))
            } else {
                selectMaterial()
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Releases the ad controller created in initAd, if any was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        adController?.destroy()
    }
}
