/*
 * Shows an exported result, playing a video or showing an image, and lets the user save it to the
 * gallery, set it as wallpaper or share it. TemplatePreviewVM reads the intent extras and
 * publishes the output path, toasts, save results and a cash reward as LiveData that initListener
 * observes. Each button starts an export on the view model, and handleExportAction reacts to
 * saveResult according to the view model's exportType. Under the AB switch for non-VIP users,
 * saving first runs a rewarded ad and back press opens a retain dialog. Saves, wallpaper sets and
 * returns from a share with the file present end in goToCompletedPage, which starts
 * CompletedActivity and finishes this screen.
 */
package com.quaronia.finevideo.module.preview

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityTemplatePreviewBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.newuser.NewUserCashMakeRewardDialog
import com.quaronia.finevideo.module.preview.vm.TemplatePreviewVM
import com.quaronia.finevideo.ui.widget.dialog.TemplatePreviewShareDialog
import com.quaronia.finevideo.utils.FileUtils
import unnamed.AbTestSwitches
import unnamed.AnalyticsTracker
import unnamed.DensityUtils2
import unnamed.EventTracker
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.NotificationState
import unnamed.ShareHelper
import unnamed.ToastHelper
import unnamed.UserVipManager
import unnamed.WallpaperHelper
import unnamed.BooleanCallback

class TemplatePreviewActivity :
    BaseVBActivity<ActivityTemplatePreviewBinding, TemplatePreviewVM>(),
    View.OnClickListener, TemplatePreviewShareDialog.ShareActionListener {

    private var countDownTimer: CountDownTimer? = null
    /**
     * Set by onShareResult to true for every share code except 2008. onResume reads it, together
     * with the public output file existing, to decide whether to move on to the completed page
     * when the user comes back from the share target.
     */
    private var pendingSave = false

    /**
     * Lazy, so the ad helper is built only on first use. That happens only on the AB-switch,
     * non-VIP paths in initData, initListener, onSaveClicked and onBackPressed's save option.
     */
    private val saveAdHelper by lazy {
        NiceAdHelper(this, StringDecoder.decode("", ""))
    }

    /**
     * One lazy instance, added to the lifecycle only in showPreview's video branch. If outputPath
     * emits again, LifecycleRegistry ignores the repeated addObserver of the same instance.
     */
    private val playerLifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                }

                Lifecycle.Event.ON_START -> {
                }

                // Resume and pause act only when faceMakingInfo is set, so a preview without that
                // info is left as the player's autoplay set it.
                Lifecycle.Event.ON_RESUME -> {
                    if (viewModel.faceMakingInfo != null) {
                        binding.cvvVideo.resume()
                        binding.cvvVideo.setCanPlay(true)
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    if (viewModel.faceMakingInfo != null) {
                        // Pause is skipped if the player is already paused. The can-play flag is
                        // cleared either way and only ON_RESUME sets it back.
                        if (!binding.cvvVideo.isPaused()) {
                            binding.cvvVideo.pause()
                        }
                        binding.cvvVideo.setCanPlay(false)
                    }
                }

                Lifecycle.Event.ON_STOP -> {
                }

                // Unlike resume and pause, release is unconditional, so the player is freed
                // whenever this observer was registered.
                Lifecycle.Event.ON_DESTROY -> {
                    binding.cvvVideo.release()
                }

                Lifecycle.Event.ON_ANY -> {
                }
            }
        }
    }

    override fun initData() {
        // Extras are read first because later steps here, such as the fromTemplate choice of save
        // label, read view-model state.
        viewModel.readIntentExtras(intent)
        viewModel.addExposureNum()
        viewModel.checkNewUserCashReward()

        binding.tvSave.text =
            if (viewModel.fromTemplate) StringDecoder.decode("", "") else StringDecoder.decode("", "")

        viewModel.trackPageExposure()
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.track(
                StringDecoder.decode("", ""),
                it
            )
        }

        // The rewarded ad is preloaded here so it can be ready by the time save is tapped. The
        // limited tip and a leading ad icon with 2dp padding mark the save button as ad-gated. The
        // same switch and VIP test guard every ad path in this class.
        if (AbTestSwitches.isEid465() && !UserVipManager.isVip()) {
            saveAdHelper.registerHeaderRewardTip()
            saveAdHelper.loadAd()
            binding.tvSaveLimitedTip.visibility = View.VISIBLE
            val context = binding.tvSave.context
            binding.tvSave.compoundDrawablePadding =
                DensityUtils2.dp2px(2, context)
            binding.tvSave.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_dialog_template_preview_retain_watch_ad_save, 0, 0, 0
            )
        }
    }

    /**
     * publishPathToLiveData is called after every observer is attached, so the path reaches
     * showPreview during setup.
     */
    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.tvSave.setOnClickListener(this)
        binding.tvSetWallpaper.setOnClickListener(this)
        binding.tvShare.setOnClickListener(this)

        viewModel.outputPath.observe(this) { path -> showPreview(path) }
        viewModel.toastMessage.observe(this) { message -> onSaveFinished(message) }
        viewModel.saveResult.observe(this) { success -> handleExportAction(success) }
        if (AbTestSwitches.isEid465() && !UserVipManager.isVip()) {
            // A true close result runs the real export through saveWithoutAd. A false result
            // destroys the helper and loads a fresh ad so the next tap has one ready.
            saveAdHelper.onClosedCallback = {
                if (it) {
                    saveWithoutAd()
                } else {
                    saveAdHelper.destroy()
                    saveAdHelper.loadAd()
                }
            }
            saveAdHelper.onFailedCallback = {
                saveAdHelper.showAd()
            }
            // After the reward is granted, a second, interactive ad is chained on top of the flow.
            saveAdHelper.onRewardedCallback = {
                checkShowInteractiveAd()
            }
        }
        viewModel.cashReward.observe(this) { amount ->
            NewUserCashMakeRewardDialog(this, amount).showPopupWindow()
        }
        viewModel.publishPathToLiveData()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * The lock flag from the returning screen is copied into exportLocked before dispatch, so the
     * retried export sees it. Codes 1003, 1037 and 1038 with RESULT_OK retry
     * wallpaper-through-preview, the gallery save and share. Any other code, or a non-OK result,
     * changes nothing beyond that flag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && data.hasExtra(StringDecoder.decode("", ""))) {
            viewModel.exportLocked = (data.getBooleanExtra(StringDecoder.decode("", ""), false))
        }
        when {
            requestCode == 1003 && resultCode == RESULT_OK -> {
                viewModel.exportSetWallpaperPreview()
            }

            requestCode == 1037 && resultCode == RESULT_OK -> {
                viewModel.exportToDcim()
            }

            requestCode == 1038 && resultCode == RESULT_OK -> {
                viewModel.exportShare()
            }
        }
    }

    override fun onClick(v: View?) {
        // The save button is matched by its binding id and the others by resource ids. Clicks on
        // any other view fall through.
        when (v?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                onBackPressed()
                viewModel.trackPageEvent(StringDecoder.decode("", ""))
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.track(
                        StringDecoder.decode("", ""), it,
                        null
                    )
                }
            }

            binding.tvSave.id -> {
                // Goes through the same ad gate as the retain dialog's save option.
                onSaveClicked()
            }
            R.id.tv_set_wallpaper -> {
                viewModel.exportSetWallpaper()
                viewModel.trackPageEvent(StringDecoder.decode("", ""))
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.track(
                        StringDecoder.decode("", ""), it,
                        null
                    )
                }
            }

            R.id.tv_share -> {
                viewModel.trackPageEvent(StringDecoder.decode("", ""))
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.track(
                        StringDecoder.decode("", ""),
                        it,
                        null
                    )
                }
                // Only starts the export. When saveResult reports success with exportType SHARE,
                // handleExportAction opens the share dialog, and a chosen target comes back
                // through onShareResult.
                viewModel.exportShare()
            }
        }
    }

    /**
     * Example: choosing 2001 sets pendingSave to true, so returning to this screen with the public
     * file present opens the completed page; 2008 leaves it false and nothing follows. The
     * share-jump flag is raised before leaving the app.
     */
    override fun onShareResult(shareType: Int) {
        NotificationState.setShareJump(true)
        shareVideo(shareType, viewModel.getPublicOutputFilePath())
        pendingSave = shareType != 2008
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Under the gate the default back is replaced by the retain dialog, and the early return stops
     * the screen from closing at once. Giving up sets RESULT_CANCELED with a true boolean extra,
     * then calls the superclass back from inside the lambda, so the screen closes only after that
     * choice.
     */
    override fun onBackPressed() {
        if (AbTestSwitches.isEid465() && !UserVipManager.isVip()) {
            val dialog = TemplatePreviewRetainDialog(
                this, onGiveUpClicked = {
                    val data = Intent().apply {
                        putExtra(StringDecoder.decode("", ""), true)
                    }
                    setResult(Activity.RESULT_CANCELED, data)

                    super.onBackPressed()
                }, onSaveClicked = {
                    onSaveClicked()
                })
            dialog.showPopupWindow()
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // pageVisible mirrors the pause and resume state for the view model.
        viewModel.pageVisible = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.pageVisible = true
        // Example: after a share with code 2003, the user returns, pendingSave is true, and if the
        // public output file exists the jump-out flag is cleared and the completed page opens.
        if (pendingSave && FileUtils.isExists(viewModel.getPublicOutputFilePath())) {
            NotificationState.setJumpOut(false)
            goToCompletedPage()
        }
    }

    /**
     * When fromTemplate is set, the path is played as unmuted, autoplaying video and the cover is
     * hidden. Otherwise it is loaded as an image into the cover and the player is hidden.
     */
    private fun showPreview(path: String) {
        if (viewModel.fromTemplate) {
            lifecycle.addObserver(playerLifecycleObserver)
            binding.cvvVideo.setMuteMode(false)
            binding.cvvVideo.setDataSource(path)
            binding.cvvVideo.setAutoPlay(true)
            binding.ivCover.visibility = View.GONE
            binding.cvvVideo.visibility = View.VISIBLE
        } else {
            GlideImageLoader.loadDefault(this, path, binding.ivCover)
            binding.ivCover.visibility = View.VISIBLE
            binding.cvvVideo.visibility = View.GONE
        }
    }

    private fun onSaveFinished(message: String) {
        // Every toastMessage emission shows the message and ends the screen. The application
        // context is used because the activity is finishing.
        ToastHelper.show(message, AppContext.getInstance())
        finish()
    }

    private fun checkShowInteractiveAd() {
        // Nothing is shown unless the ad platform reports ready.
        if (!UserVipManager.isAdPlatformReady()) {
            return
        }
        // The ad is built on whatever activity is on top, which may be the rewarded ad's screen
        // and not this one.
        val topActivity = ActivityUtils.getTopActivity()
        val interactiveAdHelper = NiceTempAdHelper(topActivity, StringDecoder.decode("", ""))
        EventTracker.log(
            StringDecoder.decode("", ""), StringDecoder.decode("", "") + topActivity
        )
        // Closing always reports true, and the ad is shown as soon as it has loaded.
        interactiveAdHelper.closeCallback = {
            true
        }
        interactiveAdHelper.loadedCallback = {
            interactiveAdHelper.show()
        }
        interactiveAdHelper.load()
    }

    private fun saveWithoutAd() {
        viewModel.trackPageEvent(StringDecoder.decode("", ""))
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.track(
                StringDecoder.decode("", ""),
                it,
                null
            )
        }
        // The result comes back through saveResult, and the STORE_TO_DCIM branch of
        // handleExportAction moves on to the completed page.
        viewModel.exportToDcim()
    }

    private fun onSaveClicked() {
        // Under the gate, the callback given to showAd only picks one of two toasts from its
        // boolean and returns true. The save itself runs from onClosedCallback set in
        // initListener. Without the gate the export starts at once.
        if (AbTestSwitches.isEid465() && !UserVipManager.isVip()) {
            saveAdHelper.showAd {
                if (it) {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                } else {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                }
                return@showAd true
            }
        } else {
            saveWithoutAd()
        }
    }

    private fun handleExportAction(success: Boolean) {
        // A failed export does nothing here, so any failure message must come from the view model.
        if (!success) return
        when (viewModel.exportType) {
            FaceMakingExportType.SHARE -> {
                TemplatePreviewShareDialog(this, this).showDialog()
            }

            FaceMakingExportType.SET_WALLPAPER -> {
                // If an unlock is needed, the router opens a route with the current product id.
                // Otherwise the wallpaper-jump flag is set. In both cases setWallpaper is then
                // called with the private output path.
                if (WallpaperHelper.needsUnlock(this)) {
                    ARouter.getInstance().build(StringDecoder.decode("", ""))
                        .withString(StringDecoder.decode("", ""), AdProductIdConst.getProductId())
                        .navigation()
                } else {
                    NotificationState.setWallpaperJump(true)
                }
                WallpaperHelper.setWallpaper(viewModel.getPrivateOutputFilePath(), true, this, object : BooleanCallback {
                    override fun onResult(success: Boolean) {
                        onWallpaperSetResult(success)
                    }
                })
            }
            // Treated as a success without calling WallpaperHelper, so the user goes straight to
            // the completed page.
            FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW -> {
                onWallpaperSetResult(true)
            }
            // The success toast uses the application context because goToCompletedPage finishes
            // this activity.
            FaceMakingExportType.STORE_TO_DCIM -> {
                ToastHelper.show(StringDecoder.decode("", ""), AppContext.getInstance())
                goToCompletedPage()
            }
            else -> {}
        }
    }

    /**
     * Only success clears the jump-out flag and leaves the screen. On failure a toast is shown and
     * the user stays on the preview.
     */
    private fun onWallpaperSetResult(success: Boolean) {
        if (success) {
            ToastHelper.show(StringDecoder.decode("", ""), AppContext.getInstance())
            viewModel.trackEvent(StringDecoder.decode("", ""))
            NotificationState.setJumpOut(false)
            goToCompletedPage()
        } else {
            ToastHelper.show(StringDecoder.decode("", ""), AppContext.getInstance())
        }
    }

    private fun goToCompletedPage() {
        // exportInfoJson is passed as CompletedActivity's path argument. If faceMakingInfo is
        // null, uuid and code fall back to empty strings.
        val path = viewModel.exportInfoJson
        // Only gallery saves and shares log an event here. Wallpaper flows arrive already tracked
        // by onWallpaperSetResult.
        when (viewModel.exportType) {
            FaceMakingExportType.STORE_TO_DCIM -> {
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }

            FaceMakingExportType.SHARE -> {
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }
            else -> {}
        }
        CompletedActivity.start(
            this,
            path,
            viewModel.fromTemplate,
            uuid = viewModel.faceMakingInfo?.id.orEmpty(),
            code = viewModel.faceMakingInfo?.templateId.orEmpty()
        )
        finish()
    }

    // 分享
    private fun shareVideo(shareType: Int, path: String) {
        val description = getString(R.string.text_share_video)
        // Codes 2001 to 2005 each pick a ShareHelper call, most varying with fromTemplate while
        // 2004 ignores it, then log an event. 2008 opens a chooser and logs nothing. Any other
        // code does nothing.
        when (shareType) {
            2001 -> {
                if (viewModel.fromTemplate) {
                    ShareHelper.shareFileToWechatChooser(this, path, description)
                } else {
                    ShareHelper.shareFileToWechat(this, path, description)
                }
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }

            2002 -> {
                if (viewModel.fromTemplate) {
                    ShareHelper.launchWeChat(this)
                } else {
                    ShareHelper.shareEmojiToQq(this, path, description)
                }
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }

            2003 -> {
                if (viewModel.fromTemplate) {
                    ShareHelper.shareFileToQqChooser(this, path, description)
                } else {
                    ShareHelper.shareTextToQqChooser(this, path, description)
                }
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }

            2004 -> {
                ShareHelper.shareVideoToQzone(this, path, description)
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }

            2005 -> {
                if (viewModel.fromTemplate) {
                    ShareHelper.shareVideoToQzone(this, path, description)
                } else {
                    ShareHelper.shareFileToQqChooser(this, path, description)
                }
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }

            2008 -> {
                if (viewModel.fromTemplate) {
                    ShareHelper.showFileShareChooser(this, path, description)
                } else {
                    ShareHelper.shareFileToChooser(this, path, description)
                }
            }
        }
    }

    /**
     * start launches this screen for a result with the caller's requestCode, so the caller
     * receives the RESULT_CANCELED and extra set by the retain dialog. extraFlag defaults to
     * false.
     */
    companion object {
        @JvmField
        val EXTRA_PATH = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_FROM_TEMPLATE = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_FLAG = StringDecoder.decode("", "")

        fun start(
            activity: Activity,
            path: String,
            isFromTemplate: Boolean,
            extraFlag: Boolean = false,
            requestCode: Int
        ) {
            val intent = Intent(activity, TemplatePreviewActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), path)
            intent.putExtra(StringDecoder.decode("", ""), isFromTemplate)
            intent.putExtra(StringDecoder.decode("", ""), extraFlag)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
