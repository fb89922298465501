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
import com.gyf.barlibrary.ImmersionBar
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
import unnamed.ActivityRecorder
import unnamed.AdErrorInfo
import unnamed.AdLoadListener
import unnamed.AdPlacement
import unnamed.AdViewConfig
import unnamed.AdWorker
import unnamed.EventBus
import unnamed.AppLog
import unnamed.BusMessage
import unnamed.DisplayUtil
import unnamed.EffectTracker
import unnamed.EmptyCheck
import unnamed.FreeConfig
import unnamed.ImageLoader
import unnamed.LoadTarget
import unnamed.LoadTransition
import unnamed.MattingElement
import unnamed.NotEmptyCheck
import unnamed.PermissionHelper
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserManager
import unnamed.VipDialogResult

class ImageMattingDetailActivity :
    BaseVBActivity<ActivityImageMattingDetailBinding, ImageMattingDetailVM>(),
    View.OnClickListener,
    ImageMattingView.OnReplaceClickCallBack {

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

        @JvmField
        val EXTRA_SOURCE = StringDecoder.decode("", "")

        // source
        @JvmField
        val SOURCE_TEMPLATE = StringDecoder.decode("", "")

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

        fun openDefault(activity: Activity) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

        fun openWithValue(activity: Activity, value: String) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.putExtra(StringDecoder.decode("", ""), value)
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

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

    private var adController: AdWorker? = null

    val mTabAdapter: ImageMattingDetailTabAdapter by lazy { ImageMattingDetailTabAdapter() }

    val mImageAdapter: ImageMattingDetailImageAdapter by lazy { ImageMattingDetailImageAdapter() }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (ClickGuardHolder.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                EffectTracker.trackPageClick(
                    viewModel.getPageName(),
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    EffectTracker.trackInfo
                )
                finish()
            }

            com.quaronia.finevideo.R.id.iv_collect -> {
                viewModel.toggleCollect()
                val trackInfo = EffectTracker.trackInfo
                if (trackInfo != null) {
                    EffectTracker.trackEffectEvent(
                        StringDecoder.decode("", ""),
                        trackInfo
                    )
                }
            }

            binding.tvAddImage.id -> {
                viewModel.setReplaceMode(false)
                viewModel.setUnlockItem(false)
                viewModel.setUnlockItem(false)
                viewModel.setClickSource(StringDecoder.decode("", ""))
                if (FreeConfig.isFree() || UserManager.isVip() || viewModel.isUnlocked(
                        viewModel.getTemplateId()
                    )
                ) {
                    selectMaterial()
                } else {
                    checkVipAndShowDialog(true)
                }

                val trackInfo = EffectTracker.trackInfo
                if (trackInfo != null) {
                    EffectTracker.trackEffectEvent(
                        StringDecoder.decode("", ""),
                        trackInfo
                    )
                }
                EffectTracker.trackPageClick(
                    viewModel.getPageName(),
                    StringDecoder.decode("", ""),
                    null,
                    viewModel.getPageSource(),
                    EffectTracker.trackInfo
                )
            }

            com.quaronia.base.R.id.tv_confirm -> {
                if (binding.cvImage.getElementList().isNotEmpty()) {
                    saveImage()
                } else {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                }

                val trackInfo = EffectTracker.trackInfo
                if (trackInfo != null) {
                    EffectTracker.trackEffectEvent(
                        StringDecoder.decode("", ""),
                        trackInfo
                    )
                }
                EffectTracker.trackPageClick(
                    viewModel.getPageName(),
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    EffectTracker.trackInfo
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 替换元素图片
     */
    override fun onReplaceClick() {
        viewModel.setReplaceMode(true)
        viewModel.setUnlockItem(false)
        viewModel.setClickSource(StringDecoder.decode("", ""))
        if (!FreeConfig.isFree() && !UserManager.isVip() && !viewModel.isUnlocked(viewModel.getTemplateId())) {
            checkVipAndShowDialog(true)
        } else {
            selectMaterial()
        }
        EffectTracker.trackPageClick(
            viewModel.getPageName(),
            StringDecoder.decode("", ""),
            null,
            "",
            EffectTracker.trackInfo
        )
        val trackInfo = EffectTracker.trackInfo
        if (trackInfo != null) {
            EffectTracker.trackEffectEvent(StringDecoder.decode("", ""), trackInfo)
        }
    }

    /**
     * 删除元素，至少保留一个
     */
    override fun onDeleteClick(elementCount: Int) {
        if (elementCount > 1) {
            binding.cvImage.deleteSelectedElement()
            binding.ivForegroundImage.visibility = View.VISIBLE
        } else {
            ToastHelper.show(StringDecoder.decode("", ""), this)
        }
        EffectTracker.trackPageClick(
            viewModel.getPageName(),
            StringDecoder.decode("", ""),
            null,
            "",
            EffectTracker.trackInfo
        )
    }

    override fun onFlipClick() {
        EffectTracker.trackPageClick(
            viewModel.getPageName(),
            StringDecoder.decode("", ""),
            null,
            "",
            EffectTracker.trackInfo
        )
    }

    override fun onCopyClick() {
        EffectTracker.trackPageClick(
            viewModel.getPageName(),
            StringDecoder.decode("", ""),
            null,
            "",
            EffectTracker.trackInfo
        )
    }

    override fun onRotateClick() {
        EffectTracker.trackPageClick(
            viewModel.getPageName(),
            StringDecoder.decode("", ""),
            null,
            "",
            EffectTracker.trackInfo
        )
    }

    fun checkVipAndShowDialog(rewardAd: Boolean = false) {
        viewModel.setUnlockFromAdd(rewardAd)
        if (UserManager.shouldShowVipDialog())
            showSubscribeVipDialog()
        else
            showSimpleAdDialog()
    }

    /**
     * 读取跳转参数并加载初始数据
     */
    fun firstSetup() {
        viewModel.setFromTemplate(
            intent.getBooleanExtra(
                EXTRA_FROM_TEMPLATE, false
            )
        )
        viewModel.setShowAd(
            intent.getBooleanExtra(
                EXTRA_SHOW_AD, false
            )
        )
        viewModel.setExtraTabId(intent.getStringExtra(EXTRA_TAB_ID))
        viewModel.setTemplateId(intent.getStringExtra(EXTRA_ITEM_ID))
        viewModel.setCategoryId(intent.getStringExtra(EXTRA_CATEGORY_ID))
        viewModel.setSource(intent.getStringExtra(EXTRA_SOURCE) ?: "")
        viewModel.setOriginTemplateId(viewModel.getTemplateId())
        viewModel.setBackgroundUrl(intent.getStringExtra(EXTRA_BACKGROUND_URL))
        viewModel.setImageUrl(intent.getStringExtra(EXTRA_IMAGE_URL))
        viewModel.setForegroundUrl(intent.getStringExtra(EXTRA_FOREGROUND_URL))
        viewModel.setExtraJsonUrl(intent.getStringExtra(EXTRA_EXTRA_JSON_URL))
        if (intent.getStringExtra(EXTRA_SOURCE) == SOURCE_TEMPLATE) {
            val tabName = viewModel.getPresetTabName() ?: ""
            val categoryId = viewModel.getCategoryId() ?: ""
            val tabItem = ImageMattingTabItem(0, "", categoryId, 0, tabName, 0, 0)
            viewModel.setPresetTab(tabItem)
            viewModel.setCategoryName(tabName)
        }
        if (NotEmptyCheck.isNotEmpty(viewModel.getBackgroundUrl())) {
            ImageLoader.loadImage(this, viewModel.getBackgroundUrl(), binding.ivBackgroundImage)
        }
        if (NotEmptyCheck.isNotEmpty(viewModel.getForegroundUrl())) {
            ImageLoader.loadImage(this, viewModel.getForegroundUrl(), binding.ivForegroundImage)
            loadElementForeground(viewModel.getForegroundUrl() ?: "") { foregroundBitmap ->
                binding.cvImage.setElementForeground(foregroundBitmap)
            }
        }
        if (NotEmptyCheck.isNotEmpty(viewModel.getExtraJsonUrl())) {
            loadImageAsync(viewModel.getExtraJsonUrl()!!, true)
        }
        viewModel.loadTabs()
    }

    /**
     * 选择素材
     */
    fun selectMaterial(actionType: Int = 12, requestCode: Int = 1028) {
        lifecycleScope.launch {
            if (!checkPermission()) return@launch
            viewModel.trackEvent(
                StringDecoder.decode("", ""),
                materials = viewModel.getUsedMaterials()
            )
            SelectMaterialActivity.start(
                this@ImageMattingDetailActivity,
                actionType,
                requestCode,
                false,
                viewModel.getUsedMaterials()
            )
        }
    }

    /**
     * 检查存储权限，未授权时延迟1秒后申请
     */
    private suspend fun checkPermission(): Boolean {
        if (PermissionHelper.hasPermissions(
                listOf(StringDecoder.decode("", ""))
            )
        ) {
            return true
        }
        delay(1000L)
        return suspendCoroutine { continuation ->
            PermissionHelper.request(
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
        binding.ivLoading.clearAnimation()
        binding.llMaking.visibility = View.GONE
        viewModel.setAdLoaded(false)
        initAd()
    }

    /**
     * 显示loading 动画
     */
    fun showLoadingAnimation() {
        binding.ivLoading.clearAnimation()
        val rotateAnim = AnimationUtils.loadAnimation(
            this, com.quaronia.finevideo.R.anim.anim_loading
        )
        rotateAnim.interpolator = LinearInterpolator()
        binding.ivLoading.startAnimation(rotateAnim)
        binding.llMaking.visibility = View.VISIBLE

        // 添加日志
        val trackInfo = EffectTracker.trackInfo
        if (trackInfo != null) {
            EffectTracker.trackEffectEvent(
                StringDecoder.decode("", ""),
                trackInfo
            )
        }
    }

    /**
     * 显示广告弹窗
     */
    fun showSimpleAdDialog() {
        ImageMattingDetailAdDialog(this) {
            if (!it) {
                viewModel.setUnlockFromAdd(false)
                return@ImageMattingDetailAdDialog
            }
            if (viewModel.shouldUnlockTemplate()) {
                viewModel.unlockTemplate(viewModel.getTemplateId())
            }
            if (viewModel.isUnlockItem()) {
                viewModel.getSelectedItem()?.let { selectedItem ->
                    switchTemplate(viewModel.getSelectedPosition(), selectedItem)
                }
                viewModel.trackEvent(StringDecoder.decode("", ""))
            } else if (!viewModel.isUnlockItem()) {
                selectMaterial()
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }
            viewModel.setUnlockFromAdd(false)
        }.showDialog()
    }


    /**
     * 显示订阅会员弹窗
     */
    fun showSubscribeVipDialog() {
        val productId = StringDecoder.decode("", "")
        if (viewModel.isUnlockItem()) {
            StringDecoder.decode("", "")
        } else if (viewModel.isReplaceMode()) {
            StringDecoder.decode("", "")
        } else if (viewModel.getSource() == SOURCE_TEMPLATE) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        VipSubscribePlanDialog.newInstance(
            vipTypeSource = if (viewModel.isUnlockItem()) 4 else 2,
            sourceMaterialModel = EffectTracker.trackInfo,
            productId = productId,
            packageId = StringDecoder.decode("", ""),
            dismissListener = { result: VipDialogResult ->
                if (result.isPaySuccess) {
                    if (UserManager.needLogin(true)) {
                        LoginActivity.start(this@ImageMattingDetailActivity)
                    } else if (viewModel.isUnlockItem()) {
                        viewModel.getSelectedItem()?.let { selectedItem ->
                            switchTemplate(viewModel.getSelectedPosition(), selectedItem)
                        }
                        viewModel.trackEvent(StringDecoder.decode("", ""))
                    } else if (viewModel.isUnlockItem()) {
                        selectMaterial(13)
                        viewModel.trackEvent(StringDecoder.decode("", ""))
                    } else {
                        // 启动模板
                        selectMaterial()
                        viewModel.trackEvent(StringDecoder.decode("", ""))
                    }
                } else if (result.isAdRewarded) {
                    if (viewModel.shouldUnlockTemplate()) {
                        AppLog.print(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        viewModel.unlockTemplate(viewModel.getTemplateId())
                    }
                    if (viewModel.isUnlockItem()) {
                        viewModel.getSelectedItem()?.let { selectedItem ->
                            switchTemplate(viewModel.getSelectedPosition(), selectedItem)
                        }
                        viewModel.trackEvent(StringDecoder.decode("", ""))
                    } else if (!viewModel.isUnlockItem()) {
                        // 启动模板
                        selectMaterial()
                        viewModel.trackEvent(StringDecoder.decode("", ""))
                    }
                }
                viewModel.setUnlockFromAdd(false)
            },
            pageSource = StringDecoder.decode("", ""),
            sourceType = StringDecoder.decode("", ""),
            frontPageId = StringDecoder.decode("", "")
        )
            .show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * 应用模版
     */
    private fun switchTemplate(position: Int, videoItem: VideoItem) {
        // 背景图
        if (NotEmptyCheck.isNotEmpty(videoItem.videoUrl)) {
            ImageLoader.loadImage(this, videoItem.videoUrl, binding.ivBackgroundImage)
            loadElementForeground(videoItem.uiJsonUrl) { foregroundBitmap ->
                binding.cvImage.setElementForeground(foregroundBitmap)
            }
        }
        if (NotEmptyCheck.isNotEmpty(videoItem.uiJsonUrl)) {
            ImageLoader.loadImage(this, videoItem.uiJsonUrl, binding.ivForegroundImage)
        } else {
            binding.ivForegroundImage.setImageBitmap(null)
        }
        // 是否启用预制json
        if (!viewModel.isExtraJsonLoaded()) {
            if (NotEmptyCheck.isNotEmpty(videoItem.extraJsonUrl)) {
                if (viewModel.isClearOnApply() || binding.cvImage.getElementList().isEmpty()) {
                    loadImageAsync(videoItem.extraJsonUrl!!, true)
                }
            }
        }
        viewModel.setTemplateId(videoItem.id)
        viewModel.setAppliedTemplateId(viewModel.getTemplateId())
        mImageAdapter.setSelectedPosition(position)
        scrollImageToCenter(position)
        binding.rvImageList.scrollToPosition(position)
        val videoEffectTrackInfo = VideoEffectTrackInfo(
            videoItem.lockType,
            StringDecoder.decode("", ""),
            viewModel.getCategoryName() ?: "", videoItem.name ?: "",
            viewModel.getCategoryName() + "-" + videoItem.name,
            videoItem.id ?: ""
        )
        EffectTracker.trackEffectEvent(
            StringDecoder.decode("", ""),
            videoEffectTrackInfo
        )
        EffectTracker.trackInfo = videoEffectTrackInfo
    }

    /**
     * 加载图片到elementView中
     */
    fun loadElementForeground(
        jsonUrl: String?,
        afterLoaded: (foreground: Bitmap) -> Unit
    ) {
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
        binding.cvImage.post {
            loadBitmapIntoCanvas(this, jsonUrl, extraJson)
        }
    }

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
                    if (activity.viewModel.isReplaceMode()) {
                        // 替换模式：移除当前选中元素后再添加
                        if (activity.viewModel.isClearOnApply()) {
                            activity.binding.cvImage.clearAllElements()
                        } else {
                            activity.binding.cvImage.removeSelectedElement()
                        }
                        activity.binding.cvImage.addElement(element)
                        activity.viewModel.setReplaceMode(false)
                    } else {
                        if (activity.viewModel.isClearOnApply()) {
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
        val layoutManager = binding.rvImageList.layoutManager ?: return
        // 找到指定位置的view
        val indexView = layoutManager.findViewByPosition(position) ?: return
        val location = IntArray(2) { -1 }
        indexView.getLocationInWindow(location) // 获取该view在窗口中的位置
        // indexView view的中心点位置
        val centerX = (indexView.width / 2 + location[0])
        // 屏幕中心位置
        val rvCenterX: Int = DisplayUtil.getScreenWidth() / 2
        binding.rvImageList.scrollBy(-(rvCenterX - centerX), 0)
    }

    /**
     * 保存抠图后的图片
     */
    fun saveImage() {
        // 添加日志
        EffectTracker.trackMaterialEvent(
            viewModel.getPageName(),
            StringDecoder.decode("", ""),
            null,
            viewModel.getPageSource()
        )
        binding.cvImage.unSelectElements()
        binding.ivBack.visibility = View.GONE
        binding.ivCollect.visibility = View.GONE
        binding.clBottomOptions.visibility = View.INVISIBLE
        requestSaveBitmap(
            this,
            DataParseModel.createBitmapFromView(this, binding.flImage),
            "" + System.currentTimeMillis(),
            { path ->
                binding.ivBack.visibility = View.VISIBLE
                binding.ivCollect.visibility = View.VISIBLE
                binding.clBottomOptions.visibility = View.VISIBLE
                if (NotEmptyCheck.isNotEmpty(path)) {
                    viewModel.recordTemplateUsed(viewModel.getTemplateId())
                    CenterToast(this).showText(StringDecoder.decode("", ""))
                    CompletedActivity.start(
                        this,
                        viewModel.createCompletedItem(path!!),
                        false,
                        false,
                        true
                    )
                    val trackInfo = EffectTracker.trackInfo
                    if (trackInfo != null) {
                        EffectTracker.trackEffectEvent(StringDecoder.decode("", ""), trackInfo)
                    }
                } else {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                    val trackInfo = EffectTracker.trackInfo
                    if (trackInfo != null) {
                        EffectTracker.trackEffectEvent(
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
        val folder = File(PathUtils.getExternalDcimPath() + separator + StringDecoder.decode("", ""))
        folder.mkdirs()
        return folder.absolutePath + separator + fileName + StringDecoder.decode("", "")
    }

    private fun showToastMessage(msg: String) {
        ToastHelper.show(msg, AppContext.get())
    }

    /** 初始化广告条*/
    fun initAd() {
        if (adController == null) {
            val config = AdViewConfig()
            config.setContainer(binding.flAdContainer)
            adController = AdWorker(
                this, AdPlacement(
                    AdProductIdConst.getImageMattingAdId()
                ), config, object : AdLoadListener() {

                    override fun onAdError(error: AdErrorInfo?) {
                        viewModel.reportAdError(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + error?.code + StringDecoder.decode("", "") + error?.message
                        )
                        binding.flAdContainer.visibility = View.GONE
                    }

                    override fun onAdClosed() {
                        // 广告关闭
                        binding.flAdContainer.removeAllViews()
                        binding.flAdContainer.visibility = View.GONE
                    }

                    override fun onAdFailed(error: String?) {
                        viewModel.reportAdError(StringDecoder.decode("", ""), error)
                        binding.flAdContainer.visibility = View.GONE
                    }

                    override fun onAdLoaded() {
                        viewModel.setAdLoaded(true)
                        binding.flAdContainer.removeAllViews()
                        binding.flAdContainer.visibility = View.VISIBLE
                    }
                })
        }
        if (viewModel.isShowAd() && adController != null) {
            adController?.show(this)
        } else {
            adController?.reset()
            adController?.load()
        }
    }

    override fun initView() {
        UserManager.refresh()
        ActivityRecorder.record(this)
        binding.cvImage.setNeedAutoUnSelect(false)
        mImageAdapter.setEnableLoadMore(true)
        binding.rvTabList.adapter = mTabAdapter
        binding.rvImageList.adapter = mImageAdapter
        firstSetup()
        EffectTracker.trackPageShow(viewModel.getPageName(), "", EffectTracker.trackInfo)
        val trackInfo = EffectTracker.trackInfo
        if (trackInfo != null) {
            EffectTracker.trackEffectEvent(StringDecoder.decode("", ""), trackInfo)
        }
        EffectTracker.trackMaterialEvent(
            viewModel.getPageName(),
            "",
            null,
            viewModel.getPageSource()
        )
    }

    override fun initListener() {
        binding.apply {
            ivBack.setOnClickListener(this@ImageMattingDetailActivity)
            ivCollect.setOnClickListener(this@ImageMattingDetailActivity)
            tvAddImage.setOnClickListener(this@ImageMattingDetailActivity)
            tvConfirm.setOnClickListener(this@ImageMattingDetailActivity)
            llMaking.setOnClickListener(this@ImageMattingDetailActivity)
            cvImage.setOnReplaceClickCallBack(this@ImageMattingDetailActivity)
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

        viewModel.loadingLiveData.observe(this) { isLoading ->
            onLoadingStateChanged(isLoading)
        }

        viewModel.tabsLiveData.observe(this) { tabList ->
            onTabListLoaded(tabList)
        }

        viewModel.imageListLiveData.observe(this) { imageList ->
            onImageListLoaded(imageList)
        }

        viewModel.detailLiveData.observe(this) { detail ->
            detail?.let {
                onDetailResponse(it)
            }
        }

        viewModel.toastLiveData.observe(this) { msg ->
            showToastMessage(msg)
        }

        viewModel.mattingResultLiveData.observe(this) { path ->
            onMattingResult(path)
        }

        viewModel.collectStateLiveData.observe(this) { success ->
            onCollectStateChanged(success)
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(com.quaronia.finevideo.R.color.white)
            .statusBarDarkFont(false, 0.2f).transparentStatusBar().init()
    }

    private fun onTabItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val tabItem = mTabAdapter.getItem(position) ?: return
        if (EmptyCheck.isEmpty(viewModel.getCategoryId())
            || viewModel.getCategoryId() != tabItem.id
            || viewModel.getCategoryPosition() != position
        ) {
            viewModel.setCategoryPosition(position)
            viewModel.setCategoryName(tabItem.name)
            viewModel.setPage(1)
            viewModel.setTabSwitched(true)
            viewModel.setCategoryId(tabItem.id)
            viewModel.loadTemplateList(tabItem.id)
            mImageAdapter.setEnableLoadMore(true)
            mTabAdapter.setSelectedPosition(position)
        }
    }

    private fun onImageItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (ClickGuardHolder.isFastClick()) {
            return
        }
        val videoItem = mImageAdapter.getItem(position) ?: return
        viewModel.setSelectedPosition(position)
        viewModel.setSelectedItem(videoItem)
        // 点击未付费 且未会员
        if (!UserManager.isVip() && (videoItem.lockType == 2 || videoItem.lockType == 4)) {
            viewModel.setUnlockItem(true)
            checkVipAndShowDialog()
        } else if (EmptyCheck.isEmpty(viewModel.getTemplateId()) || viewModel.getTemplateId() != videoItem.id) {
            // 添加日志
            val videoEffectTrackInfo = VideoEffectTrackInfo(
                videoItem.lockType,
                StringDecoder.decode("", ""),
                viewModel.getCategoryName() ?: "", videoItem.name ?: "",
                viewModel.getCategoryName() + "-" + videoItem.name,
                videoItem.id ?: ""
            )
            EffectTracker.trackInfo = videoEffectTrackInfo
            EffectTracker.trackEffectEvent(
                StringDecoder.decode("", ""),
                videoEffectTrackInfo
            )
            switchTemplate(position, videoItem)
        }
    }


    private fun onLoadMoreRequested() {
        val tabId = viewModel.getCategoryId() ?: return
        viewModel.setPage(viewModel.getPage() + 1)
        viewModel.loadTemplateList(tabId)
    }

    private fun onDetailResponse(detail: VideoDetailResponse) {
        val resId = if (viewModel.isCollected()) {
            com.quaronia.finevideo.R.mipmap.ic_face_detail_collected
        } else {
            com.quaronia.finevideo.R.mipmap.ic_face_detail_uncollect
        }

        binding.ivCollect.setImageResource(resId)
        binding.ivCollect.visibility = View.VISIBLE
        initAd()
        viewModel.setTabSwitched(false)
    }

    private fun onMattingResult(path: String?) {
        hideLoadingAnimation()
        if (NotEmptyCheck.isNotEmpty(path) && FileUtils.isFileExists(path)) {
            loadImageAsync(path!!)
            viewModel.setProcessing(false)
            val trackInfo = EffectTracker.trackInfo
            if (trackInfo != null) {
                EffectTracker.trackEffectEvent(StringDecoder.decode("", ""), trackInfo)
            }
        }
    }

    private fun onCollectStateChanged(success: Boolean) {
        if (success) {
            val resId = if (viewModel.isCollected()) {
                com.quaronia.finevideo.R.mipmap.ic_face_detail_collected
            } else {
                com.quaronia.finevideo.R.mipmap.ic_face_detail_uncollect
            }
            binding.ivCollect.setImageResource(resId)
            if (viewModel.isCollected()) {
                ToastHelper.show(StringDecoder.decode("", ""), this)
            } else {
                ToastHelper.show(StringDecoder.decode("", ""), this)
            }
            // 收藏事件通知
            EventBus.getDefault().post(BusMessage<Any>(10017))
        }
    }

    private fun onLoadingStateChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoadingAnimation()
        } else {
            hideLoadingAnimation()
        }
    }

    private fun onTabListLoaded(tabList: List<ImageMattingTabItem>) {
        mTabAdapter.setNewData(tabList)

        if (NotEmptyCheck.isNotEmpty(viewModel.getCategoryId())) {
            viewModel.loadTemplateList(viewModel.getCategoryId()!!)
        } else if (tabList.isNotEmpty()) {
            viewModel.setCategoryId(tabList[0].id)
            viewModel.loadTemplateList(tabList[0].id)
        }
    }

    private fun onImageListLoaded(imageList: List<VideoItem>) {
        val isLoadMore = viewModel.getPage() > 1

        if (isLoadMore) {
            mImageAdapter.addData(imageList)
        } else {
            mImageAdapter.setNewData(imageList)
        }
        if (imageList.isNotEmpty() && !isLoadMore) {
            // 默认选中第一个元素
            viewModel.setSelectedPosition(0)
            // 如果是template 的跳转，刷新列表页默认选中第二个元素
            if (viewModel.isFromTemplate() || EmptyCheck.isEmpty(viewModel.getTemplateId())) {
                if (imageList[0].id == StringDecoder.decode("", "") && imageList.size >= 2) {
                    viewModel.setSelectedPosition(1)
                }
            }
            viewModel.setSelectedItem(imageList[viewModel.getSelectedPosition()])
            viewModel.getSelectedItem()?.let { videoItem ->
                switchTemplate(viewModel.getSelectedPosition(), videoItem)
            }
        }

        if (imageList.size >= viewModel.getPageSize()) {
            mImageAdapter.loadMoreComplete()
        } else {
            mImageAdapter.loadMoreEnd(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(
                StringDecoder.decode("", "")
            )
        ) {
            // 判断当前有没有销毁，如果销毁了，直接退出
            if (isDestroyed || isFinishing)
                return
            val localFile =
                data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
            if (NotEmptyCheck.isNotEmpty(localFile.path)
                && FileUtils.isFileExists(localFile.path)
            ) {
                if (!viewModel.isReplaceMode() && viewModel.isUnlockItem()) {
                    ImageLoader.loadImage(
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
                    viewModel.startMatting(localFile.path)
                }
            }
        } else if ((requestCode == 1009 || requestCode == 1026) && resultCode == Activity.RESULT_OK) {
            if (viewModel.isUnlockItem()) {
                viewModel.getSelectedItem()?.let { videoItem ->
                    switchTemplate(viewModel.getSelectedPosition(), videoItem)
                }
                // 对素材进行上报
                viewModel.trackEvent(StringDecoder.decode("", ""))
            } else if (viewModel.isUnlockItem()) {
                selectMaterial(13)
                viewModel.trackEvent(StringDecoder.decode("", ""))
            } else {
                selectMaterial()
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adController?.destroy()
    }
}
