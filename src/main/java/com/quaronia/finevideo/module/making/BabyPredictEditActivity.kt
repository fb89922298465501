/*
 * Collects a father photo, a mother photo and a baby gender choice, then starts a prediction
 * through BabyPredictEditVM and opens the result page. Taps on either photo frame first ask for a
 * permission and then open the material picker. A file returned under request code 1028 goes into
 * the father slot while it is empty, and into the mother slot after that. The view model's
 * loading, message and completed-path LiveData drive the loading dialog, the toast and the move to
 * the completed page. AnalyticsTracker.trackInfo is shared state: it is reset in initData and
 * reused by every click and dialog event.
 */
package com.quaronia.finevideo.module.making

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBabyPredictEditBinding
import com.quaronia.finevideo.module.babypredict.BabyPredictVipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.completed.BabyPredictCompletedActivity
import com.quaronia.finevideo.module.making.vm.BabyPredictEditVM
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.widget.BabyPredictToast
import com.quaronia.finevideo.ui.widget.dialog.BabyPredictLoadingDialog
import com.quaronia.finevideo.utils.FileUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.launch

import unnamed.AnalyticsTracker
import unnamed.ClickGuard
import unnamed.DensityUtils2
import unnamed.GlideImageLoader
import unnamed.PermissionHelper
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * AI宝宝预测编辑页面
 *
 * 选择父亲、母亲照片和宝宝性别后发起宝宝预测。
 */
class BabyPredictEditActivity : BaseVBActivity<ActivityBabyPredictEditBinding, BabyPredictEditVM>(), View.OnClickListener {
    // 开始按钮的缩放动画
    private var pulseAnimator: AnimatorSet? = null

    /**
     * Built on first access. The first loading emission reaches updateLoadingState, which reads
     * isShowing and so creates the dialog.
     */
    private val loadingDialog: BabyPredictLoadingDialog by lazy {
        BabyPredictLoadingDialog(
            this
        )
    }
    /**
     * Lazily created, so the toast exists only once a validation message is needed.
     */
    private val toast: BabyPredictToast by lazy {
        BabyPredictToast(this)
    }
    companion object {
        /**
         * The source tag is stored under the same extra key that initData reads back.
         */
        fun start(context: Context, sourceTag: String) {
            val intent = Intent().apply {
                putExtra(StringDecoder.decode("", ""), sourceTag)
            }
            intent.setClass(context, BabyPredictEditActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // orEmpty turns a missing extra into an empty string, so setInitialSource never receives
        // null.
        val entry = intent.getStringExtra(StringDecoder.decode("", "")).orEmpty()
        // Must run before the page-show event below, because pageSource() is read from the view
        // model.
        viewModel.setInitialSource(entry)
        // Resets the shared track info for this page; all later click events and the VIP dialog
        // callbacks pass this same object.
        AnalyticsTracker.trackInfo = VideoEffectTrackInfo.defaultInfo()
        AnalyticsTracker.trackPageShow(viewModel.pageSource(), "", AnalyticsTracker.trackInfo)
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.flFather.setOnClickListener(this)
        binding.flMother.setOnClickListener(this)
        binding.flGirl.setOnClickListener(this)
        binding.flBoy.setOnClickListener(this)
        binding.ivStartPredict.setOnClickListener(this)
        // Observers are bound to this activity's lifecycle, so updates stop after it is destroyed.
        viewModel.loadingState.observe(this) { visible ->
            updateLoadingState(visible)
        }
        viewModel.messageState.observe(this) { message ->
            showMessage(message)
        }
        viewModel.completedPath.observe(this) { path ->
            openCompletedPage(path)
        }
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
     * Turns the callback-based permission request into a suspend call that yields true on grant
     * and false on denial. suspendCoroutine allows only one resume, so only one of the two
     * callbacks may run per request.
     */
    suspend fun checkPermission(): Boolean = suspendCoroutine { continuation ->
        PermissionHelper.requestPermissions(
            activity = this,
            permissions = listOf(StringDecoder.decode("", "")),
            tip = StringDecoder.decode("", ""),
            onGranted = {
                continuation.resume(true)
            },
            onDenied = {
                continuation.resume(false)
            },
            showTip = true
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 素材选择结果
            1028 -> {
                // A cancelled or failed pick leaves both slots unchanged.
                if (resultCode != Activity.RESULT_OK) return
                // The result must carry the extra, and its value is cast to LocalFile. If data is
                // null or the key is absent, the method returns without a toast.
                val selected = data?.takeIf { it.hasExtra(StringDecoder.decode("", "")) }?.let {
                    it.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
                } ?: return

                // The path must be non-empty and exist on disk, and the gender must pass the view
                // model's check. If any of these fails, the user sees the toast instead.
                if (StringUtils2.isNotEmpty(selected.path) && FileUtils.isExists(selected.path) && viewModel.isGenderValid(selected.gender)) {
                    // The slot is chosen by emptiness, not by which frame was tapped. The first
                    // valid pick fills the father slot, the second fills the mother slot, and any
                    // later pick replaces the mother.
                    if (viewModel.isFatherSlotEmpty()){
                        viewModel.setFather(selected)
                        val corner = DensityUtils2.dp2px(8, this)
                        // Only the left corners are rounded here; the mother image uses RIGHT.
                        GlideImageLoader.loadRoundedWithCorners(
                            this,
                            selected.path,
                            binding.ivFather,
                            R.color.color_F6F5F7,
                            corner,
                            0,
                            RoundedCornersTransformation.CornerType.LEFT
                        )
                        // Once a photo is shown, the placeholder background and the add icon are
                        // cleared.
                        binding.flFather.setBackgroundColor(Color.TRANSPARENT)
                        binding.ivFatherAdd.visibility = View.GONE
                        // Each successful pick calls this, but startPulseAnimation returns early
                        // once the animator is running.
                        startPulseAnimation()
                    }else if (!viewModel.isFatherSlotEmpty()){
                        viewModel.setMother(selected)
                        val corner = DensityUtils2.dp2px(8, this)
                        GlideImageLoader.loadRoundedWithCorners(
                            this,
                            selected.path,
                            binding.ivMother,
                            R.color.color_F6F5F7,
                            corner,
                            0,
                            RoundedCornersTransformation.CornerType.RIGHT
                        )
                        binding.flMother.setBackgroundColor(Color.TRANSPARENT)
                        binding.ivMotherAdd.visibility = View.GONE
                        startPulseAnimation()
                    }
                } else {
                    toast.show(StringDecoder.decode("", ""))
                }
            }
            // 返回 OK 时关闭本页
            1031 -> {
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
            // 任一标记为 true 时开始预测
            1041 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Each flag defaults to false when data is null or the extra is missing, so a
                    // bare RESULT_OK does not start a prediction.
                    val viaVip = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                    val viaFree = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                    if (viaVip || viaFree) {
                        viewModel.startPredict()
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Applies to every branch below, including back.
        if (ClickGuard.isFastClick()) {
            return
        }
        when (v?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                handleBackPressed()
                AnalyticsTracker.trackPageClick(viewModel.pageSource(), StringDecoder.decode("", ""), null, "", AnalyticsTracker.trackInfo)
            }
            R.id.fl_father -> {
                // Records the father side in the view model before the picker opens.
                viewModel.selectParent(true)
                openMaterialSelector()
                AnalyticsTracker.trackPageClick(viewModel.pageSource(), StringDecoder.decode("", ""), null, "", AnalyticsTracker.trackInfo)
            }
            R.id.fl_mother -> {
                viewModel.selectParent(false)
                openMaterialSelector()
                AnalyticsTracker.trackPageClick(viewModel.pageSource(), StringDecoder.decode("", ""), null, "", AnalyticsTracker.trackInfo)
            }
            R.id.fl_girl -> {
                // Styling is updated by hand and then mirrored in the view model flag. The boy
                // branch below is the same with the roles swapped, so exactly one chip looks
                // selected after any tap.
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
                viewModel.setGirlSelected(true)
                AnalyticsTracker.trackPageClick(viewModel.pageSource(), StringDecoder.decode("", ""), null, "", AnalyticsTracker.trackInfo)
            }
            R.id.fl_boy -> {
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
                viewModel.setGirlSelected(false)
                AnalyticsTracker.trackPageClick(viewModel.pageSource(), StringDecoder.decode("", ""), null, "", AnalyticsTracker.trackInfo)
            }
            R.id.iv_start_predict -> {
                // Inputs are checked first. Prediction then starts directly for VIP users or when
                // a free chance remains; otherwise the unlock page opens. The click is tracked in
                // every case.
                if (viewModel.canStartPredict()) {
                    if (UserVipManager.isVipActive() || viewModel.hasFreeChance()) {
                        viewModel.startPredict()
                    } else {
                        BabyPredictVipOrAdUnLockPageActivity.start(this)
                    }
                }else{
                    toast.show(StringDecoder.decode("", ""))
                }
                AnalyticsTracker.trackPageClick(viewModel.pageSource(), StringDecoder.decode("", ""), null, "", AnalyticsTracker.trackInfo)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pulse repeats forever, so it has to be cancelled here or it would keep animating
        // views of a destroyed activity.
        pulseAnimator?.cancel()
    }


    /**
     * Opens the subscription dialog in mode 2 with the shared track info. In a `when`, the first
     * true branch wins, so a state that is both confirmed and finished takes only the confirmed
     * path.
     */
    fun showSubscribeVipDialog() {
        VipSubscribePlanDialog.newInstance(
            mode = 2,
            trackInfo = AnalyticsTracker.trackInfo,
            trackSource = StringDecoder.decode("", ""),
            productKey = StringDecoder.decode("", ""),
            dismissCallback = {state ->
                when{
                    state.isConfirmed->{
                        AnalyticsTracker.trackInfo?.let {
                            AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it)
                        }
                        // A confirmed purchase opens login only when UserVipManager reports one is
                        // needed.
                        if (UserVipManager.needLogin(true)) {
                            LoginActivity.startWithClose(this)
                        }
                    }

                    state.isFinished -> {
                        // A finished dialog starts the prediction straight away, without checking
                        // canStartPredict again.
                        viewModel.startPredict()
                        AnalyticsTracker.trackInfo?.let {
                            AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it)
                        }
                    }
                }
            }
        ).show(supportFragmentManager, StringDecoder.decode("", ""))
    }


    /**
     * Shows or dismisses only when the requested state differs from the current one, so repeated
     * identical emissions do nothing.
     */
    private fun updateLoadingState(visible: Boolean) {
        if (visible && !loadingDialog.isShowing) {
            loadingDialog.show()
        } else if (!visible && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    private fun showMessage(message: String) {
        // Every message from the view model also sets the processing flag before the toast
        // appears.
        viewModel.setProcessing(true)
        // Uses the application context, so the toast does not hold on to this activity.
        ToastHelper.show(message, AppContext.getInstance())
    }

    private fun openCompletedPage(path: String) {
        // The completed path is passed through the view model before it is handed to the result
        // page.
        val output = viewModel.resolvePredictPath(path)
        BabyPredictCompletedActivity.start(this, output)
    }

    fun startPulseAnimation() {
        // Prevents stacking animators when both slots are filled. One animator runs per activity
        // until onDestroy.
        if (pulseAnimator?.isStarted == true) return
        // Scales from 0.95 to 1 in 300 ms and then back, repeating forever, so a full in-and-out
        // pulse takes 600 ms.
        val scaleX = ObjectAnimator.ofFloat(binding.ivStartPredict, StringDecoder.decode("", ""), 0.95f, 1f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 300
        }
        val scaleY = ObjectAnimator.ofFloat(binding.ivStartPredict, StringDecoder.decode("", ""), 0.95f, 1f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 300
        }
        // X and Y play together so the button scales evenly.
        pulseAnimator = AnimatorSet().apply {
            playTogether(scaleX, scaleY)
        }
        pulseAnimator?.start()
    }


    fun openMaterialSelector() {
        // Runs in lifecycleScope so it can await the suspend permission check. The picker opens
        // only when permission is granted; a denial does nothing more.
        lifecycleScope.launch {
            if (checkPermission()) {
                viewModel.trackEvent(StringDecoder.decode("", ""))
                SelectMaterialActivity.start(this@BabyPredictEditActivity, 10)
            }
        }

    }

}
