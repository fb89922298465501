/*
 * Shows a seven-day sign-in popup whose reward is unlocked by watching a rewarded ad. The popup
 * draws the day grid and prize pool from a SignConfig. It observes MainVM's config LiveData to
 * redraw them, and it preloads the ad when the user has not signed in today. The withdraw or
 * receive button either plays the loaded ad or waits for it through pendingShow; closing the ad
 * requests the reward and then opens SignRewardDialog. While the ad plays, overlay tips are added
 * through AdLogger2 by tag. Dismissal cancels the animators, releases the ad loader and observer,
 * and refreshes the config unless a reward was taken.
 */
package com.quaronia.finevideo.module.sign

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.DialogSignBinding
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.adloading.CashAdLoadingAnimationDialog
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.module.sign.view.SignDashBoardAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AbTestSwitches
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdError
import unnamed.AnalyticsTracker
import unnamed.ClickGuard
import unnamed.DensityUtils2
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.LoadingTipHelper
import unnamed.SignConfigManager
import unnamed.SignDayItem
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 *
 * @Description     签到dialog
 */
class SignDialog(
    val activity: FragmentActivity,
    val popupSource: String,
    private val signConfig: SignConfig
) : BasePopupWindow(activity), Observer<SignConfig> {
    companion object {
        private val TAG = StringDecoder.decode("", "")
    }

    private lateinit var binding: DialogSignBinding
    private var adHelper: AdLoader2? = null
    /**
     * Set when the user asks for the ad before it has loaded; onAdLoaded clears it and plays the
     * ad, so a load that finishes later still answers the earlier tap.
     */
    private var pendingShow = false
    private var dashBoardAdapter: SignDashBoardAdapter? = null
    private var mainVM: MainVM? = null
    private var cashAdLoadingDialog: CashAdLoadingAnimationDialog? = null
    /**
     * Prize pool amount currently shown; it is the start value of the next count-up in
     * updatePrizePool.
     */
    private var prizePoolValue = 0F
    /**
     * Becomes true only in onRewardClosed; it stops receiveReward from running again and skips the
     * config refresh in onDismiss.
     */
    private var rewardReceived = false
    /**
     * Kept so onRewardClosed can close the reward popup chain together with this one.
     */
    private var rewardDialog: SignRewardDialog? = null

    private var trackId: String = StringDecoder.decode("", "")

    /**
     * Mirrors the ad loader's lifecycle as reported by the listener; onWithdrawAction reads it to
     * choose between showing at once, waiting, or reloading.
     */
    private var adState = AdStateHolder()

    private fun onCloseClick(view: View) {
        AnalyticsTracker.trackClick(trackId, StringDecoder.decode("", ""), popupSource)
        dismiss()
    }

    /**
     * Ignores rapid repeat taps and records the click. It then either tells the user today is
     * already signed or starts the ad flow.
     */
    private fun onWithdrawClick(view: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        AnalyticsTracker.trackClick(trackId, StringDecoder.decode("", ""), popupSource)
        if (SignConfigManager.isSignedToday()) {
            showToast(StringDecoder.decode("", ""))
        } else {
            onWithdrawAction()
        }
    }

    /**
     * Same flow as the withdraw button, but the tracked label is the button's current text, which
     * updateReceiveButton replaces once signing is complete, and a further toast follows the ad
     * flow.
     */
    private fun onReceiveClick(view: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        AnalyticsTracker.trackClick(trackId, binding.tvBtnReceive.text.toString(), popupSource)
        if (SignConfigManager.isSignedToday()) {
            showToast(StringDecoder.decode("", ""))
        } else {
            onWithdrawAction()
            showToast(StringDecoder.decode("", ""))
        }
    }


    /**
     * Does nothing until UserVipManager reports the ad platform ready; otherwise a second ad
     * helper is shown on whatever activity is on top and destroys itself when closed.
     */
    private fun checkShowInteractiveAd() {
        if (!UserVipManager.isAdPlatformReady()) return
        val topActivity = ActivityUtils.getTopActivity()
        val helper = NiceTempAdHelper(topActivity, StringDecoder.decode("", ""))
        EventTracker.logInfo(StringDecoder.decode("", ""), StringDecoder.decode("", "") + topActivity)
        helper.show { true }
        helper.closeCallback = { helper.destroy() }
    }

    /**
     * Always yields exactly seven items, days 1 to 7, each carrying the config's signDay and
     * userStatus so the adapter can compare every day with the current progress.
     */
    private fun buildDashBoardItems(config: SignConfig): List<SignDayItem> =
        ArrayList<SignDayItem>().apply {
            for (day in 1..7) {
                add(
                    SignDayItem(
                        day,
                        config.signDay,
                        SignConfigManager.getDayRewardText(day, config),
                        config.userStatus
                    )
                )
            }
        }

    /**
     * Finishes the current loading dialog with the given result and drops the reference, so a
     * second call, or a call with no dialog, does nothing.
     */
    private fun dismissCashAdLoading(cashSuccess: Boolean) {
        cashAdLoadingDialog?.finish(cashSuccess)
        cashAdLoadingDialog = null
    }

    /**
     * Runs once the content view exists; binding must be assigned first because the lazy animators
     * read it.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = DialogSignBinding.bind(view)
        lightRotateAnimator.start()
        binding.run {
            ivBtnClose.setOnClickListener(::onCloseClick)
            tvBtnWithdraw.setOnClickListener(::onWithdrawClick)
            tvBtnReceive.setOnClickListener(::onReceiveClick)
        }
        // 观测签到配置改变事件
        observeSignConfig()
        // Only an unsigned user gets the guide animation and a preloaded ad; a signed user's taps
        // end at the already-signed toast, so no ad is needed.
        if (!SignConfigManager.isSignedToday()) {
            // 如果今日已签到 就不需要展示引导语动画以及加载激励视频了
            binding.lavGuide.run {
                // 显示引导手指
                visibility = View.VISIBLE
                // 播放引导手指动画
                playAnimation()
            }
            loadInteractiveAd()
        }
        // 初始化签到dashBoard
        initDashBoardView()
        // 更新收到按钮
        updateReceiveButton(signConfig)
    }

    private fun initDashBoardView() {
        dashBoardAdapter = SignDashBoardAdapter(buildDashBoardItems(signConfig))
        binding.rvDashBoard.run {
            adapter = dashBoardAdapter
            // Treats positions 0 to 3 as the first row and 4 to 6 as the second. Second-row cells
            // get an 8 dp top gap, and every cell but the last of its row gets a 13 dp right gap.
            // For example, position 2 gets top 0 and right 13 dp, and position 6 gets top 8 dp and
            // right 0.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // 第一行之后的item 设置上间距
                    val position = parent.getChildAdapterPosition(view)
                    if (position > 3) {
                        outRect.top = DensityUtils2.dp2px(8, context)
                    }
                    if (position == 3 || position == 6) {
                        outRect.right = 0
                    } else {
                        outRect.right = DensityUtils2.dp2px(13, context)
                    }
                }
            })
        }
    }

    /**
     * Marks the reward as taken, finishes any loading dialog as unsuccessful, closes the reward
     * popups and dismisses this one; because rewardReceived is set first, onDismiss will not post
     * a refresh.
     */
    fun onRewardClosed() {
        rewardReceived = true
        // 触发弹框全部消失
        dismissCashAdLoading(false)
        rewardDialog?.closeAllDialogs()
        dismiss()
    }

    /**
     * Destroys any previous loader first, so only one listener reports into adState and
     * pendingShow.
     */
    private fun loadInteractiveAd() {
        adHelper?.destroy()
        adHelper = null
        val activity = this.context
        val request = AdRequest(StringDecoder.decode("", ""))
        val placeHolderAdContainer = AdContainer().apply { setTag(trackId) }
        val adLoadListener = object : AdListener {

            // While the ad is on screen, the three overlay tips are added (false means the ad is
            // not closed) and the extra interactive ad is tried.
            override fun onAdShowed() {
                setAdCenterTip(false)
                setAdSideTip(false)
                setAdHeaderRewardTip(false)
                checkShowInteractiveAd()
            }

            // Marks SHOW_FAILED and removes the tips. The next tap in onWithdrawAction then takes
            // the reload branch, because the state is neither LOADED nor LOADING.
            override fun onAdShowFailed() {
                ToastUtils.showShort(StringDecoder.decode("", ""))
                adState.setState(AdState.SHOW_FAILED)
                setAdCenterTip(true)
                setAdSideTip(true)
                setAdHeaderRewardTip(true)
            }

            // Releases the loader and finishes the loading dialog as failed, so a waiting user is
            // not left hanging; pendingShow stays set and is honoured if a later load succeeds.
            override fun onAdFailed(msg: String?) {
                adHelper?.destroy()
                adHelper = null
                adState.setState(AdState.LOAD_FAILED)
                dismissCashAdLoading(false)
                ToastUtils.showShort(StringDecoder.decode("", ""))
                EventTracker.logError(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + msg
                )
            }

            override fun onAdLoaded() {
                EventTracker.logInfo(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.setState(AdState.LOADED)
                // Plays the ad at once only if a tap arrived during loading; otherwise the ad
                // waits in LOADED for onWithdrawAction.
                if (pendingShow) {
                    pendingShow = false
                    dismissCashAdLoading(true)
                    adHelper?.show(this@SignDialog.activity)
                }
            }

            // Closing the ad is what triggers the sign-in request; the loader is destroyed so the
            // next attempt loads a fresh one.
            override fun onAdClosed() {
                setAdCenterTip(true)
                setAdSideTip(true)
                setAdHeaderRewardTip(true)
                adState.setState(AdState.CLOSED)
                adHelper?.destroy()
                adHelper = null
                // 发起签到流程
                receiveReward()
            }

            // Finishing the video removes all three tips, while finishing the reward removes only
            // the header tip.
            override fun onVideoFinished() {
                setAdCenterTip(true)
                setAdSideTip(true)
                setAdHeaderRewardTip(true)
            }

            override fun onRewardFinish() {
                setAdHeaderRewardTip(true)
            }
        }

        // The state is set to LOADING before load, so a tap during loading waits instead of
        // starting a second load.
        adHelper = AdLoader2(activity, request, placeHolderAdContainer, adLoadListener)
        adState.setState(AdState.LOADING)
        adHelper?.load()
        EventTracker.logInfo(TAG, StringDecoder.decode("", ""))
    }

    /**
     * Called by MainVM's LiveData on each new config; it redraws the button, grid and prize pool,
     * then shows a toast.
     */
    override fun onChanged(config: SignConfig) {
        config?.let {
            updateReceiveButton(config)
            dashBoardAdapter?.setNewData(buildDashBoardItems(config))
            showToast(StringDecoder.decode("", ""))
        }
    }

    /**
     * The reward request and the config fetch run in order inside the activity's lifecycleScope,
     * so the work is cancelled if the activity is destroyed. A null from either shows a toast and
     * leaves the guide visible; only when both succeed is the guide hidden and the reward popup
     * opened.
     */
    private fun receiveReward() {
        if (rewardReceived) {
            return
        }
        activity.lifecycleScope.launch {
            val response = SignConfigManager.requestSignReward()
            val config = SignConfigManager.fetchSignConfig()

            if (response == null) {
                showToast(StringDecoder.decode("", ""))
            } else if (config == null) {
                showToast(StringDecoder.decode("", ""))
            } else {
                // 隐藏引导手指控件
                binding.lavGuide.run {
                    visibility = View.GONE
                    cancelAnimation()
                }
                // 显示提现领取奖励弹窗
                showRewardDialog(response, config)
            }
        }
    }

    /**
     * Runs only when AbTestSwitches.isEid514() is on. The tip is added or removed by a tag built
     * from this class's simple name, so a later call with true removes the same view.
     */
    private fun setAdHeaderRewardTip(isAdClosed: Boolean) {
        // 如果实验开关没开启 那么直接返回
        if (!AbTestSwitches.isEid514()) {
            return
        }
        activity.lifecycleScope.launch {
            val tag = "${this@SignDialog::class.java.simpleName}${StringDecoder.decode("", "")}"
            if (isAdClosed) {
                AdLogger2.removeView(tag)
            } else {
                AdLogger2.showRewardTip(tag)
            }
        }
    }

    /**
     * With false, inflates a loading tip on the top activity, adds it, and removes it again after
     * 2500 ms; with true, removes it at once. Each call launches its own coroutine.
     */
    private fun setAdCenterTip(isAdClosed: Boolean) {
        val tipTxt = StringDecoder.decode("", "")
        activity.lifecycleScope.launch {
            val tag = "${this@SignDialog::class.java.simpleName}${StringDecoder.decode("", "")}"
            if (isAdClosed) {
                AdLogger2.removeView(tag)
            } else {
                val windowParams = LoadingTipHelper.createWindowParams(activity)
                val topActivity = ActivityUtils.getTopActivity()
                val inflater = LayoutInflater.from(topActivity)
                val inflateContentView: View =
                    LoadingTipHelper.inflateLoadingTip(inflater, tipTxt)
                AdLogger2.addView(tag, inflateContentView, windowParams)
                // 2.5s后自动关闭展示浮层
                delay(2500L)
                AdLogger2.removeView(tag)
            }
        }
    }

    /**
     * With false, adds a fixed image overlay; with true, removes it by the same tag.
     */
    private fun setAdSideTip(isAdClosed: Boolean) {
        activity.lifecycleScope.launch {
            val tag = "${this@SignDialog::class.java.simpleName}${StringDecoder.decode("", "")}"
            if (isAdClosed) {
                AdLogger2.removeView(tag)
            } else {
                // 弹出浮层提示
                val imageView = ImageView(activity)
                imageView.setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                imageView.adjustViewBounds = true
                // A 175×28 dp window placed 16 dp from the left and 80 dp from the top. The flags
                // make it neither focusable nor touchable and let touches outside it pass through,
                // so it does not block the ad.
                val windowParams = WindowManager.LayoutParams()
                windowParams.apply {
                    format = PixelFormat.TRANSPARENT
                    width = DensityUtils2.dp2px(175, context)
                    height = DensityUtils2.dp2px(28, context)
                    // 以屏幕绝对位置，定位悬浮窗的位置
                    y = DensityUtils2.dp2px(80, ActivityUtils.getTopActivity())
                    x = DensityUtils2.dp2px(16, ActivityUtils.getTopActivity())
                    gravity = Gravity.START or Gravity.TOP
                    // 不使用弹入弹出动画
                    windowAnimations = 0
                    flags =
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    type = WindowManager.LayoutParams.TYPE_APPLICATION
                }
                AdLogger2.addView(tag, imageView, windowParams)
            }
        }
    }

    /**
     * Uses the activity as ViewModelStoreOwner, so it gets the MainVM kept in the activity's
     * store. observeForever is not tied to any lifecycle, which is why onDismiss must remove this
     * observer.
     */
    private fun observeSignConfig() {
        mainVM = ViewModelProvider(
            activity,
            ViewModelProvider.NewInstanceFactory()
        ).get(MainVM::class.java)
        mainVM?.signConfigLiveData?.observeForever(this)
    }

    /**
     * Has three outcomes. LOADED plays the ad when the loading dialog finishes; LOADING sets
     * pendingShow and waits; any other state sets pendingShow and reloads. For example, a tap
     * after onAdFailed (LOAD_FAILED) shows the loading dialog and the reload hint and starts a new
     * load, whose onAdLoaded then plays the ad.
     */
    private fun onWithdrawAction() {
        // 每次点击都需要重置一下广告的状态
        adHelper?.reset()
        if (adState.getState() == AdState.LOADED) {
            EventTracker.logInfo(TAG, StringDecoder.decode("", ""))
            showCashAdLoadingDialog(true) {
                adHelper?.show(context ?: throw NullPointerException(StringDecoder.decode("", "")))
            }
        } else {
            pendingShow = true
            showCashAdLoadingDialog()

            val hintTxt =
                if (adState.getState() == AdState.LOADING) {
                    context.getString(R.string.loading_plz_wait)
                } else {
                    context.getString(R.string.ad_load_failed_reloading_plz_wait)
                }

            if (adState.getState() != AdState.LOADING) {
                // 加载广告
                loadInteractiveAd()
            }

            ToastHelper.show(hintTxt, context)
        }
    }

    /**
     * Finishes any existing loading dialog as unsuccessful first, so only one is tracked; the new
     * one receives cashSuccess and the onFinish callback.
     */
    private fun showCashAdLoadingDialog(
        cashSuccess: Boolean = false,
        onFinish: () -> Unit = {}
    ) {
        dismissCashAdLoading(false)
        cashAdLoadingDialog =
            CashAdLoadingAnimationDialog(context, cashSuccess, onFinish)
                .also(CashAdLoadingAnimationDialog::showPopupWindow)
    }

    /**
     * Drops the message if one is already visible, so a second toast never cuts a running one
     * short.
     */
    private fun showToast(tag: String) {
        val tvToastCenter = binding.tvToastCenter
        if (tvToastCenter.isVisible) return
        binding.tvToastCenter.text = tag
        // 显示浮层悬浮提示
        binding.tvToastCenter.visibility = View.VISIBLE
        // 自动渐隐动画
        toastAlphaAnimator.start()
    }

    /**
     * The server response and fresh config are handed to the reward popup, which is kept for
     * onRewardClosed.
     */
    private fun showRewardDialog(response: String, config: SignConfig) {
        rewardDialog = SignRewardDialog(activity, popupSource, response, config)
            .also(SignRewardDialog::showPopupWindow)
    }

    /**
     * After 1000 ms the named property runs from 1.0 to 0.0 over 500 ms. On end, the view is
     * hidden and its alpha reset to 1 so the next message appears opaque. It reads binding, so it
     * must not be touched before onViewCreated.
     */
    private val toastAlphaAnimator by lazy {
        ObjectAnimator.ofFloat(binding.tvToastCenter, StringDecoder.decode("", ""), 1.0f, 0.0f).apply {
            startDelay = 1000L
            duration = 500L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationEnd(p0: Animator) {
                    binding.tvToastCenter.visibility = View.GONE
                    binding.tvToastCenter.alpha = 1F
                }

            })
        }
    }

    /**
     * Animates ivLight from 0 to 360 over 10 s at constant speed and restarts endlessly; only
     * onDismiss stops it.
     */
    private val lightRotateAnimator by lazy {
        ObjectAnimator.ofFloat(binding.ivLight, StringDecoder.decode("", ""), 0f, 360f).apply {
            duration = 10 * 1000L
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
    }

    /**
     * Has no values until updatePrizePool sets them; over 1000 ms, each frame formats the animated
     * float into tvPrizePool.
     */
    private val prizePoolAnimator by lazy {
        ValueAnimator().apply {
            duration = 1000L
            addUpdateListener {
                binding.tvPrizePool.text = String.format(StringDecoder.decode("", ""), it.animatedValue)
            }
        }
    }

    /**
     * Builds the content at construction and blocks dismissal by outside taps or the back key, so
     * the popup closes only through the close button or code.
     */
    init {
        setContentView(createPopupById(R.layout.dialog_sign))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    /**
     * Counts up from the shown amount to the new one. For example, with 3.0 shown and newTxt
     * "5.5", the text is set to "3.0", animates from 3.0 to 5.5 over 1 s, and prizePoolValue
     * becomes 5.5; a second call with "5.5" returns at once. Text that does not parse leaves the
     * value unchanged and shows a toast.
     */
    private fun updatePrizePool(newTxt: String) {
        try {
            // 检查 newTxt 能否转换成 Float 类型
            val newValue = newTxt.toFloat()
            if (newValue == prizePoolValue) {
                return
            }
            prizePoolAnimator.cancel()
            // 先显示当前奖池金额
            binding.tvPrizePool.text = prizePoolValue.toString()
            prizePoolAnimator.setFloatValues(prizePoolValue, newValue)
            prizePoolValue = newTxt.toFloat()
            prizePoolAnimator.start()
        } catch (e: NumberFormatException) {
            // newTxt 不能转换成 Float 类型
            ToastUtils.showShort(StringDecoder.decode("", ""))
        }
    }

    /**
     * A completed sign-in gets a new text color, new text, and no compound drawables or padding;
     * otherwise only the color changes. Both paths then refresh the grid, play the red packet
     * animation and pass signMoney to updatePrizePool.
     */
    private fun updateReceiveButton(config: SignConfig) {
        if (SignConfigManager.isSignCompleted(config)) {
            binding.tvBtnReceive.run {
                setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                setCompoundDrawables(
                    null,
                    null,
                    null,
                    null
                )
                setCompoundDrawablePadding(0)
                text = StringDecoder.decode("", "")
            }
        } else {
            binding.tvBtnReceive.run {
                setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }
        }
        // dashBoard布局需要更新
        dashBoardAdapter?.setNewData(buildDashBoardItems(config))
        binding.lavPrizePoolDecorRedpacket.playAnimation()
        updatePrizePool(config.signMoney)
    }

    /**
     * Undoes what showing set up; removing the observer matters because observeForever would
     * otherwise keep delivering configs to this dismissed popup.
     */
    override fun onDismiss() {
        super.onDismiss()
        toastAlphaAnimator.cancel()
        lightRotateAnimator.cancel()
        adHelper?.destroy()
        mainVM?.signConfigLiveData?.removeObserver(this)
        // 未领取奖励时刷新签到配置
        if (!rewardReceived) mainVM?.postRefresh()
    }

    /**
     * Records an analytics event with trackId and popupSource before the base class decides
     * whether to show.
     */
    override fun onBeforeShow(): Boolean {
        AnalyticsTracker.trackClose(trackId, popupSource)
        return super.onBeforeShow()
    }

    /**
     * The show animation scales the popup from its center.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toShow()
    }
}
