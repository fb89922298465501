/*
 * Runs the lucky-wheel draw screen, where a rewarded video must be watched before each spin and
 * the prize is requested from the view model once the wheel stops. Three AdLoader2 controllers
 * (wheel, double, gift) are each created once in initData. Each is paired with an AdStateHolder
 * that its listener moves between INITIALIZED, LOADING, LOADED, LOAD_FAILED and SHOW_FAILED, and
 * each is reloaded after a close. The shared pendingShowAd field records which ad the user asked
 * for while it was not ready, so the matching onAdLoaded shows it and clears the field. Control
 * runs from the draw button to showWheelAd, then a rewarded close to startWheel, onSpinEnd and
 * issueReward, which routes the prize to a login screen, a reward dialog or the gift-box ad.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityAdFocusedUserWheelBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelPendingShowAd
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelRewardType
import com.quaronia.finevideo.module.adfocuseduser.wheel.view.AdFocusedUserWheelInnerPanView
import com.quaronia.finevideo.module.adfocuseduser.wheel.vm.AdFocusedUserWheelVM
import com.quaronia.finevideo.module.user.adfocused.AdFocusedUserDrawRewardLoginActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AnalyticsTracker
import unnamed.DensityUtils2
import unnamed.EventTracker
import unnamed.LoadingTipHelper
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * @description 抽奖页activity
 */
class AdFocusedUserWheelActivity : BaseVBActivity<ActivityAdFocusedUserWheelBinding, AdFocusedUserWheelVM>(),
    AdFocusedUserWheelInnerPanView.WheelListener {
    /**
     * Each state holder tracks its controller below, and the show methods branch on it. Before
     * initData creates them they are null: showDoubleAd and showWheelAd then fall into their else
     * branch, and showGiftBoxAd does nothing.
     */
    private var wheelAdState: AdStateHolder? = null
    private var doubleAdState: AdStateHolder? = null
    private var giftAdState: AdStateHolder? = null
    /**
     * Kept so that onRewardAdDismissed and onOneMoreTimeClick can close the open normal-reward
     * dialog. Each of them sets it back to null after dismissing.
     */
    private var normalRewardDialog: AdFocusedUserWheelNormalRewardDialog? = null
    /**
     * Each controller is created once by its init method and destroyed in onDestroy. Its listener
     * reloads it after every close, so an ad is normally ready again for the next tap.
     */
    private var wheelAdController: AdLoader2? = null
    private var doubleAdController: AdLoader2? = null
    private var giftAdController: AdLoader2? = null

    // 广告加载完成后需要播放的广告
    private var pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE

    /**
     * Wires the UI handlers and the config observer. The times-card and rule-area listeners are
     * attached only if UserVipManager.isLogin() is true at the moment this runs.
     */
    override fun initListener() {
        binding.ivBtnBack.setOnClickListener {
            viewModel.reportEvent(StringDecoder.decode("", ""))
            finish()
        }
        binding.viewWheel.setWheelListener(this)

        // The gift ad is shown only after the gift-box animation ends. showGiftBoxAd starts this
        // animation only when the gift ad state is LOADED, so the ad should be ready by the time
        // the box disappears.
        binding.lavGiftBox.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.lavGiftBox.visibility = View.GONE
                giftAdController?.show(this@AdFocusedUserWheelActivity)
            }
        })

        if (UserVipManager.isLogin()) {
            // 登录
            binding.tvTimesCardNum.setOnClickListener {
                binding.viewWheel.showTimesCardTip()
            }
            binding.clActivityRule.setOnClickListener { }
        }

        // Each non-null config redraws the whole screen. hasRemainingDraw decides both the
        // draw-button image and handler and whether the guide animation plays. A null emission is
        // ignored and leaves the previous state on screen.
        viewModel.configLiveData.observe(this) { config ->
            if (null == config) {
                return@observe
            }
            setWheelConfig(config)
            updateRemainTimesTip(config)
            bindDrawButton(viewModel.hasRemainingDraw(config))
            updateDrawGuide(viewModel.hasRemainingDraw(config))
            updateVipProgress(config)
            updateActivityRules(config.totalDrawNum)
            binding.tvTimesCardNum.text = String.format(StringDecoder.decode("", "") + config.freeUseMaterial)
        }
    }

    //region 广告
    private fun initWheelAdController() {
        // This guard makes the method idempotent: a second call leaves the existing controller and
        // state holder untouched.
        if (null != wheelAdController) {
            return
        }
        val adInfo = AdProductIdConst.FOCUSED_USER_DRAW
        wheelAdController = AdLoader2(
            this,
            AdRequest(adInfo.wheelVideoId()),
            AdContainer(),
            object : AdListener {
                // If a load completes while the user is waiting for this ad (pendingShowAd ==
                // WHEEL), the ad is shown at once. The flag is cleared first, so a later reload
                // does not show the ad again on its own.
                override fun onAdLoaded() {
                    wheelAdState?.setState(AdState.LOADED)

                    if (pendingShowAd == AdFocusedUserWheelPendingShowAd.WHEEL) {
                        pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                        wheelAdController?.show(this@AdFocusedUserWheelActivity)
                    }
                    EventTracker.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                // While the ad is on screen both overlay tips are added. Every end path (close,
                // reward finish, error, skip) removes them by calling with isAdClosed = true.
                override fun onAdShowed() {
                    super.onAdShowed()
                    showCenterTip()
                    showSideTip()
                }

                // Only a rewarded view starts the spin; an unrewarded close just clears the
                // pending flag. The state is set to LOADING and load() called again so the next
                // draw has an ad ready.
                override fun onAdClosed() {
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    showSideTip(true)
                    showCenterTip(true)
                    if (wheelAdController?.currentAd?.isRewarded == true) startWheel()
                    wheelAdState?.setState(AdState.LOADING)
                    wheelAdController?.load()
                    EventTracker.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onRewardFinish() {
                    super.onRewardFinish()
                    showCenterTip(true)
                    showSideTip(true)
                }

                // SHOW_FAILED makes the next showWheelAd call reload the ad and queue it, instead
                // of trying to show it.
                override fun onAdError(adError: AdError?) {
                    wheelAdState?.setState(AdState.SHOW_FAILED)
                    EventTracker.trackError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    showCenterTip(true)
                    showSideTip(true)
                }

                override fun onSkippedVideo() {
                    showCenterTip(true)
                    showSideTip(true)
                }

                // Only the state changes here, and pendingShowAd keeps its value. A queued WHEEL
                // request therefore waits for a later successful load, which the next tap on the
                // draw button triggers.
                override fun onAdFailed(adError: String?) {
                    wheelAdState?.setState(AdState.LOAD_FAILED)
                    EventTracker.trackError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            })

        // The holder is created after the controller but before load(), so the listener's
        // wheelAdState?. calls find it set.
        wheelAdState = AdStateHolder().apply {
            adInfo.rewardVideoId()
            setState(AdState.INITIALIZED)
        }

        // Loading starts as soon as the screen initialises, so the first tap on the draw button
        // can usually show the ad without waiting.
        wheelAdController?.load()
        wheelAdState?.setState(AdState.LOADING)
        EventTracker.trackEvent(TAG, StringDecoder.decode("", ""))
    }

    /**
     * Follows the same pattern as the wheel controller, but for the ad that doubles a card reward.
     * Its rewarded close calls onRewardAdDismissed instead of spinning the wheel.
     */
    private fun initDoubleAdController() {
        if (null != doubleAdController) {
            return
        }
        val adInfo = AdProductIdConst.FOCUSED_USER_DRAW
        doubleAdController = AdLoader2(
            this,
            AdRequest(adInfo.doubleVideoId()),
            AdContainer(),
            object : AdListener {
                // Only the side tip is added here, not the centre tip. The end callbacks still
                // hide both, which has no effect on a tip that was never shown.
                override fun onAdShowed() {
                    super.onAdShowed()
                    showSideTip()
                }

                override fun onAdError(adError: AdError?) {
                    doubleAdState?.setState(AdState.SHOW_FAILED)

                    EventTracker.trackError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    showCenterTip(true)
                    showSideTip(true)
                }

                override fun onRewardFinish() {
                    showCenterTip(true)
                    showSideTip(true)
                }

                // A rewarded close claims the doubled prize through onRewardAdDismissed; an
                // unrewarded close only reloads. In both cases the pending flag is cleared and the
                // tips are removed first.
                override fun onAdClosed() {

                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    showCenterTip(true)
                    showSideTip(true)
                    if (doubleAdController?.currentAd?.isRewarded == true) onRewardAdDismissed()
                    doubleAdState?.setState(AdState.LOADING)
                    doubleAdController?.load()
                    EventTracker.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onAdFailed(adError: String?) {
                    doubleAdState?.setState(AdState.LOAD_FAILED)
                    EventTracker.trackError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                // Shows the ad immediately if the user tapped for it while it was still loading
                // (pendingShowAd == DOUBLE), and clears the flag first.
                override fun onAdLoaded() {
                    doubleAdState?.setState(AdState.LOADED)

                    if (pendingShowAd == AdFocusedUserWheelPendingShowAd.DOUBLE) {
                        pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                        doubleAdController?.show(this@AdFocusedUserWheelActivity)
                    }
                    EventTracker.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onSkippedVideo() {
                    showCenterTip(true)
                    showSideTip(true)
                }
            })

        doubleAdState = AdStateHolder().apply {
            adInfo.rewardVideoId()
            setState(AdState.INITIALIZED)
        }

        doubleAdController?.load()
        doubleAdState?.setState(AdState.LOADING)
        EventTracker.trackEvent(TAG, StringDecoder.decode("", "")
        )
    }

    /**
     * Controller for the gift-box ad. Unlike the other two, it clears pendingShowAd on a load or
     * show failure. Its close issues no reward and touches no tips.
     */
    private fun initGiftAdController() {
        if (null != giftAdController) {
            return
        }
        val res = AdProductIdConst.FOCUSED_USER_DRAW
        giftAdController = AdLoader2(this,
            AdRequest(res.giftVideoId()),
            AdContainer(),
            object : AdListener {
                // With GIFT pending, the ad is shown directly, without the gift-box animation that
                // the LOADED branch of showGiftBoxAd plays first.
                override fun onAdLoaded() {
                    giftAdState?.setState(AdState.LOADED)
                    if (pendingShowAd == AdFocusedUserWheelPendingShowAd.GIFT) {
                        pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                        giftAdController?.show(this@AdFocusedUserWheelActivity)
                    }
                    EventTracker.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onAdError(adError: AdError?) {
                    giftAdState?.setState(AdState.SHOW_FAILED)
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    EventTracker.trackError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onAdClosed() {
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    giftAdState?.setState(AdState.LOADING)
                    giftAdController?.load()
                    EventTracker.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onAdFailed(adError: String?) {
                    giftAdState?.setState(AdState.LOAD_FAILED)
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    EventTracker.trackError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            })
        giftAdState = AdStateHolder().apply {
            res.giftVideoId()
            setState(AdState.INITIALIZED)
        }
        giftAdController?.load()
        giftAdState?.setState(AdState.LOADING)
        EventTracker.trackEvent(TAG, StringDecoder.decode("", ""))
    }

    /**
     * When the ad is LOADED it is shown now. After a load or show failure, the method shows a
     * toast, marks DOUBLE as pending and reloads, so onAdLoaded shows the ad later. In any other
     * state (INITIALIZED, LOADING, or no holder) it only marks DOUBLE as pending and relies on the
     * load already in flight.
     */
    private fun showDoubleAd() {
        when (doubleAdState?.getState()) {
            AdState.LOADED -> {
                doubleAdController?.show(this)
            }

            AdState.LOAD_FAILED, AdState.SHOW_FAILED -> {
                ToastHelper.show(StringDecoder.decode("", ""), this)
                pendingShowAd = AdFocusedUserWheelPendingShowAd.DOUBLE
                doubleAdController?.load()
            }

            else -> {
                pendingShowAd = AdFocusedUserWheelPendingShowAd.DOUBLE
                ToastHelper.show(StringDecoder.decode("", ""), this)
            }
        }
    }

    /**
     * Uses the same three-way branch as showDoubleAd, for the ad that must be watched before each
     * spin. Its LOADED path leads, through a rewarded onAdClosed, to startWheel.
     */
    private fun showWheelAd() {
        when (wheelAdState?.getState()) {
            AdState.LOADED -> {
                wheelAdController?.show(this)
            }

            AdState.LOAD_FAILED, AdState.SHOW_FAILED -> {
                pendingShowAd = AdFocusedUserWheelPendingShowAd.WHEEL
                ToastHelper.show(StringDecoder.decode("", ""), this)
                wheelAdController?.load()
            }

            else -> {
                pendingShowAd = AdFocusedUserWheelPendingShowAd.WHEEL
                ToastHelper.show(StringDecoder.decode("", ""), this)
            }
        }
    }

    /**
     * In the LOADED state only the box animation starts here; the end listener set in initListener
     * shows the ad. When no state holder exists yet the method does nothing at all, unlike the
     * other two show methods.
     */
    private fun showGiftBoxAd() {
        when (giftAdState?.getState()) {
            AdState.LOADED -> {
                binding.lavGiftBox.visibility = View.VISIBLE
                binding.lavGiftBox.playAnimation()
            }

            AdState.LOAD_FAILED, AdState.SHOW_FAILED -> {
                pendingShowAd = AdFocusedUserWheelPendingShowAd.GIFT
                ToastHelper.show(StringDecoder.decode("", ""), this)
                giftAdController?.load()
            }

            null -> {}

            else -> {
                pendingShowAd = AdFocusedUserWheelPendingShowAd.GIFT
                ToastHelper.show(StringDecoder.decode("", ""), this)
            }
        }
    }

    /**
     * Runs after a rewarded double ad closes. It drops the normal-reward dialog that is still
     * open, then requests the doubled prize, so issueReward(true) opens the multi-reward dialog
     * for card prizes.
     */
    private fun onRewardAdDismissed() {
        EventTracker.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
        normalRewardDialog?.dismiss()
        normalRewardDialog = null

        issueReward(true)
        EventTracker.trackError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }
    //endregion

    override fun initData() {
        // The tracking source is read from the extra that start() writes. A missing extra becomes
        // an empty string through orEmpty, never null.
        viewModel.trackingSource = intent.getStringExtra(StringDecoder.decode("", "")).orEmpty()
        AnalyticsTracker.trackPageShow(
            viewModel.activityId ,
            viewModel.trackingSource
        )
        // The config-driven views are filled by the configLiveData observer registered in
        // initListener, not by this call's return.
        lifecycleScope.launch {
            viewModel.fetchConfigs()
        }

        // All three ads start loading here, alongside the config fetch, so they are usually ready
        // before the first tap.
        initWheelAdController()
        initDoubleAdController()
        initGiftAdController()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .keyboardEnable(true).init()
    }

    /**
     * doubleReward acts as a spin-in-progress flag. While it is true, bindDrawButton's handler
     * rejects taps with a toast, and the guide animation is hidden.
     */
    override fun onSpinStart() {
        // 禁用抽奖按钮
        viewModel.doubleReward = true
        updateDrawGuide(false)
    }

    /**
     * Clears the spin flag, waits one second on the IO dispatcher, then requests the normal prize
     * back on the lifecycle scope. The coroutine is cancelled if the activity is destroyed during
     * the wait.
     */
    override fun onSpinEnd() {
        // 启用抽奖按钮
        viewModel.doubleReward = false
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                delay(1000)
            }
            issueReward(false)
        }
    }

    /**
     * Each controller is destroyed after the base class. A controller that was never created is
     * skipped by the safe call.
     */
    override fun onDestroy() {
        super.onDestroy()
        wheelAdController?.destroy()
        doubleAdController?.destroy()
        giftAdController?.destroy()
    }

    /**
     * Requests a prize and routes it by type. Week or lifetime VIP prizes open the draw-reward
     * login screen. One-, two- or three-time cards open the multi dialog when isDouble is true,
     * and the normal dialog otherwise. The gift box starts the gift ad, and any other type does
     * nothing. A null reward shows a toast and stops.
     */
    private fun issueReward(isDouble: Boolean) {
        lifecycleScope.launch {
            val reward = viewModel.requestReward(isDouble) ?: run {
                ToastHelper.show(StringDecoder.decode("", ""), this@AdFocusedUserWheelActivity)
                return@launch
            }

            val rewardType = reward.type

            if (rewardType == AdFocusedUserWheelRewardType.WEEK_VIP.type || rewardType == AdFocusedUserWheelRewardType.FULL_LIFE_VIP.type) {
                EventTracker.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                AdFocusedUserDrawRewardLoginActivity.start(this@AdFocusedUserWheelActivity)
            } else if (rewardType == AdFocusedUserWheelRewardType.SINGLE_TIME_CARD.type || rewardType == AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type || rewardType == AdFocusedUserWheelRewardType.THREE_TIMES_CARD.type) {
                if (isDouble) {
                    AdFocusedUserWheelMultiRewardDialog(this@AdFocusedUserWheelActivity, reward, {
                    }, viewModel.trackingSource).showPopupWindow()
                } else {
                    showNormalRewardDialog(reward)
                }
            } else if (rewardType == AdFocusedUserWheelRewardType.GIFT_BOX.type) {
                showGiftBoxAd()
            }
        }
    }

    /**
     * Both tip methods key their overlay by this activity's simple class name plus a suffix, so a
     * hide call with the same key removes the view shown earlier. The centre tip also hides itself
     * after 2.5 seconds, even if the ad is still playing.
     */
    private fun showCenterTip(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@AdFocusedUserWheelActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                val layoutParams = LoadingTipHelper.createWindowParams(this@AdFocusedUserWheelActivity)
                // The inflater comes from whichever activity is on top at this moment, which is
                // not necessarily this one.
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val contentView = LoadingTipHelper.inflateLoadingTip(inflater, StringDecoder.decode("", ""))
                AdLogger2.showView(tag, contentView, layoutParams)
                delay(2500)
                AdLogger2.hideRewardTip(tag)
            }
        }
    }

    /**
     * The side tip has no timeout. It stays until a later call with isAdClosed = true.
     */
    private fun showSideTip(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@AdFocusedUserWheelActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(tag)
            } else {
                val sideView = ImageView(this@AdFocusedUserWheelActivity).apply {
                    setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                    adjustViewBounds = true
                }
                val windowParams =
                    WindowManager.LayoutParams().apply {
                        format = PixelFormat.TRANSPARENT
                        // Example: at density 3.0 the window is 525 x 84 px, placed 48 px from the
                        // left and 240 px from the top.
                        width = DensityUtils2.dpToPx(175, this@AdFocusedUserWheelActivity)
                        height = DensityUtils2.dpToPx(28, this@AdFocusedUserWheelActivity)
                        y = DensityUtils2.dpToPx(80, ActivityUtils.getTopActivity())
                        x = DensityUtils2.dpToPx(16, ActivityUtils.getTopActivity())
                        gravity = Gravity.START or Gravity.TOP
                        windowAnimations = 0
                        // The overlay window neither takes focus nor receives touches, so input
                        // goes to whatever window lies beneath it.
                        flags =
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        type = WindowManager.LayoutParams.TYPE_APPLICATION
                    }
                AdLogger2.showView(tag, sideView, windowParams)
            }
        }
    }

    /**
     * There are three outcomes. With no draws left, the tag shows fixed text. With VIP already
     * drawn (haveDrawVip != 0), the tag is hidden. Otherwise haveNeedVipNum is formatted into the
     * tag text.
     */
    @SuppressLint("SetTextI18n")
    private fun updateRemainTimesTip(config: AdFocusedUserActivityWheelConfig) {
        if (!viewModel.hasRemainingDraw(config)) {
            binding.tvTagRemainTimes.visibility = View.VISIBLE
            binding.tvTagRemainTimes.text = StringDecoder.decode("", "")
            return
        }

        if (config.haveDrawVip != 0) {
            // 已经领取过vip了，无需再显示此小tag
            binding.tvTagRemainTimes.visibility = View.GONE
            return
        }

        binding.tvTagRemainTimes.visibility = View.VISIBLE
        binding.tvTagRemainTimes.text = String.format(
            StringDecoder.decode("", ""), config.haveNeedVipNum
        )
    }


    /**
     * The click handler captures remainDrawTimes from this call, so every config emission must
     * rebind it. With false, a tap only shows a toast. With true, a tap is refused during a spin
     * and otherwise leads to showWheelAd.
     */
    private fun bindDrawButton(remainDrawTimes: Boolean) {
        val drawBtnRes = if (remainDrawTimes) {
            R.mipmap.img_activity_ad_focused_user_wheel_btn_draw_immediately
        } else {
            R.mipmap.img_activity_ad_focused_user_wheel_btn_come_back_tomorrow
        }

        binding.ivBtnDraw.setImageResource(drawBtnRes)

        binding.ivBtnDraw.setOnClickListener {
            if (!remainDrawTimes) {
                ToastHelper.show(StringDecoder.decode("", ""), this)
                return@setOnClickListener
            }
            if (viewModel.doubleReward) {
                // 禁用抽奖按钮
                ToastHelper.show(StringDecoder.decode("", ""), this)
                return@setOnClickListener
            }

            if (pendingShowAd != AdFocusedUserWheelPendingShowAd.NONE) {
                ToastHelper.show(StringDecoder.decode("", ""), this)
            }

            viewModel.reportEvent(StringDecoder.decode("", ""))
            showWheelAd()
        }
    }

    /**
     * 抽奖动图
     */
    private fun updateDrawGuide(visible: Boolean) {
        // Hiding also cancels the animation, so it does not keep running while gone.
        binding.lavDrawGuide.apply {
            if (visible) {
                visibility = View.VISIBLE
                playAnimation()
            } else {
                visibility = View.GONE
                cancelAnimation()
            }
        }
    }

    @SuppressLint("StringFormatInvalid", "StringFormatMatches")
    private fun updateVipProgress(config: AdFocusedUserActivityWheelConfig) {
        // Progress is the number of draws already counted toward VIP. For example, haveVipNum 10
        // and haveNeedVipNum 3 give 7 out of 10. Once VIP has been drawn, the bar is forced full
        // whatever these numbers are.
        val gotVip = config.haveDrawVip > 0
        val progressToEarnVip = config.haveVipNum - config.haveNeedVipNum
        binding.pbProgressToEarnVip.max = config.haveVipNum
        binding.tvProgressToEarnVip.text = String.format(
            StringDecoder.decode("", ""), progressToEarnVip, config.haveVipNum
        )
        if (gotVip) {
            binding.ivReceivedVipStamp.visibility = View.VISIBLE
            binding.tvTitleProgressTimesToEarnVip.text = StringDecoder.decode("", "")
            binding.pbProgressToEarnVip.progress = binding.pbProgressToEarnVip.max
        } else {
            binding.ivReceivedVipStamp.visibility = View.GONE
            // Html.fromHtml parses the assembled text, so markup inside the formatted pattern
            // styles the title.
            binding.tvTitleProgressTimesToEarnVip.text =
                Html.fromHtml(
                    (String.format(
                        StringDecoder.decode("", ""), config.haveVipNum
                    )) + StringDecoder.decode("", "")
                )
            binding.pbProgressToEarnVip.progress = progressToEarnVip
        }
    }

    /**
     * Builds three rule texts. Each is a SpannableString with one range coloured in a single
     * highlight colour, found with indexOf.
     */
    private fun updateActivityRules(totalDrawNum: Int) {
        val highlightColor = Color.parseColor(StringDecoder.decode("", ""))

        val firstRuleText = StringDecoder.decode("", "")
        val firstRuleHint = StringDecoder.decode("", "")
        val firstRuleContext: Spannable =
            SpannableString(firstRuleText + firstRuleHint)
        val start: Int = firstRuleContext.indexOf(firstRuleHint)
        // Colours the hint appended after the first rule text. The span starts where indexOf finds
        // the hint.
        firstRuleContext.setSpan(
            ForegroundColorSpan(highlightColor),
            start,
            firstRuleContext.lastIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvActivityRule1.text = firstRuleContext

        val secondRuleContent = StringDecoder.decode("", "")
        val secondRule: Spannable =
            SpannableString(secondRuleContent)
        val secondRuleHint: String = StringDecoder.decode("", "")
        // The start index is taken from the spannable and the end index from the plain string.
        // Both hold the same text, so the span covers exactly the hint.
        secondRule.setSpan(
            ForegroundColorSpan(highlightColor),
            secondRule.indexOf(secondRuleHint),
            secondRuleContent.indexOf(secondRuleHint) + secondRuleHint.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvActivityRule2.text = secondRule

        // The draw total is formatted into the string resource, and the first occurrence of its
        // digits is coloured. For example, totalDrawNum 5 colours the first "5" in the rule text.
        val drawTotalTimes = totalDrawNum.toString() + ""
        val thirdRuleTextFormat: String = getString(R.string.ad_focused_user_wheel_activity_rule_third)
        val thirdRuleText = String.format(
            thirdRuleTextFormat, drawTotalTimes
        )
        val thirdRule: Spannable = SpannableString(thirdRuleText)
        thirdRule.setSpan(
            ForegroundColorSpan(highlightColor),
            thirdRule.indexOf(drawTotalTimes),
            thirdRule.indexOf(drawTotalTimes) + drawTotalTimes.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvActivityRule3.text = thirdRule
    }

    /**
     * 正常奖励弹窗
     */
    private fun showNormalRewardDialog(reward: AdFocusedUserWheelReward) {
        // Relies on activityConfig being loaded before a reward arrives, because of the !!
        // operators. A value of -1 tells the dialog that VIP was already drawn. usedTimes is total
        // minus remaining: 10 total and 4 remaining give 6.
        val needVipTimes: Int = if (viewModel.activityConfig!!.haveDrawVip > 0) {
            // 领取过vip，显示为-1
            -1
        } else {
            viewModel.activityConfig!!.haveNeedVipNum
        }
        val totalDrawNum = viewModel.activityConfig!!.totalDrawNum
        val usedTimes = totalDrawNum - viewModel.activityConfig!!.remainDraw
        normalRewardDialog = AdFocusedUserWheelNormalRewardDialog(
            this, reward, needVipTimes, usedTimes, object : AdFocusedUserWheelNormalRewardDialog.RewardButtonListener {
                // Asks for the next wheel ad, then closes this dialog and forgets it.
                override fun onOneMoreTimeClick() {
                    showWheelAd()
                    normalRewardDialog?.dismiss()
                    normalRewardDialog = null
                }

                // The dialog stays open here. onRewardAdDismissed closes it after a rewarded
                // double ad finishes.
                override fun onMultiTimesClick() {
                    showDoubleAd()
                }

                override fun onClose() {
                }

            },viewModel.trackingSource
        ).apply {
            showPopupWindow()
        }
    }

    private fun setWheelConfig(config: AdFocusedUserActivityWheelConfig) {
        binding.viewWheel.updateConfig(config)
    }

    /**
     * Spins only when the view model holds the next reward config. Otherwise it shows a toast and
     * refetches the config, without spinning, so the user must tap the draw button again.
     */
    private fun startWheel() {
        lifecycleScope.launch {
            if (null != viewModel.nextRewardConfig) {
                binding.viewWheel.startWheel()
            } else {
                ToastHelper.show(StringDecoder.decode("", ""), this@AdFocusedUserWheelActivity)
                viewModel.fetchConfigs()
            }
        }
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")

        /**
         * Entry point for the screen. The tracking source is stored under the same key that
         * initData reads back.
         */
        fun start(context: Context, trackingSource: String) {
            val intent = Intent(context, AdFocusedUserWheelActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), trackingSource)
            context.startActivity(intent)
        }
    }
}
