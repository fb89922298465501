/*
 * Lets the user pick one image from local folders or take a new photo, and returns it to the
 * calling screen. Folders appear in a popup list. The chosen folder's files fill the main list,
 * behind an empty LocalFile placeholder at position 0. A tapped image or a camera shot is first
 * compressed through ImageCompressor, and compressListener hands the output to selectTemplate.
 * selectTemplate asks the view model to check the file and, if accepted, finishes with RESULT_OK
 * and the file. The view model's loading state drives a progress overlay, a flow ad is loaded at
 * startup and destroyed in onDestroy, and most steps also send analytics events.
 */
package com.quaronia.finevideo.ui.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.AdapterView
import android.widget.ListPopupWindow
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySelectMaterialBinding
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.adapter.SelectMaterialAdapter
import com.quaronia.finevideo.ui.widget.dialog.TemplatePreviewDialog
import com.quaronia.finevideo.vm.SelectMaterialVM
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import top.zibin.luban.OnCompressListener
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker
import com.quaronia.finevideo.utils.FileUtils
import unnamed.CameraHelper
import unnamed.FolderAdapter
import unnamed.ImageCompressor
import unnamed.StringDecoder
import unnamed.PermissionHelper
import unnamed.DensityUtils2
import unnamed.ToastHelper
import unnamed.UiHelper
import unnamed.UserVipManager
import java.io.File

/**
 * Serves as its own listener for three click sources: rows of the folder popup (onItemClick),
 * child views inside list items (onItemChildClick) and the close button and folder header
 * (onClick).
 */
class SelectMaterialActivity :
    BaseVBActivity<ActivitySelectMaterialBinding, SelectMaterialVM>(),
    AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
    View.OnClickListener {

    companion object {
        /**
         * initData reads the boolean extra under this key, falling back to true when the extra is
         * absent.
         */
        @JvmField
        val EXTRA_KEY_BOOLEAN: String = StringDecoder.decode("", "")

        /**
         * Read with getStringExtra in initData, so it arrives as null when the caller did not put
         * it.
         */
        @JvmField
        val EXTRA_KEY_STRING: String = StringDecoder.decode("", "")

        /**
         * Always uses request code 1028 and passes only the from type, so the boolean and string
         * extras fall back to the defaults in initData.
         */
        fun start(activity: Activity, fromType: Int) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), fromType)
            intent.setClass(activity, SelectMaterialActivity::class.java)
            activity.startActivityForResult(intent, 1028)
        }

        /**
         * Unlike start, the caller picks the request code. The defaults true and null are the same
         * values initData falls back to when these extras are missing.
         */
        fun startForResult(
            activity: Activity,
            fromType: Int,
            requestCode: Int,
            booleanExtra: Boolean = true,
            stringExtra: String? = null
        ) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), fromType)
            intent.putExtra(StringDecoder.decode("", ""), booleanExtra)
            intent.putExtra(StringDecoder.decode("", ""), stringExtra)
            intent.setClass(activity, SelectMaterialActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The adapter is built on first access through the adapter getter, which happens in initView
     * at the latest.
     */
    private val adapterLazy = lazy {
        SelectMaterialAdapter()
    }

    /**
     * Rebuilt on every emission of the folder list; while it is still null, onItemClick returns
     * without doing anything.
     */
    private var folderAdapter: FolderAdapter? = null

    private var adManager: AdLoader2? = null

    private var previewDialog: TemplatePreviewDialog? = null

    /**
     * The also block runs only once, on the first access of folderPopupWindow in initView, so the
     * window flag is decided once per activity. The flag is added to the whole activity window,
     * not only to the popup.
     */
    private val folderPopupLazy = lazy {
        ListPopupWindow(this).also {
            // Block screenshots of the page while the flag is set
            if (UserVipManager.shouldShowSplashAd()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

    /**
     * Assigned in initLoadingAnimator, then started and cancelled by setLoading; it stays null
     * until initView has run.
     */
    private var loadingAnimator: ObjectAnimator? = null

    /**
     * Turns around the view's own centre, one turn per 2000 ms. A repeatCount of -1 makes it
     * repeat forever, and the linear interpolator keeps the speed constant.
     */
    private val loadingRotateLazy = lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 2000L
            repeatMode = Animation.RESTART
            repeatCount = -1
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Kept because the camera result in onActivityResult carries no path; the file created just
     * before launching the camera is read back from here.
     */
    private var photoFile: File? = null

    /**
     * Holds the single running material check, so a new selection can cancel the previous one
     * before it finishes.
     */
    private var templateJob: Job? = null

    private val compressListener = object : OnCompressListener {
        override fun onStart() {
        }

        // Only an existing regular file moves on, wrapped as a LocalFile with its absolute path,
        // byte length and last-modified time.
        override fun onSuccess(index: Int, file: File) {
            if (file.exists() && file.isFile) {
                selectTemplate(LocalFile(file.absolutePath, file.length(), file.lastModified()))
            }
        }

        override fun onError(index: Int, e: Throwable) {
        }
    }

    private val adapter: SelectMaterialAdapter
        get() = adapterLazy.value

    private val folderPopupWindow: ListPopupWindow
        get() = folderPopupLazy.value

    private val loadingRotateAnimation: RotateAnimation
        get() = loadingRotateLazy.value

    /**
     * Integer division drops the hundredths of the animated value: 4567 shows "45%". Because the
     * end value is 9900, the text stops at "99%".
     */
    private fun initLoadingAnimator() {
        // 创建属性动画，将进度值从0更新到9900（代表99.00%）
        loadingAnimator = ObjectAnimator.ofInt(binding.pbLoading, StringDecoder.decode("", ""), 0, 9900).apply {
            addUpdateListener { animation ->
                // 获取动画的当前值，并将其转换为整数
                val value = (animation.animatedValue as Int)
                // 更新TextView以显示百分比
                binding.tvLoadingProgress.text = "${value / 100}%"
            }
            // 设置动画持续时间，5秒
            duration = 5000
            // The five-second run is not tied to real progress; setLoading cancels it as soon as
            // loading turns false.
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /**
     * The coroutine runs in lifecycleScope, so destroying the activity cancels it too. An accepted
     * file ends the activity with a result. A rejected one posts a toast on the root view and
     * keeps the screen open.
     */
    private fun selectTemplate(file: LocalFile) {
        templateJob?.cancel()
        templateJob = lifecycleScope.launch {
            val select = viewModel.checkMaterial(file)
            if (select) {
                setResultAndFinish(file)
            } else {
                binding.root.post { ToastHelper.show(StringDecoder.decode("", ""), this@SelectMaterialActivity) }
            }
        }
    }

    /**
     * Calling start again restarts the animator from 0, so each new loading phase counts up from
     * 0% again.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            binding.clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
        } else if (!loading) {
            loadingAnimator?.cancel()
            binding.clLoading.visibility = View.GONE
        }

    }

    private fun loadAd() {
        val adContainer = AdContainer().apply {
            this.bindContainer(binding.flAdContainer)
        }
        // The listener's callbacks show and hide flAdContainer. Showing the ad goes through the
        // adManager field, so it must be assigned before any callback fires.
        adManager = AdLoader2(
            this, AdRequest(AdProductIdConst.selectMaterialFlowAdId), adContainer, object : AdListener {
                override fun onAdLoaded() {
                    // Old views are cleared before show, so a reload does not stack a new ad on
                    // top of an earlier one.
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = View.VISIBLE
                    adManager?.show(this@SelectMaterialActivity)
                }

                override fun onAdFailed(error: String?) {
                    trackEvent(StringDecoder.decode("", ""), error)
                }

                override fun onAdClosed() {
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = View.GONE
                }

                // The reason text joins the code and the message with fixed separators. A null
                // error gives the text "null" in both places, as Kotlin string templates render
                // null that way.
                override fun onAdError(error: AdError?) {
                    trackEvent(
                        StringDecoder.decode("", ""),
                        "${StringDecoder.decode("", "")}${error?.errorCode()}${StringDecoder.decode("", "")}${error?.errorMessage()}"
                    )
                }
            }
        )
        adManager?.prepare()
        adManager?.load()
        // Recorded as soon as load is requested, whatever the outcome turns out to be.
        trackEvent(StringDecoder.decode("", ""))
    }

    /**
     * Each ad event carries the template type and template from the shared trackInfo, both null
     * when trackInfo is unset, plus the fixed ad id and an optional reason.
     */
    private fun trackEvent(id: String, reason: String? = null) {
        AnalyticsTracker.trackAdEvent(
            id,
            AnalyticsTracker.trackInfo?.templateType,
            AnalyticsTracker.trackInfo?.template,
            AdProductIdConst.selectMaterialFlowAdId,
            reason
        )
    }

    /**
     * The pending check is cancelled and the view model's processing stopped before the result is
     * set to RESULT_CANCELED. The base back handling then runs, and the page event is sent only if
     * trackInfo is set.
     */
    override fun handleBackPressed() {
        cancelTemplateJob()
        setResult(Activity.RESULT_CANCELED)
        super.handleBackPressed()
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackPageEvent(
                StringDecoder.decode("", ""),
                viewModel.getSource(), it
            )
        }
    }

    /**
     * The extras are passed to the view model before loadFolders is called, and the adapter is
     * attached before any folder data arrives. A missing from type becomes 0.
     */
    override fun initData() {
        viewModel.setFromType(intent.getIntExtra(StringDecoder.decode("", ""), 0))
        viewModel.setBooleanExtra(intent.getBooleanExtra(EXTRA_KEY_BOOLEAN, true))
        viewModel.setStringExtra(intent.getStringExtra(EXTRA_KEY_STRING))
        binding.rvList.adapter = adapter
        viewModel.loadFolders()
        loadAd()
    }

    override fun initView() {
        initLoadingAnimator()
        binding.ivClose.setOnClickListener(this)
        binding.tvSelectedFolder.setOnClickListener(this)
        adapter.setOnItemChildClickListener(this)
        folderPopupWindow.setOnItemClickListener(this)
        // Dismissing the popup in any way resets the header arrow to its down icon; onClick sets
        // the up icon when showing it.
        folderPopupWindow.setOnDismissListener {
            UiHelper.setRightDrawable(
                this,
                R.mipmap.ic_add_template_close_down,
                binding.tvSelectedFolder
            )
        }
        // Each emission builds a new FolderAdapter and reapplies every popup setting. It needs the
        // first folder and its localFiles to be non-null, because the !! operators throw
        // otherwise.
        viewModel.getFolderList().observe(this) { folderList ->
            folderAdapter = FolderAdapter(this, folderList)
            folderPopupWindow.isModal = true
            folderPopupWindow.setContentWidth(DensityUtils2.getScreenWidth())
            // For example, on a 2400 px screen where dp2px(217f) returns 651 and the status bar is
            // 72 px, the popup is 1677 px tall.
            folderPopupWindow.height =
                DensityUtils2.getScreenHeight() - DensityUtils2.dp2px(217f) - DensityUtils2.getStatusBarHeight()
            folderPopupWindow.anchorView = binding.clTop
            folderPopupWindow.setAdapter(folderAdapter)
            folderPopupWindow.animationStyle = R.style.PopupAnimation
            folderPopupWindow.setBackgroundDrawable(ColorDrawable())
            // The empty LocalFile at index 0 matches the list built in onItemClick, so both paths
            // give the adapter the same layout.
            val data = ArrayList<LocalFile>()
            val addMaterialItem = LocalFile()
            data.add(addMaterialItem)
            data.addAll(folderAdapter!!.firstFolder?.localFiles!!)
            adapter.setNewData(data)
        }
        viewModel.getLoadingState().observe(this) { loading ->
            setLoading(loading)
        }
        // Each message is shown as a toast. For from types 12 and 13 it is also reported as a
        // select result, together with trackInfo and the source.
        viewModel.getMessage().observe(this) {
            binding.root.post {
                ToastHelper.show(it, this)
            }
            if (viewModel.getFromType() == 12 || viewModel.getFromType() == 13) {
                AnalyticsTracker.trackInfo?.let { info ->
                    AnalyticsTracker.trackSelectResult(
                        StringDecoder.decode("", ""),
                        info,
                        it,
                        viewModel.getSource()
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1001, which the camera branch uses, is handled. The result code is not
        // checked: compression starts whenever the remembered file exists.
        if (requestCode == 1001) {
            if (photoFile?.exists() == true) {
                ImageCompressor.compressImage(this, photoFile!!.absolutePath, compressListener)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The close id comes from the base module's R, while the folder header uses this
            // module's R.
            com.quaronia.base.R.id.iv_close -> {
                handleBackPressed()
            }
            R.id.tv_selected_folder -> {
                // Toggling is ignored while the view model is processing or the activity is
                // ending, so the popup cannot open over a check in progress or a closing window.
                if (viewModel.isProcessing() || isDestroyed || isFinishing) {
                    return
                }
                if(folderPopupWindow.isShowing) {
                    folderPopupWindow.dismiss()
                } else {
                    folderPopupWindow.show()
                    UiHelper.setRightDrawable(this, R.mipmap.ic_add_template_close_up, binding.tvSelectedFolder)
                }
            }
        }
    }

    /**
     * The clicked item is cast to LocalFile, and the code then branches on the clicked child view.
     * Every branch returns early while the view model reports processing.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        adapter?.run {
            val item = getItem(position) as LocalFile
            (this as? SelectMaterialAdapter)?.let {
                when (view.id) {
                    R.id.fl_camera -> {
                        if (viewModel.isProcessing()) {
                            return
                        }
                        // On grant, a photo file is created, remembered in photoFile and handed to
                        // the camera under request 1001. If createPhotoFile returns null, nothing
                        // happens. The denial callback is empty.
                        PermissionHelper.requestPermissions(
                            this@SelectMaterialActivity,
                            listOf(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
                            StringDecoder.decode("", ""),
                            {
                                FileUtils.createPhotoFile()?.let { file ->
                                    photoFile = file
                                    CameraHelper.takePhoto(
                                        this@SelectMaterialActivity,
                                        file,
                                        1001
                                    )
                                }
                            },
                            { },
                            true
                        )
                    }
                    R.id.iv_preview -> {
                        if (viewModel.isProcessing()) {
                            return
                        }
                        // One dialog is reused for all previews; its position, data, current file
                        // and listener are replaced on each tap.
                        if (previewDialog == null) {
                            previewDialog = TemplatePreviewDialog(this@SelectMaterialActivity)
                        }
                        previewDialog?.setPosition(position)
                        previewDialog?.setPreviewData(it.getPreviewData(item))
                        // A file chosen in the preview goes straight to selectTemplate. Unlike a
                        // direct tap on an item, it is not compressed first.
                        previewDialog?.setOnSelectListener(object : TemplatePreviewDialog.OnSelectListener {
                            override fun onSelect(
                                position: Int,
                                selected: Boolean,
                                file: LocalFile?
                            ) {
                                file?.let {
                                    selectTemplate(it)
                                }
                            }
                        })
                        previewDialog?.setCurrentFile(item)
                        previewDialog?.showPreview()
                    }
                    else -> {
                        if (viewModel.isProcessing()) {
                            return
                        }
                        // Items with a null path do nothing. Otherwise compression starts, and its
                        // listener later passes the result to selectTemplate.
                        item.path?.let { path ->
                            ImageCompressor.compressImage(
                                this@SelectMaterialActivity, path, compressListener
                            )
                            // This page event is sent whenever trackInfo is set; the second one
                            // below is added only for from types 12 and 13.
                            AnalyticsTracker.trackInfo?.let { info ->
                                AnalyticsTracker.trackPageEvent(
                                    StringDecoder.decode("", ""),
                                    viewModel.getSource(), info
                                )
                            }
                            if (viewModel.getFromType() == 12 || viewModel.getFromType() == 13) {
                                AnalyticsTracker.trackInfo?.let { info ->
                                    AnalyticsTracker.trackPageEvent(
                                        StringDecoder.decode("", ""),
                                        viewModel.getSource(), info
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picking a folder relabels the header and shows the placeholder plus that folder's files. It
     * then dismisses the popup, and the dismiss listener resets the header arrow.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val folder = folderAdapter?.getItem(position)
        if (folder == null) {
            return
        }
        binding.tvSelectedFolder.text = folder.name
        val data = ArrayList<LocalFile>()
        val addMaterialItem = LocalFile()
        data.add(addMaterialItem)
        data.addAll(folder.localFiles)
        adapter.setNewData(data)
        folderPopupWindow.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad loader is released after the base class has finished its own destroy handling.
        adManager?.destroy()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only views that are found are cached, so an id with no matching view is looked up again on
     * every call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Clearing the reference as well as cancelling means a later selectTemplate starts with no job
     * to cancel. handleBackPressed calls this before setting the cancelled result.
     */
    fun cancelTemplateJob() {
        templateJob?.cancel()
        templateJob = null
        viewModel.cancelProcessing()
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * The accepted file goes back as an extra with RESULT_OK, and finish hands it to the caller's
     * onActivityResult under the request code the caller used.
     */
    private fun setResultAndFinish(
        file: LocalFile?
    ) {
        val intent = Intent()
        intent.putExtra(StringDecoder.decode("", ""), file)
        setResult(RESULT_OK, intent)
        finish()
    }
}
