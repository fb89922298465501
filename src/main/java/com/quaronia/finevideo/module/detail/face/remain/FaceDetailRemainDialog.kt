/*
 * A popup that lets the user either close, which finishes the host activity, or tap make, which
 * plays an interactive ad and afterwards runs onMakeCallback. Ad loading starts as soon as the
 * view is created. Three flags record where that load stands, so a tap made before the ad is ready
 * is served later from onAdLoaded, with a loading dialog covering the wait. While the ad is on
 * screen, tip overlays are added under tags built from this class's name and removed when the
 * video ends or the ad closes. Closing the ad stores a preference flag, invokes the callback and
 * dismisses the popup.
 */
package com.quaronia.finevideo.module.detail.face.remain

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogFaceDetailRemainBinding
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import unnamed.AbTestSwitches
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdRequest
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AnalyticsTracker
import unnamed.EventTracker
import unnamed.ClickGuard
import unnamed.DensityUtils2
import unnamed.UserVipManager
import unnamed.LoadingTipHelper
import unnamed.PreferenceHelper
import unnamed.StringDecoder

/**
 * 挽留弹窗
 */
class FaceDetailRemainDialog(
    private val activity: FragmentActivity,
    val onMakeCallback: () -> Unit
) : BasePopupWindow(activity) {
    /**
     * Page key sent with every analytics event this popup records.
     */
    private var pageId: String = StringDecoder.decode("", "")
    /**
     * Assigned in showInteractiveAd, which onViewCreated calls, and destroyed in onDismiss.
     */
    private var interactiveAd: AdLoader2? = null
    /**
     * Set only by onAdLoaded and never cleared, so each later make tap goes straight to showing
     * the ad.
     */
    private var adLoaded = false
    /**
     * Set by a make tap made while the ad is not ready; onAdLoaded clears it and shows the ad at
     * once.
     */
    private var showAdOnLoad = false
    /**
     * Set by onAdFailed and cleared by the next make tap, which starts a new load.
     */
    private var adFailed = false

    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null

    private lateinit var binding: DialogFaceDetailRemainBinding

    /**
     * Outside taps and the back key do not dismiss the popup, so the user has to choose close or
     * make.
     */
    init {
        setContentView(createPopupById(R.layout.dialog_face_detail_remain))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
    }

    /**
     * The isFinishing check keeps a second tap during shutdown from logging another click.
     */
    private fun onCloseClick(view: View) {
        if (!activity.isFinishing) {
            AnalyticsTracker.trackClick(
                pageId,
                StringDecoder.decode("", ""),
                ""
            )
            activity.finish()
            dismiss()
        }
    }

    /**
     * Logs the back press, then leaves the outcome to the base class, which init configured with
     * back-press dismissal disabled.
     */
    override fun onBackPressed(): Boolean {
        AnalyticsTracker.trackBackPress(pageId, "")
        return super.onBackPressed()
    }

    /**
     * There are three cases. If the ad is loaded, a loading dialog in face-detail mode opens and
     * shows the ad through its callback. If the load failed, a retry starts. Otherwise the tap is
     * queued for onAdLoaded.
     */
    private fun onMakeClick(view: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        AnalyticsTracker.trackClick(
            pageId,
            StringDecoder.decode("", ""),
            ""
        )

        if (adLoaded) {
            showAdLoadingDialog(true) {
                interactiveAd?.show(activity)
            }
        } else if (adFailed) {
            ToastUtils.showShort(
                StringDecoder.decode("", "")
            )

            // Clearing adFailed before reloading means a further tap during the retry takes the
            // queued branch and does not start another load.
            adFailed = false
            showAdOnLoad = true
            showAdLoadingDialog(false)
            interactiveAd?.load()
        } else {
            showAdOnLoad = true
            showAdLoadingDialog()

            ToastUtils.showShort(
                StringDecoder.decode("", "")
            )
        }
    }

    /**
     * Releases the ad each time the popup is dismissed, including the dismiss that follows
     * onAdClosed.
     */
    override fun onDismiss() {
        super.onDismiss()
        interactiveAd?.destroy()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogFaceDetailRemainBinding.bind(contentView)
        binding.ivBtnClose.setOnClickListener { onCloseClick(it) }
        binding.ivBtnMake.setOnClickListener { onMakeClick(it) }

        // The load starts early so the ad may already be ready by the first make tap.
        showInteractiveAd()
    }

    private fun showInteractiveAd() {
        interactiveAd = AdLoader2(
            activity,
            AdRequest(AdProductIdConst.INTERACTIVE_AD.productId()),
            AdContainer(),
            object : AdListener {
                // showAdOnLoad is left unchanged here, so a tap queued before the failure is still
                // served if a retried load succeeds.
                override fun onAdFailed(error: String?) {
                    adFailed = true
                    hideAdLoadingDialog(true)
                }

                override fun onAdLoaded() {
                    adLoaded = true

                    // A load that finishes with no tap waiting only sets adLoaded, and the ad
                    // waits for the user.
                    if (showAdOnLoad) {
                        showAdOnLoad = false
                        hideAdLoadingDialog(true)
                        interactiveAd?.show(activity)
                    }
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    setAdShowCenterTipView()
                    setAdShowSideTipView()
                    setAdHeaderRewardTipView()

                    // Runs once the tip views have been requested, every time the interactive ad
                    // shows.
                    checkShowInteractiveAd()
                }

                override fun onAdClosed() {
                    setAdShowCenterTipView(true)
                    setAdShowSideTipView(true)
                    setAdHeaderRewardTipView(true)

                    // The flag is written before the callback so that code run by the callback can
                    // read it.
                    PreferenceHelper.putBoolean(
                        StringDecoder.decode("", ""), true
                    )
                    onMakeCallback.invoke()
                    dismiss()
                }

                override fun onSkippedVideo() {
                    setAdHeaderRewardTipView(true)
                }

                override fun onVideoFinished() {
                    setAdShowCenterTipView(true)
                    setAdShowSideTipView(true)
                    setAdHeaderRewardTipView(true)
                }
            })
        // The field was assigned on the previous statement, so it is non-null here.
        interactiveAd!!.load()
    }

    /**
     * Does nothing unless UserVipManager allows it. Otherwise it builds a NiceTempAdHelper for
     * whatever activity is on top at that moment, which can differ from this popup's host. It then
     * logs that activity, sets a show condition that always passes, and loads with true.
     */
    private fun checkShowInteractiveAd() {
        if (!UserVipManager.canShowInteractiveAd()) {
            return
        }
        val topActivity = ActivityUtils.getTopActivity()
        val interactiveAdHelper = NiceTempAdHelper(topActivity, StringDecoder.decode("", ""))
        EventTracker.log(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + topActivity
        )
        interactiveAdHelper.setShowCondition { true }
        interactiveAdHelper.load(true)
    }

    /**
     * With false, it adds a tip view using LoadingTipHelper's window params, keeps it for 2500 ms,
     * then removes it. With true, it only removes the view. Both paths run in the host's
     * lifecycleScope, so destroying the activity during the delay cancels the timed removal.
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        val tipTxt = StringDecoder.decode("", "")
        activity.lifecycleScope.launch {
            // The show and hide calls must build the same tag, or hideRewardTip will not find the
            // view.
            val tag = this@FaceDetailRemainDialog.javaClass.simpleName +
                    StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                val windowParams: WindowManager.LayoutParams =
                    LoadingTipHelper.createWindowParams(activity)
                val inflater: LayoutInflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val tipView: View = LoadingTipHelper.inflateLoadingTip(inflater, tipTxt)
                AdLogger2.showView(tag, tipView, windowParams)
                delay(2500)
                AdLogger2.hideRewardTip(tag)
            }
        }
    }

    /**
     * The side image is 175 by 28 dp, placed 16 dp from the left edge and 80 dp from the top. It
     * has no timer and stays until a call with true from onVideoFinished or onAdClosed.
     */
    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        activity.lifecycleScope.launch {
            val tag = this@FaceDetailRemainDialog.javaClass.simpleName +
                    StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                val windowParams = WindowManager.LayoutParams().apply {
                    format = PixelFormat.TRANSPARENT
                    width = DensityUtils2.dpToPx(
                        175,
                        context
                    )
                    height = DensityUtils2.dpToPx(
                        28,
                        context
                    )
                    gravity = Gravity.TOP or Gravity.START
                    windowAnimations = 0
                    y = DensityUtils2.dpToPx(
                        80,
                        ActivityUtils.getTopActivity()
                    )
                    x = DensityUtils2.dpToPx(
                        16,
                        ActivityUtils.getTopActivity()
                    )
                    // The window takes no touches or focus, so taps pass through to the ad
                    // underneath.
                    flags =
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    type = WindowManager.LayoutParams.TYPE_APPLICATION
                }
                val imageView = ImageView(activity).apply {
                    setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                    adjustViewBounds = true
                }
                AdLogger2.showView(tag, imageView, windowParams)
            }
        }
    }

    /**
     * Any existing loading dialog is closed first, so at most one is ever held in adLoadingDialog.
     */
    private fun showAdLoadingDialog(faceDetail: Boolean = false, callback: () -> Unit = {}) {
        hideAdLoadingDialog(false)

        adLoadingDialog = TemplateAdLoadingAnimationDialog(
            context,
            faceDetail,
            callback
        )
        adLoadingDialog?.showPopupWindow()
    }

    /**
     * Clearing the field makes repeat calls do nothing once the dialog is gone.
     */
    private fun hideAdLoadingDialog(force: Boolean) {
        adLoadingDialog?.dismissAndNotify(force)
        adLoadingDialog = null
    }

    /**
     * Both show and hide are skipped unless AbTestSwitches.isEid514() returns true.
     */
    private fun setAdHeaderRewardTipView(isAdClosed: Boolean = false) {
        if (!AbTestSwitches.isEid514()) {
            return
        }
        activity.lifecycleScope.launch {
            val tag =
                this@FaceDetailRemainDialog.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                AdLogger2.showRewardTip(tag)
            }
        }
    }
}
