/*
 * Previews a photo-sing result and lets the user save it to public storage, set it as wallpaper or
 * share it. start() packs the path and flags into the intent, and initData() has the view model
 * read them back. The view model's LiveData then drives the screen: privatePathLiveData shows a
 * video or a cover, messageLiveData shows a toast and finishes, and saveResultLiveData feeds
 * handleExportResult, which branches on viewModel.exportType. When AbTestSwitches.isEid465() is on
 * and the user is not VIP, saving goes through a rewarded ad and back press opens a retain dialog.
 * A share that leaves the app sets shouldRetryExport, which onResume consumes to rerun the export
 * step.
 */
package com.quaronia.finevideo.module.photosing.preview.page

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityPhotoSingPreviewBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.newuser.NewUserCashMakeRewardDialog
import com.quaronia.finevideo.module.photosing.preview.vm.PhotoSingPreviewVM
import com.quaronia.finevideo.module.preview.TemplatePreviewRetainDialog
import com.quaronia.finevideo.ui.widget.dialog.TemplatePreviewShareDialog
import com.quaronia.finevideo.utils.FileUtils
import unnamed.AbTestSwitches
import unnamed.AnalyticsTracker
import unnamed.BooleanCallback
import unnamed.DensityUtils2
import unnamed.EventTracker
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.NotificationState
import unnamed.ShareHelper
import unnamed.ToastHelper
import unnamed.UserVipManager
import unnamed.WallpaperHelper

/**
 * Handles clicks on its four buttons itself, and gets share-platform picks back from
 * TemplatePreviewShareDialog through onShareResult.
 */
class PhotoSingPreviewActivity : BaseVBActivity<ActivityPhotoSingPreviewBinding, PhotoSingPreviewVM>(), View.OnClickListener, TemplatePreviewShareDialog.ShareActionListener {
    
    private var countDownTimer: CountDownTimer? = null

    /**
     * Set by onShareResult for every share code except 2008. onResume clears it only once the
     * public output file exists, so the export step reruns once per share.
     */
    private var shouldRetryExport = false

    /**
     * Lazy, so the helper is built on first use. Every use is inside a branch that needs the A/B
     * switch on and a non-VIP user.
     */
    private val adHelper by lazy {
        NiceAdHelper(this, StringDecoder.decode("", ""))
    }

    companion object LAUNCHER {
        @JvmField
        val KEY_PATH = StringDecoder.decode("", "")
        @JvmField
        val KEY_SOURCE = StringDecoder.decode("", "")
        @JvmField
        val KEY_FLAG = StringDecoder.decode("", "")

        /**
         * Starts the screen for a result, so the caller gets the RESULT_CANCELED intent that the
         * retain dialog sets. Because showAdImmediately has a default but requestCode after it has
         * none, callers must name requestCode or pass every argument.
         */
        fun start(activity: Activity, path: String, fromEdit: Boolean, showAdImmediately:Boolean = false,requestCode: Int) {
            val intent = Intent(activity, PhotoSingPreviewActivity::class.java)
            intent.putExtra(KEY_PATH, path)
            intent.putExtra(KEY_SOURCE, fromEdit)
            intent.putExtra(KEY_FLAG, showAdImmediately)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun initData() {
        // Reads the intent before anything below uses viewModel.fromEditor or
        // viewModel.secondaryTag.
        viewModel.readIntentExtras(intent)
        viewModel.addPreviewExposure()
        viewModel.cleanupTemp()

        binding.tvSave.text = StringDecoder.decode(
            viewModel.fromEditor.run { if (this) "" else "" },
            viewModel.fromEditor.run { if (this) "" else "" }
        )

        AnalyticsTracker.trackPageShow(viewModel.secondaryTag, "", AnalyticsTracker.trackInfo)
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.track(StringDecoder.decode("", ""), it)
        }

        // In ad mode the rewarded ad is preloaded here so saveWithAd can show it at once. The save
        // button also gets the watch-ad icon with 2 dp padding and the limited-save tip.
        if (AbTestSwitches.isEid465() && !UserVipManager.isVipActive()) {
            adHelper.loadAd()
            binding.tvSaveLimitedTip.visibility = View.VISIBLE

            // 更新按钮样式
            binding.tvSave.apply {
                compoundDrawablePadding = DensityUtils2.dp2px(2, context)
                setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_dialog_template_preview_retain_watch_ad_save,
                    0,
                    0,
                    0
                )
            }
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.tvSave.setOnClickListener(this)
        binding.tvSetWallpaper.setOnClickListener(this)
        binding.tvShare.setOnClickListener(this)


        viewModel.privatePathLiveData.observe(this) {
            showVideoOrCover(it)
        }

        viewModel.messageLiveData.observe(this) {
            saveAndFinish(it)
        }

        // A true value means an export finished. onClick also reads the current value to tell
        // whether the file is already saved.
        viewModel.saveResultLiveData.observe(this) {
            handleExportResult(it)
        }

        // 配置广告回调
        if (AbTestSwitches.isEid465() && !UserVipManager.isVipActive()) {
            adHelper.apply {
                onClosedCallback = { isRewarded ->
                    if (isRewarded) {
                        exportWithoutAd()

                    } else {
                        destroy()
                        loadAd()
                    }
                }

                onFailedCallback = {
                    destroy()

                }

                onRewardedCallback = {
                    checkShowInteractiveAd()
                }

            }
        }


        // The observer is attached before the check is asked for, so a path posted by
        // checkNewUserCashDialog opens the reward dialog.
        viewModel.cashDialogLiveData.observe(this) { path ->
            showNewUserReward(path)
        }
        viewModel.checkNewUserCashDialog()

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * A returning intent may carry a boolean that restores viewModel.exporting. Then, only on
     * RESULT_OK, request code 1003 sets the wallpaper without preview, 1037 exports to DCIM and
     * 1038 shares. Any other code, or a result that is not OK, does nothing more.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && data.hasExtra(StringDecoder.decode("", ""))) {
            viewModel.exporting = (data.getBooleanExtra(StringDecoder.decode("", ""), false))
        }
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            viewModel.setAsWallpaperWithoutPreview()
        } else if (requestCode == 1037 && resultCode == Activity.RESULT_OK) {
            viewModel.exportToDcim()
        } else if (requestCode == 1038 && resultCode == Activity.RESULT_OK) {
            viewModel.shareFile()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // The view model's enabled flag follows the pause/resume cycle; it is false while the
        // screen is paused.
        viewModel.enabled = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.enabled = true
        // Returning from a share jump: if the public file is still missing, the flag stays set and
        // the check repeats on the next resume.
        if (shouldRetryExport && FileUtils.isExists(viewModel.getPublicOutputPath())) {
            NotificationState.setJumpOut(false)
            shouldRetryExport = false
            handleExportType()
        }
    }

    override fun onBackPressed() {
        // The retain dialog appears only in ad mode and only while the public file does not exist.
        // Its first action leaves with RESULT_CANCELED and a true boolean extra. Its second starts
        // the ad-gated save and keeps the screen open.
        if (AbTestSwitches.isEid465() && !UserVipManager.isVipActive() && !viewModel.isPublicFileExists()) {
            TemplatePreviewRetainDialog(this, {
                val intent = Intent()

                intent.putExtra(StringDecoder.decode("", ""), true)
                setResult(Activity.RESULT_CANCELED, intent)

                super.onBackPressed()
            }, {
                saveWithAd()
            }).showPopupWindow()

        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only STORE_TO_DCIM and SHARE act; both call exportToPublic with their own argument, and
     * SHARE shows a toast first. It is called after a DCIM save result, after a successful
     * wallpaper set, and from the onResume retry.
     */
    private fun handleExportType() {
        when(viewModel.exportType) {
            FaceMakingExportType.STORE_TO_DCIM -> {

                viewModel.exportToPublic(
                    StringDecoder.decode("", "")
                )
            }

            FaceMakingExportType.SHARE -> {

                ToastHelper.show(StringDecoder.decode("", ""), AppContext.getInstance())
                viewModel.exportToPublic(
                    StringDecoder.decode("", "")
                )
            }

            else -> {}
        }
    }

    /**
     * Clicks are told apart by view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                // Tracking runs after onBackPressed, so it is logged even when the retain dialog
                // opens instead of leaving.
                onBackPressed()
                viewModel.trackWithSecondaryTag(StringDecoder.decode("", ""))

                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.track(StringDecoder.decode("", ""), it, null)
                }
            }

            binding.tvSave.id -> {
                // A null value counts as not saved and goes to saveWithAd. Only an explicit true
                // shows the already-saved toast.
                if (viewModel.saveResultLiveData.value == true) {
                    // 已保存
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                } else {
                    // 未保存
                    saveWithAd()
                }
            }

            binding.tvSetWallpaper.id -> {
                // Wallpaper and share taps hand off to the view model; the outcome comes back
                // through saveResultLiveData or onActivityResult.
                viewModel.setAsWallpaper()
                viewModel.trackWithSecondaryTag(StringDecoder.decode("", ""))
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.track(StringDecoder.decode("", ""), it, null)
                }
            }

            R.id.tv_share -> {

                viewModel.trackWithSecondaryTag(StringDecoder.decode("", ""))
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.track(StringDecoder.decode("", ""), it, null)
                }

                viewModel.shareFile()
            }
        }
    }

    /**
     * 显示新用户奖励弹窗
     */
    private fun showNewUserReward(originCash: String) {
        NewUserCashMakeRewardDialog.autoDoubleTipTag
        NewUserCashMakeRewardDialog(
            this,
            originCash
        ).showPopupWindow()
    }

    /**
     * Does nothing unless the ad platform reports ready. The ad is tied to whatever activity is on
     * top when the reward arrives, which need not be this one, and the helper is destroyed when
     * the ad closes.
     */
    private fun checkShowInteractiveAd() {
        if (!UserVipManager.isAdPlatformReady()) {

            return
        }

        val topActivity = ActivityUtils.getTopActivity()
        val interactiveAdManager = NiceTempAdHelper(topActivity, StringDecoder.decode("", ""))

        EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + topActivity)

        interactiveAdManager.show {
            true
        }

        interactiveAdManager.closeCallback = {
            interactiveAdManager.destroy()
        }
    }

    /**
     * The share-jump flag is set before the share starts. Afterwards any code but 2008 arms the
     * onResume export retry; for example, code 2001 sets shouldRetryExport to true.
     */
    override fun onShareResult(code: Int) {
        NotificationState.setShareJump(true)

        handleShareResult(code, viewModel.getPublicOutputPath())
        shouldRetryExport =
            code != 2008
    }

    /**
     * 按分享平台执行分享并埋点
     */
    private fun handleShareResult(code: Int, path: String) {

        // Each platform code picks a ShareHelper call by fromEditor and always passes the public
        // output path. Every branch except 2008 also tracks an action, and unknown codes do
        // nothing.
        when (code) {
            2008 -> {
                if (viewModel.fromEditor) {
                    ShareHelper.showFileShareChooser(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                } else {
                    ShareHelper.shareFileToChooser(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                }

            }
            2001 -> {
                if (viewModel.fromEditor) {
                    ShareHelper.shareFileToWechatChooser(this, path, getString(R.string.text_share_video))
                } else {
                    ShareHelper.shareFileToWechat(this, path, getString(R.string.text_share_video))
                }

                viewModel.trackAction(StringDecoder.decode("", ""))

            }
            2002 -> {
                if (viewModel.fromEditor) {
                    ShareHelper.launchWeChat(this)
                } else {
                    ShareHelper.shareEmojiToQq(this, path, getString(R.string.text_share_video))
                }

                viewModel.trackAction(StringDecoder.decode("", ""))

            }
            2003 -> {
                if (viewModel.fromEditor) {
                    ShareHelper.shareTextToQqChooser(this, path, getString(R.string.text_share_video))
                } else {
                    ShareHelper.shareTextToDingtalk(this, path, getString(R.string.text_share_video))
                }

                viewModel.trackAction(StringDecoder.decode("", ""))

            }
            2004 -> {
                ShareHelper.shareFileToQqChooser(this, path, getString(R.string.text_share_video))
                viewModel.trackAction(StringDecoder.decode("", ""))
            }
            2005 -> {
                if (viewModel.fromEditor) {
                    ShareHelper.shareFileToNdApp(this, path, getString(R.string.text_share_video))
                } else {
                    ShareHelper.shareTextToQq(this, path, getString(R.string.text_share_video))
                }

                viewModel.trackAction(StringDecoder.decode("", ""))

            }
        }
    }


    /**
     * 播放 或者是 封面显示
     */
    private fun showVideoOrCover(path: String) {
        // Editor output plays as an unmuted, autoplaying video; any other path is loaded as a
        // cover image with Glide. Adding the same lazy observer again on a later emission is
        // ignored by LifecycleRegistry.
        if (viewModel.fromEditor) {
            lifecycle.addObserver(playerLifecycleObserver)
            binding.cvvVideo.setMuteMode(false)
            binding.cvvVideo.setDataSource(path)
            binding.cvvVideo.setAutoPlay(true)
            binding.ivCover.isVisible = false
            binding.cvvVideo.isVisible = true
        } else {
            GlideImageLoader.loadDefaultPlaceholder(
                this@PhotoSingPreviewActivity,
                path,
                binding.ivCover
            )
            binding.ivCover.isVisible = true
            binding.cvvVideo.isVisible = false
        }
    }

    private fun saveAndFinish(message: String) {
        // The toast uses the application context, so it can outlive the activity that finish()
        // closes.
        ToastHelper.show(message, AppContext.getInstance())
        finish()
    }

    /**
     * 保存结果回调
     */
    private fun handleExportResult(it: Boolean) {
        // A false result is ignored, so only finished exports reach the branches below.
        if (!it) {
            return
        }
        when (viewModel.exportType) {
            // DCIM saves toast and then call handleExportType, which for STORE_TO_DCIM calls
            // exportToPublic.
            FaceMakingExportType.STORE_TO_DCIM -> {
                ToastHelper.show(StringDecoder.decode("", ""), AppContext.getInstance())
                handleExportType()
            }

            FaceMakingExportType.SHARE -> {

                TemplatePreviewShareDialog(this, this).show()
            }

            FaceMakingExportType.SET_WALLPAPER -> {
                // When the guide is due it is opened through ARouter with the ad product id;
                // otherwise only the wallpaper-jump flag is set. In both cases the wallpaper is
                // then set from the private output path, and the result goes to onWallpaperResult.
                if (WallpaperHelper.shouldShowGuide(this)) {
                    ARouter.getInstance()
                        .build(StringDecoder.decode("", ""))
                        .withString(
                            StringDecoder.decode("", ""),
                            AdProductIdConst.getProductId()
                        ).navigation()
                } else {
                    NotificationState.setWallpaperJump(true)
                }
                WallpaperHelper.setWallpaper(
                    viewModel.getPrivateOutputPath(),
                    true,
                    this@PhotoSingPreviewActivity,
                    object : BooleanCallback {
                        override fun onResult(result: Boolean) {
                            onWallpaperResult(result)
                        }
                    })

            }

            FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW -> {
                // Treated as an already-successful wallpaper set, so the helper is not called
                // again.
                onWallpaperResult(true)
            }

            else -> {}
        }
    }

    /**
     * Releases the player on destroy. Resume and pause affect playback only when faceMakingInfo is
     * set, and pause is skipped if the player is already paused, though play is still disabled.
     */
    private val playerLifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    binding.cvvVideo.release()
                }
                Lifecycle.Event.ON_RESUME -> {
                    if (viewModel.faceMakingInfo != null) {
                        binding.cvvVideo.resume()
                        binding.cvvVideo.setCanPlay(true)
                    }
                }
                Lifecycle.Event.ON_PAUSE -> {
                    if (viewModel.faceMakingInfo != null) {
                        if (!binding.cvvVideo.isPaused()) {
                            binding.cvvVideo.pause()
                        }
                        binding.cvvVideo.setCanPlay(false)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * On success it tracks, clears the jump-out flag and runs handleExportType, which acts only if
     * exportType is STORE_TO_DCIM or SHARE. On failure it only shows a toast.
     */
    private fun onWallpaperResult(result: Boolean) {
        if (result) {
            ToastHelper.show(StringDecoder.decode("", ""), AppContext.getInstance())
            AnalyticsTracker.trackWallpaperSuccess(viewModel.secondaryTag)
            NotificationState.setJumpOut(false)
            handleExportType()
        } else {
            ToastHelper.show(StringDecoder.decode("", ""), AppContext.getInstance())
        }
    }

    private fun saveWithAd() {
        // In ad mode the callback only shows a toast depending on whether the ad was shown. The
        // export itself starts from onClosedCallback once the reward was earned.
        if (AbTestSwitches.isEid465() && !UserVipManager.isVipActive()) {
            adHelper.showAd {
                if (it) {
                    ToastHelper.show(StringDecoder.decode("", ""), this)

                } else {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                }

                return@showAd true
            }


        } else {

            exportWithoutAd()

        }
    }

    /**
     * 不使用任何判断和广告，直接导出视频
     */
    private fun exportWithoutAd() {
        // Logs the save click, then starts the DCIM export; its result returns through
        // saveResultLiveData into handleExportResult.
        viewModel.trackWithSecondaryTag(StringDecoder.decode("",""))

        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.track(StringDecoder.decode("",""), it, null)
        }


        viewModel.exportToDcim()
    }

}
