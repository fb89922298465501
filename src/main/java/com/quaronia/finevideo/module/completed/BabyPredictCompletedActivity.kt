/*
 * Displays a finished baby-prediction result and lets the user switch between the girl and boy
 * images, unlock a missing one, or save one. On startup the view model reads the prediction from
 * the launching intent. Its LiveData streams then drive four things: the preview and parent
 * avatars, the loading dialog, an error that closes the page, and newly produced result images.
 * The view model's selectGirl flag and its girlCompletedFilePath and boyCompletedFilePath fields
 * are shared state. Every tap, unlock result and save reads that state, and updateGenderSelection
 * repaints both tabs from the flag. Saving stores the selected image, sets RESULT_OK and closes
 * the page.
 */
package com.quaronia.finevideo.module.completed

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBabyPredictCompletedBinding
import com.quaronia.finevideo.module.babypredict.BabyPredictVipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.completed.vm.BabyPredictCompletedVM
import com.quaronia.finevideo.module.making.bean.BabyPredictInfo
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.widget.BabyPredictToast
import com.quaronia.finevideo.ui.widget.dialog.BabyPredictLoadingDialog
import com.quaronia.finevideo.utils.FileUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import unnamed.AnalyticsTracker
import unnamed.EventBus
import unnamed.DensityUtils2
import unnamed.Event
import unnamed.SpecialEffectState
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 *  宝宝预测结果完成页
 */
class BabyPredictCompletedActivity :
    BaseVBActivity<ActivityBabyPredictCompletedBinding, BabyPredictCompletedVM>(), View.OnClickListener {
    /**
     * Built lazily on the first handleLoading(true), so a page that never loads never creates the
     * dialog.
     */
    val loadingDialog by lazy { BabyPredictLoadingDialog(this) }
    /**
     * Lazy toast, used only when the view model delivers a null prediction.
     */
    val babyPredictToast: BabyPredictToast by lazy { BabyPredictToast(this) }

    /**
     * TAG is the intent extra key under which start stores the prediction data string, and the
     * same constant is available to Java callers as a plain static field.
     */
    companion object ActivityLauncher {
        @JvmField
        val TAG = StringDecoder.decode("", "")

        /**
         * Opens the page for a result with request code 1031, so the caller's onActivityResult
         * receives the RESULT_OK set after a successful save.
         */
        fun start(activity: Activity, data: String) {
            val intent = Intent()
            intent.putExtra(TAG, data)
            intent.setClass(activity, BabyPredictCompletedActivity::class.java)
            activity.startActivityForResult(intent, 1031)
        }

    }

    /**
     * The intent is handed to the view model before the tabs are painted, so updateGenderSelection
     * draws whatever selectGirl holds after loading. The page-show event uses inputText as its
     * page name.
     */
    override fun initData() {
        val intent = intent
        viewModel.loadPredictInfoFromIntent(intent)
        updateGenderSelection()
        AnalyticsTracker.trackPageShow(
            pageName = viewModel.inputText,
            source = "",
            info = AnalyticsTracker.trackInfo
        )
    }


    /**
     * Every observer uses the activity as lifecycle owner. Values are therefore delivered only
     * while it is started, and the observers are dropped when it is destroyed.
     */
    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.ivBackToHome.setOnClickListener(this)
        binding.flGirl.setOnClickListener(this)
        binding.flBoy.setOnClickListener(this)
        binding.ivSave.setOnClickListener(this)
        viewModel.predictInfoLiveData.observe(this) { entity ->
            showCompletedInfo(entity)
        }
        viewModel.loadingLiveData.observe(this) {
            handleLoading(it)
        }
        viewModel.errorMessageLiveData.observe(this) {
            finishWithMessage(it)
        }
        viewModel.completedImageLiveData.observe(this) {
            onPreviewUpdated(it)
        }
    }

    /**
     * A null prediction only shows a toast and leaves the preview empty. The completed image
     * always loads with 8 dp rounded corners on every corner and a fallback color.
     */
    private fun showCompletedInfo(entity: BabyPredictInfo?) {
        if (entity != null) {
            val completedFilePath = entity.completedFilePath
            GlideImageLoader.loadRoundedWithCorners(
                this,
                completedFilePath,
                binding.ivPreview,
                R.color.color_F6F5F7,
                DensityUtils2.dp2px(8, this),
                0,
                RoundedCornersTransformation.CornerType.ALL
            )
            // The father avatar is loaded and made visible only when its path is non-empty and the
            // file exists. Otherwise the view keeps the visibility set in the layout; the !! is
            // reached only after the emptiness check.
            if (StringUtils2.isNotEmpty(entity.fatherFilePath) && FileUtils.isExists(entity.fatherFilePath!!)) {
                GlideImageLoader.loadColoredAvatar(
                    this,
                    entity.fatherFilePath,
                    binding.ivFatherPreview,
                    true
                )
                binding.ivFatherPreview.visibility = View.VISIBLE
            }
            // Same rule for the mother avatar: a missing or empty path leaves the view untouched.
            if (StringUtils2.isNotEmpty(entity.motherFilePath) && FileUtils.isExists(entity.motherFilePath!!)) {
                GlideImageLoader.loadColoredAvatar(
                    this,
                    entity.motherFilePath,
                    binding.ivMotherPreview,
                    true
                )
                binding.ivMotherPreview.visibility = View.VISIBLE
            }
        } else {
            babyPredictToast.show(StringDecoder.decode("", ""))
        }

    }

    /**
     * Checking isShowing before show or dismiss means repeated identical values neither stack
     * dialogs nor dismiss one that is already gone.
     */
    private fun handleLoading(loading: Boolean) {
        if (loading) {
            if (!loadingDialog.isShowing) loadingDialog.show()
        } else {
            if (loadingDialog.isShowing) loadingDialog.dismiss()
        }
    }

    /**
     * The toast uses the application context, so it stays visible after finish() closes this
     * activity on the next line.
     */
    private fun finishWithMessage(message: String) {

        ToastHelper.show(message, AppContext.getInstance())
        finish()
    }

    /**
     * A new result image is filed under whichever gender selectGirl names at the moment it
     * arrives, and then becomes the preview. A null path is stored as it is, so a later tap on
     * that gender finds no file and asks for the image again.
     */
    private fun onPreviewUpdated(completedPath: String?) {
        updateGenderSelection()
        if (viewModel.selectGirl) {
            viewModel.girlCompletedFilePath = completedPath
        } else {
            viewModel.boyCompletedFilePath = completedPath
        }
        GlideImageLoader.loadRoundedWithCorners(
            this,
            completedPath,
            binding.ivPreview,
            R.color.color_F6F5F7,
            DensityUtils2.dp2px(8, this),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
    }

    /**
     * Makes the status bar transparent with light text over the page's own background.
     * keyboardEnable lets the layout respond to the soft keyboard.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * Only request code 1041 is handled; other codes and any result other than RESULT_OK are
     * ignored. Missing extras default to false, so face fusion runs only when one of the two
     * unlock flags comes back true. The gender is taken from the returned intent, not from the
     * current selectGirl.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1041 -> {
                if (resultCode != RESULT_OK) return
                val isBabyPredictVipUnLock = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                val isUnLockWatchAd = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                val selectGirl = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                if (isBabyPredictVipUnLock || isUnLockWatchAd) {
                    viewModel.requestImageFaceFusion(selectGirl)
                }

            }
        }

    }

    /**
     * Each branch also sends a click analytics event that uses inputText as the page name.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                handleBackPressed()
                AnalyticsTracker.trackPageClick(
                    viewModel.inputText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    AnalyticsTracker.trackInfo
                )
            }

            // Returns to the main screen, then posts an Event with code 10034 and a
            // SpecialEffectState on the default bus.
            R.id.iv_back_to_home -> {
                //回到主页
                AppContext.getInstance().backToActivity(MainActivity::class.java)
                val payload = SpecialEffectState(4, 0, null)
                EventBus.getDefault().post(Event(10034, payload))
                AnalyticsTracker.trackPageClick(
                    viewModel.inputText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    AnalyticsTracker.trackInfo
                )
            }

            // If a girl image already exists on disk, the page only switches to it with no
            // request. Otherwise an active VIP triggers face fusion directly, and a non-VIP user
            // is sent to the unlock page with true as the gender flag. The analytics event fires
            // in either case.
            R.id.fl_girl -> {
                val girlCompletedFilePath = viewModel.girlCompletedFilePath
                if (StringUtils2.isNotEmpty(girlCompletedFilePath) && FileUtils.isExists(
                        girlCompletedFilePath!!
                    )
                ) {
                    // The flag is set before repainting so the girl tab is drawn as selected.
                    viewModel.selectGirl = true
                    updateGenderSelection()
                    val girlCompletedPath = viewModel.girlCompletedFilePath
                    GlideImageLoader.loadRoundedWithCorners(
                        this,
                        girlCompletedPath,
                        binding.ivPreview,
                        R.color.color_F6F5F7,
                        DensityUtils2.dp2px(8, this),
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                } else {
                    if (UserVipManager.isVipActive()) {
                        viewModel.requestImageFaceFusion(true)
                    } else {
                        BabyPredictVipOrAdUnLockPageActivity.startWithAutoUnlock(this, true)
                    }

                }
                AnalyticsTracker.trackPageClick(
                    viewModel.inputText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    AnalyticsTracker.trackInfo
                )
            }

            // Mirrors the girl branch with false as the gender flag: show the stored boy image if
            // its file exists, otherwise fuse for VIPs or open the unlock page.
            R.id.fl_boy -> {
                val boyCompletedFilePath = viewModel.boyCompletedFilePath
                if (StringUtils2.isNotEmpty(boyCompletedFilePath) && FileUtils.isExists(
                        boyCompletedFilePath!!
                    )
                ) {
                    // The flag is cleared before repainting so the boy tab is drawn as selected.
                    viewModel.selectGirl = false
                    updateGenderSelection()
                    val boyCompletedFilePath = viewModel.boyCompletedFilePath
                    GlideImageLoader.loadRoundedWithCorners(
                        this,
                        boyCompletedFilePath,
                        binding.ivPreview,
                        R.color.color_F6F5F7,
                        DensityUtils2.dp2px(8, this),
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                } else {
                    if (UserVipManager.isVipActive()) {
                        viewModel.requestImageFaceFusion(false)
                    } else {
                        BabyPredictVipOrAdUnLockPageActivity.startWithAutoUnlock(this, false)
                    }

                }
                AnalyticsTracker.trackPageClick(
                    viewModel.inputText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    AnalyticsTracker.trackInfo
                )
            }

            // Saves only the selected gender's image, and only if its file exists. For example, if
            // selectGirl is true but the girl file is missing, the first block is skipped. The
            // second block is also skipped because !selectGirl is false. The tap then does
            // nothing: no toast, no result, no finish.
            R.id.iv_save -> {
                if (viewModel.selectGirl) {
                    val girlCompletedFilePath = viewModel.girlCompletedFilePath
                    if (StringUtils2.isNotEmpty(girlCompletedFilePath) && FileUtils.isExists(
                            girlCompletedFilePath!!
                        )
                    ) {
                        //保存女孩图片
                        viewModel.saveGirlImage()
                        ToastHelper.show(StringDecoder.decode("", ""), AppContext.getInstance())
                        // RESULT_OK is delivered to the caller that opened this page through
                        // start.
                        setResult(Activity.RESULT_OK)
                        AnalyticsTracker.trackPageClick(
                            viewModel.inputText,
                            StringDecoder.decode("", ""),
                            null,
                            "",
                            AnalyticsTracker.trackInfo
                        )
                        finish()
                        return
                    }
                }

                // Runs only when the boy tab is selected, applying the same file-exists check
                // before saving.
                if (!viewModel.selectGirl) {
                    val boyCompletedFilePath = viewModel.boyCompletedFilePath
                    if (StringUtils2.isNotEmpty(boyCompletedFilePath) && FileUtils.isExists(
                            boyCompletedFilePath!!
                        )
                    ) {
                        //保存男宝宝图片
                        viewModel.saveBoyImage()
                        ToastHelper.show(StringDecoder.decode("", ""), AppContext.getInstance())
                        // Same outcome as a girl save: the caller receives RESULT_OK and the page
                        // closes.
                        setResult(Activity.RESULT_OK)
                        AnalyticsTracker.trackPageClick(
                            viewModel.inputText,
                            StringDecoder.decode("", ""),
                            null,
                            "",
                            AnalyticsTracker.trackInfo
                        )
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Opens the subscription dialog. Its callback handles two outcomes. On confirm it logs an
     * effect event and, if needLogin(true) reports that a login is needed, opens the login screen.
     * On finish it requests face fusion for the gender passed in and logs another event.
     */
    fun showSubscribeVipDialog(selectGirl: Boolean) {
        VipSubscribePlanDialog.newInstance(
            2,
            AnalyticsTracker.trackInfo,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            { dismissState ->
                if (dismissState.isConfirmed()) {
                    AnalyticsTracker.trackInfo?.let {
                        AnalyticsTracker.trackEffectEvent(
                            eventName = StringDecoder.decode("", ""),
                            trackInfo = it
                        )
                    }
                    // Login opens only when the manager reports that one is needed; otherwise
                    // confirming only sends the tracking event.
                    if (UserVipManager.needLogin(true)) {
                        LoginActivity.startWithClose(this)
                    }
                } else if (dismissState.isFinished()) {
                    //解锁成功 调用接口
                    viewModel.requestImageFaceFusion(selectGirl)
                    AnalyticsTracker.trackInfo?.let {
                        AnalyticsTracker.trackEffectEvent(
                            eventName = StringDecoder.decode("", ""),
                            trackInfo = it
                        )
                    }
                }
            },
            sourceIndex = 11
        ).show(supportFragmentManager, StringDecoder.decode("", ""))

    }

    /**
     * Paints both tabs from selectGirl so exactly one looks selected. The selected tab gets its
     * selected background, white text and selected icon. The other gets a transparent background,
     * its unselected text color and its unselected icon. The icons sit on the start side through
     * the relative compound-drawable call, so they follow layout direction.
     */
    private fun updateGenderSelection() {
        if (viewModel.selectGirl) {
            binding.flGirl.setBackgroundResource(R.drawable.bg_baby_predict_girl_selected)
            binding.tvGirl.setTextColor(Color.WHITE)
            binding.tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_girl_selected,
                0,
                0,
                0
            )
            binding.flBoy.setBackgroundColor(Color.TRANSPARENT)
            binding.tvBoy.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_boy_unselect
                )
            )
            binding.tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_boy_unselect,
                0,
                0,
                0
            )
        } else {
            binding.flBoy.setBackgroundResource(R.drawable.bg_baby_predict_boy_selected)
            binding.tvBoy.setTextColor(Color.WHITE)
            binding.tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_boy_selected,
                0,
                0,
                0
            )
            binding.flGirl.setBackgroundColor(Color.TRANSPARENT)
            binding.tvGirl.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_girl_unselect
                )
            )
            binding.tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_girl_unselect,
                0,
                0,
                0
            )
        }
    }

}
