/*
 * Popup that shows a new user a cash amount and offers to double it by watching a rewarded ad,
 * which it starts loading as soon as it is built. The double button, or an optional countdown that
 * runs out, calls showRewardAd. If the ad has not loaded yet, showRewardAd sets pendingShowAd and
 * shows a loading dialog, and onAdLoaded then plays the ad. When the ad closes, the reward is
 * requested and this popup gives way to NewUserCashMakeDoubleRewardDialog. adState, pendingShowAd
 * and cashAdLoadingDialog are shared between the click handlers and the ad callbacks, and
 * onDismiss releases the loader, the loading dialog and the countdown.
 */
package com.quaronia.finevideo.module.newuser

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.DialogNewUserCashMakeRewardBinding
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.adloading.CashAdLoadingAnimationDialog
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.ui.activity.MainActivity
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AbTestSwitches
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AnalyticsTracker
import unnamed.ClickGuard
import unnamed.DensityUtils2
import unnamed.EventTracker
import unnamed.LoadingTipHelper
import unnamed.MainThreadRunner
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * money is the text the ticker animates to in onBeforeShow. activity hosts the lifecycle-scoped
 * coroutines and is where the ad and the tip windows are shown.
 */
class NewUserCashMakeRewardDialog(
    private val activity: FragmentActivity,
    private val money: String
) : BasePopupWindow(activity) {

    companion object {
        /**
         * Tag used for the log entry written when the auto-double countdown is switched off.
         */
        val autoDoubleTipTag = StringDecoder.decode("", "")
        private val pageTag = StringDecoder.decode("", "")
    }

    /**
     * Assigned in onViewCreated, while the click listeners in init read it right after
     * setContentView, so it must already be set by the time setContentView returns.
     */
    private lateinit var binding: DialogNewUserCashMakeRewardBinding
    private var adLoader: AdLoader2? = null
    private val adState = AdStateHolder()
    /**
     * Set when a show is requested before the ad has loaded, and cleared by onAdLoaded once it
     * plays the ad.
     */
    private var pendingShowAd = false
    private var countdownAnimator: ValueAnimator? = null
    /**
     * Needed because ValueAnimator.cancel() also fires onAnimationEnd, which would otherwise show
     * the ad after the user already acted or the popup closed.
     */
    private var autoDoubleCancelled = false
    /**
     * Holds at most one loading dialog: showCashAdLoadingDialog finishes the old one before
     * storing a new one.
     */
    private var cashAdLoadingDialog: CashAdLoadingAnimationDialog? = null

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_make_reward))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)

        binding.ivBtnClose.setOnClickListener { onCloseClick(it) }
        binding.ivBtnDoubleReceive.setOnClickListener { onDoubleReceiveClick(it) }
        binding.tvBtnGoToMake.setOnClickListener { onGoToMakeClick(it) }

        // Loading starts at construction so the ad is likely ready by the time the user taps
        // double.
        loadRewardAd()
    }

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        // Cancelling sets autoDoubleCancelled, so the countdown cannot open the ad after the popup
        // is closed.
        countdownAnimator?.cancel()
        AnalyticsTracker.trackClick(pageTag, StringDecoder.decode("", ""), "")
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onDoubleReceiveClick(view: View) {
        // The tracking call is repeated on this early return so every exit reports the click.
        if (ClickGuard.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        // Stops the countdown so it does not call showRewardAd a second time when it ends.
        countdownAnimator?.cancel()
        AnalyticsTracker.trackClick(pageTag, StringDecoder.decode("", ""), "")
        showRewardAd()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onGoToMakeClick(view: View) {
        countdownAnimator?.cancel()
        AnalyticsTracker.trackClick(pageTag, StringDecoder.decode("", ""), "")
        dismiss()
        AppContext.getInstance().backToActivity(MainActivity::class.java)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = DialogNewUserCashMakeRewardBinding.bind(view)
        // The ticker needs a digit character list to scroll digits when its text changes.
        binding.tvMoney.setCharacterLists(TickerUtils.provideNumberList())
        startAutoDoubleCountdown()
    }

    // Counts down and then shows the reward ad on its own unless the countdown was cancelled
    private fun startAutoDoubleCountdown() {
        // A missing preference gives -1, so both a missing value and zero switch the countdown
        // off.
        val countdownSeconds = PreferenceHelper.getInt(StringDecoder.decode("", ""), -1)
        if (countdownSeconds <= 0) {
            EventTracker.log(autoDoubleTipTag, StringDecoder.decode("", ""))
            return
        }

        binding.tvTipAutoDouble.visibility = View.VISIBLE
        // For example, 5 seconds gives an animator from 5 to 0 over 5000 ms, linear, so each whole
        // value lasts about one second.
        countdownAnimator = ValueAnimator.ofInt(countdownSeconds, 0).apply {
            duration = countdownSeconds * 1000L
            interpolator = LinearInterpolator()
            addUpdateListener { animation -> updateAutoDoubleText(animation) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    autoDoubleCancelled = true
                    binding.tvTipAutoDouble.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // isShowing stops the ad after a dismiss, and the flag stops it after any
                    // cancel, because cancel also reaches this callback.
                    if (isShowing && !autoDoubleCancelled) {
                        binding.tvTipAutoDouble.visibility = View.GONE
                        AnalyticsTracker.trackClick(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
                        showRewardAd()
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }
        countdownAnimator?.start()
    }

    /**
     * Called when the reward ad appears; it does nothing until the ad platform is ready, and the
     * helper destroys itself when closed.
     */
    private fun checkShowInteractiveAd() {
        if (!UserVipManager.isAdPlatformReady()) {
            return
        }
        val topActivity = ActivityUtils.getTopActivity()
        NiceTempAdHelper(topActivity, StringDecoder.decode("", "")).apply {
            EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + topActivity)
            show { true }
            closeCallback = { destroy() }
        }
    }

    /**
     * The reference is cleared after finish so later calls, such as those from onDismiss, do
     * nothing.
     */
    private fun dismissCashAdLoadingDialog(success: Boolean) {
        cashAdLoadingDialog?.finish(success)
        cashAdLoadingDialog = null
    }

    private fun loadRewardAd() {
        // Any previous loader is destroyed first because showRewardAd reloads through here after a
        // failure.
        adLoader?.destroy()
        adLoader = AdLoader2(
            context,
            AdRequest(StringDecoder.decode("", "")),
            AdContainer().apply { setTag(pageTag) },
            object : AdListener {
                // Passing false shows the tips, so they appear on top of the playing ad.
                override fun onAdShowed() {
                    setAdShowCenterTipView(false)
                    setAdShowSideTipView(false)
                    setAdHeaderRewardTipView(false)
                    checkShowInteractiveAd()
                }

                // SHOW_FAILED is neither LOADED nor LOADING, so the next showRewardAd takes the
                // reload path.
                override fun onAdShowFailed() {
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adState.setState(AdState.SHOW_FAILED)
                    setAdShowCenterTipView(true)
                    setAdShowSideTipView(true)
                    setAdHeaderRewardTipView(true)
                }

                // The reward is requested on every close; the loader is dropped because it is not
                // reused.
                override fun onAdClosed() {
                    setAdShowCenterTipView(true)
                    setAdShowSideTipView(true)
                    setAdHeaderRewardTipView(true)
                    adState.setState(AdState.CLOSED)
                    adLoader?.destroy()
                    adLoader = null
                    onReceiveReward()
                }

                // The loading dialog ends with false and the state becomes LOAD_FAILED, so the
                // next tap reloads.
                override fun onAdFailed(msg: String?) {
                    adLoader?.destroy()
                    adLoader = null
                    dismissCashAdLoadingDialog(false)
                    adState.setState(AdState.LOAD_FAILED)
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                }

                override fun onAdLoaded() {
                    adState.setState(AdState.LOADED)
                    // Plays an ad the user already asked for while it was loading.
                    if (pendingShowAd) {
                        pendingShowAd = false
                        dismissCashAdLoadingDialog(true)
                        adLoader?.show(getActivity())
                    }
                }

                override fun onVideoFinished() {
                    setAdShowCenterTipView(true)
                    setAdShowSideTipView(true)
                    setAdHeaderRewardTipView(true)
                }

                // Only the header tip is hidden here, while onVideoFinished hides all three.
                override fun onRewardFinish() {
                    setAdHeaderRewardTipView(true)
                }
            }
        )
        // LOADING is set before load() so a tap during the load takes the pending path in
        // showRewardAd instead of reloading again.
        adState.setState(AdState.LOADING)
        adLoader?.load()
    }

    // isAdClosed removes the floating tip, otherwise the tip is shown
    private fun setAdHeaderRewardTipView(isAdClosed: Boolean) {
        // The header tip depends on an A/B switch, unlike the center and side tips.
        if (!AbTestSwitches.isEid514()) return
        // Runs in the activity's lifecycleScope, so it is tied to the activity and not to this
        // popup.
        activity.lifecycleScope.launch {
            val viewTag = this@NewUserCashMakeRewardDialog.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(viewTag)
            } else {
                AdLogger2.showRewardTip(viewTag)
            }
        }
    }

    /**
     * When shown, the center tip hides itself after 2500 ms; delay suspends the coroutine without
     * blocking the main thread.
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean) {
        val tipTxt = StringDecoder.decode("", "")
        activity.lifecycleScope.launch {
            // Each tip uses a tag made from the class name and a suffix, and hideRewardTip removes
            // the tip by that tag.
            val viewTag = this@NewUserCashMakeRewardDialog.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(viewTag)
            } else {
                val windowParams = LoadingTipHelper.createWindowParams(getActivity())
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val tipView = LoadingTipHelper.inflateLoadingTip(inflater, tipTxt)
                AdLogger2.showView(viewTag, tipView, windowParams)
                delay(2500)
                AdLogger2.hideRewardTip(viewTag)
            }
        }
    }

    /**
     * Three cases: LOADED shows the loading dialog with success true and plays the ad from its
     * action; LOADING waits for onAdLoaded; any other state waits and also starts a fresh load.
     */
    private fun showRewardAd() {
        adLoader?.prepare()
        if (adState.getState() == AdState.LOADED) {
            showCashAdLoadingDialog(true) {
                adLoader?.show(context as Activity)
            }
        } else {
            pendingShowAd = true
            showCashAdLoadingDialog()
            val msg = if (adState.getState() == AdState.LOADING) {
                context.getString(R.string.loading_plz_wait)
            } else {
                // The message is picked before loadRewardAd changes the state to LOADING.
                val failedMsg = context.getString(R.string.ad_load_failed_reloading_plz_wait)
                loadRewardAd()
                failedMsg
            }
            ToastHelper.show(msg, context)
        }
    }

    private fun showCashAdLoadingDialog(success: Boolean = false, action: () -> Unit = {}) {
        // Ends any current loading dialog with false so only one is ever tracked.
        dismissCashAdLoadingDialog(false)
        cashAdLoadingDialog = CashAdLoadingAnimationDialog(context, success, action).also { it.showPopupWindow() }
    }

    /**
     * Cleanup runs on every dismiss, whether from the close button, go-to-make or a granted
     * reward.
     */
    override fun onDismiss() {
        super.onDismiss()
        adLoader?.destroy()
        dismissCashAdLoadingDialog(false)
        countdownAnimator?.cancel()
    }

    override fun onBeforeShow(): Boolean {
        AnalyticsTracker.trackPageShow(pageTag, "")
        binding.lavBackground.playAnimation()
        // The close button is set visible 3000 ms after showing starts.
        scheduleCloseButton()
        val cachedConfig = NewUserCashActivityMgr.getCachedConfig()
        binding.clMain.setBackgroundResource(R.mipmap.bg_new_user_cash_main_updated)
        binding.tvMoney.apply {
            setAnimationDuration(1500L)
            setAnimationDelay(500L)
            setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
            // Text is set after the animation settings so the change scrolls upward over 1500 ms
            // after a 500 ms delay.
            text = getMoney()
        }

        // The progress bar is hidden when there is no cached config or materialCashStatus is 1.
        if (cachedConfig == null || cachedConfig.materialCashStatus == 1) {
            binding.clProgress.visibility = View.GONE
        } else {
            binding.clProgress.visibility = View.VISIBLE
            binding.pbProgress.apply {
                max = cachedConfig.taskTargetNum
                progress = cachedConfig.userCompleteTaskNum
            }
            // For example, a target of 5 with 3 done sets max 5 and progress 3, and formats
            // remaining as 2.
            val remaining = cachedConfig.taskTargetNum - cachedConfig.userCompleteTaskNum
            val progressText = String.format(StringDecoder.decode("", ""), remaining)
            val color = Color.parseColor(StringDecoder.decode("", ""))
            // Colors the text from just after the first occurrence of one decoded marker up to the
            // first occurrence of another.
            binding.tvProgressTxt.text = SpannableString(progressText).apply {
                setSpan(
                    ForegroundColorSpan(color),
                    progressText.indexOf(StringDecoder.decode("", "")) + 1,
                    progressText.indexOf(StringDecoder.decode("", "")),
                    33
                )
            }
        }

        binding.lavGuide.apply {
            visibility = View.VISIBLE
            playAnimation()
        }

        return super.onBeforeShow()
    }

    private fun scheduleCloseButton() {
        MainThreadRunner.postDelayed({ showCloseButton() }, 3000L)
    }

    private fun showCloseButton() {
        binding.ivBtnClose.visibility = View.VISIBLE
    }

    fun getActivity() = activity

    fun getMoney() = money

    /**
     * A null result leaves this popup open with a toast; otherwise this popup closes and the
     * double-reward dialog opens with a callback that returns to MainActivity.
     */
    private fun onReceiveReward() {
        activity.lifecycleScope.launch {
            val rewardData = NewUserCashActivityMgr.requestReward(NewUserCashRewardType.TEMPLATE_MAKE, true)
            if (rewardData == null) {
                ToastHelper.show(StringDecoder.decode("", ""), getActivity())
                return@launch
            }
            dismiss()
            NewUserCashMakeDoubleRewardDialog(getActivity(), rewardData, GoToMainCallback()).showPopupWindow()
        }
    }

    /**
     * The side tip is a fixed 175 by 28 dp image placed 16 dp across and 80 dp down, and it stays
     * until a call with true hides it.
     */
    private fun setAdShowSideTipView(isAdClosed: Boolean) {
        activity.lifecycleScope.launch {
            val viewTag = this@NewUserCashMakeRewardDialog.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(viewTag)
            } else {
                val context = getActivity()
                val sideTipView = ImageView(context).apply {
                    setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                    adjustViewBounds = true
                }
                
                val params = WindowManager.LayoutParams()
                params.format = -2
                params.width = DensityUtils2.dpToPx(175, context)
                params.height = DensityUtils2.dpToPx(28, context)
                params.y = DensityUtils2.dpToPx(80, ActivityUtils.getTopActivity())
                params.x = DensityUtils2.dpToPx(16, ActivityUtils.getTopActivity())
                params.gravity = 8388659
                params.windowAnimations = 0
                params.flags = 56
                params.type = 2
                
                AdLogger2.showView(viewTag, sideTipView, params)
            }
        }
    }

    /**
     * animatedValue is an Int because the animator was made with ofInt, and it fills the seconds
     * left into the text.
     */
    private fun updateAutoDoubleText(animation: ValueAnimator) {
        binding.tvTipAutoDouble.text = String.format(
            StringDecoder.decode("", ""),
            animation.animatedValue as Int
        )
    }

    /**
     * The popup scales in from its center.
     */
    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
}
