/*
 * Runs a new-user cash reward popup over MainActivity. It shows a loading bar while a main
 * rewarded interstitial plays, and also a full-screen ad and a splash ad when
 * UserVipManager.isAdPlatformReady() holds. Then it requests the reward and animates the amount.
 * initAllAd seeds adLoadedStates with false for each tracked ad, and each ad's close or failure
 * calls onAdLoaded to flip its flag. Once all flags are true, receiveReward runs. A separate
 * double-receive ad can lead to receiveDoubleReward, which the rewarded flag blocks once
 * dismissAll has run.
 */
package com.quaronia.finevideo.module.newuser

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.ui.activity.MainActivity
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import unnamed.AnalyticsTracker
import unnamed.ClickGuard
import unnamed.EventTracker
import unnamed.MainThreadRunner
import unnamed.ToastHelper
import unnamed.UserVipManager
import unnamed.StringDecoder

/**
 * Takes MainActivity itself because the splash flow calls its setAdCloseCallback and
 * launchSplashAd.
 */
class NewUserCashDialog(
    private val activity: MainActivity,
) : BasePopupWindow(activity) {

    /**
     * Both names go into every analytics show and click call this popup makes.
     */
    private val pageName = StringDecoder.decode("", "")
    private val refPageName = StringDecoder.decode("", "")

    // 弹窗是否已关闭（true 时不再领取双倍奖励）
    var rewarded = false

    // 记录每个广告是否已处理完毕（true=已处理，false=未处理）
    private val adLoadedStates = hashMapOf<String, Boolean>()

    // 进度条动画
    private var progressAnimator: ValueAnimator? = null

    // 广告管理
    private val mainAdHelper by lazy { NiceAdHelper(activity, AdProductIdConst.NEW_USER_CASH_REWARDED_INTERSTITIAL) }
    /**
     * fullScrAdHelper and splashAdHelper are only loaded and destroyed when
     * UserVipManager.isAdPlatformReady() is true.
     */
    private val fullScrAdHelper by lazy { NiceAdHelper(activity, StringDecoder.decode("", "")) }
    private val splashAdHelper by lazy { NiceAdHelper(activity, StringDecoder.decode("", "")) }
    /**
     * Same product id as mainAdHelper, but a separate instance, so setting its callbacks leaves
     * the main ad's callbacks untouched.
     */
    private val doubleRewardAdHelper by lazy { NiceAdHelper(activity, AdProductIdConst.NEW_USER_CASH_REWARDED_INTERSTITIAL) }

    // 双倍奖励弹窗
    private var doubleRewardDialog: NewUserCashDoubleRewardDialog? = null
    /**
     * Assigned in onViewCreated; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogNewUserCashBinding

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash))
        // With outside taps and back press disabled, the popup closes only through dismissAll, a
        // failed reward request or the double-reward dialog.
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashBinding.bind(contentView)

        // The ticker needs a digit character list so showReward can scroll the amount.
        binding.tvMoney.setCharacterLists(TickerUtils.provideNumberList())
        // 关闭按钮
        binding.ivBtnClose.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            AnalyticsTracker.trackClick(pageName, StringDecoder.decode("", ""), refPageName)
            dismissAll()
        }

        // 双倍领取
        binding.ivBtnDoubleReceive.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            AnalyticsTracker.trackClick(pageName, StringDecoder.decode("", ""), refPageName)
            // 请求广告
            doubleRewardAdHelper.apply {
                registerHeaderRewardTip()
                // Callbacks are assigned after loadAd and reassigned on every tap. Inside
                // onClosedCallback, rewarded is the callback's own parameter, not this popup's
                // field; receiveDoubleReward checks the field itself.
                loadAd(true)

                // 设置广告加载失败回调
                onFailedCallback = {
                    ToastHelper.show(StringDecoder.decode("", ""), activity)
                }

                // 设置广告关闭回调
                onClosedCallback = { rewarded -> if (rewarded) receiveDoubleReward() }

                // 设置广告奖励回调
                onRewardedCallback = {
                    NiceTempAdHelper(ActivityUtils.getTopActivity(), StringDecoder.decode("", "")).load(true)
                }
            }
        }
    }

    /**
     * Called when the main ad loads. If the bar is, say, at 4000 of max, the animator is cancelled
     * and the bar jumps to max. If it is already full, nothing happens.
     */
    private fun completeProgress() {
        if (this.binding.pbProgress.progress == this.binding.pbProgress.max) return
        progressAnimator?.cancel() // 停止进度条动画
        this.binding.pbProgress.progress = this.binding.pbProgress.max // 让进度条走完
    }

    /**
     * Keys are helper.adPosition values. With the platform ready, three keys start false. When the
     * main ad closes, 1 of 3 is true, so it logs and returns. After the full-screen ad closes and
     * the splash ad fails, all are true and the reward is requested.
     */
    private fun onAdLoaded(helper: NiceAdHelper) {
        // 更新状态为true（已处理）
        adLoadedStates[helper.adPosition] = true

        // 检查是否所有广告都已处理
        if (!isAllAdLoaded()) {
            // Logs which position finished while others are still pending.
            EventTracker.log(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + helper.adPosition + StringDecoder.decode("", "")
            )
            return
        }

        // 所有广告处理完成，记录日志并发放奖励
        EventTracker.logInfo(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        receiveReward()
    }

    /**
     * Starts the progress animation and all ad loading before the popup appears.
     */
    override fun onBeforeShow(): Boolean {
        AnalyticsTracker.trackShow(pageName, refPageName)
        // 显示加载动画
        setLoadingVisible(true)

        // 初始化所有广告
        initAllAd()

        return super.onBeforeShow()
    }

    override fun onDismiss() {
        super.onDismiss()

        // 销毁所有广告
        mainAdHelper.destroy()
        // Uses the same platform check as handleExtraAd, so only helpers that could have been
        // loaded are destroyed.
        if (UserVipManager.isAdPlatformReady()) {
            fullScrAdHelper.destroy()
            splashAdHelper.destroy()
        }
        progressAnimator?.cancel()
    }

    // 处理主广告之后的附加广告
    private fun handleExtraAd() {
        // When the platform is not ready, initAllAd seeded no keys for these ads, so the main ad
        // alone completes the map.
        if (!UserVipManager.isAdPlatformReady()) return

        // 全屏广告
        fullScrAdHelper.apply {
            loadAd(true)
            // 若全屏广告加载失败，则标记全屏广告已处理
            onFailedCallback = { onAdLoaded(fullScrAdHelper) }
            // 若关闭全屏广告，则标记全屏广告已处理
            onClosedCallback = { onAdLoaded(fullScrAdHelper) }
        }

        // 开屏广告
        splashAdHelper.apply {
            // The helper only loads the splash ad. MainActivity shows it on load and reports its
            // close back through setAdCloseCallback.
            loadAd()

            // 开屏广告关闭后标记其已处理
            activity.setAdCloseCallback { onAdLoaded(splashAdHelper) }
            // 监听开屏广告是否加载成功，若加载成功，则将其展示
            onLoadedCallback = {
                activity.launchSplashAd()
            }
            // 开屏广告加载失败时标记其已处理
            onFailedCallback = { onAdLoaded(splashAdHelper) }
        }

        // Loads a further temporary ad on whatever activity is currently on top.
        NiceTempAdHelper(ActivityUtils.getTopActivity(), StringDecoder.decode("", "")).load(true)
    }

    // 3 秒后显示关闭按钮
    private fun scheduleCloseButton() {
        // Runs on the main thread 3000 ms after the reward amount is shown.
        MainThreadRunner.postDelayed({ binding.ivBtnClose.visibility = View.VISIBLE }, 3_000L)
    }

    // 领取双倍奖励
    private fun receiveDoubleReward() {
        // 弹窗已关闭则不再领取
        if (rewarded) return

        // Runs in the activity's lifecycleScope, so it is cancelled with the activity, not with
        // this popup. A null result shows a toast and dismisses.
        activity.lifecycleScope.launch {
            val result = NewUserCashActivityMgr.requestReward(
                NewUserCashRewardType.NEW_USER,
                true,
            ) ?: run {
                ToastHelper.show(StringDecoder.decode("", ""), activity)
                dismiss()
                return@launch
            }
            // 隐藏弹窗内容
            binding.flContainer.isVisible = false

            // The double-reward dialog's callback and its dismiss listener both dismiss this
            // popup, so closing it closes the whole flow.
            doubleRewardDialog = NewUserCashDoubleRewardDialog(activity, result) {
                dismiss()
            }
            doubleRewardDialog?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() = dismiss()
            })
            doubleRewardDialog?.showPopupWindow()
        }
    }

    // 设置加载动画显示状态
    private fun setLoadingVisible(show: Boolean) {
        // 若不需要显示loading动画则直接隐藏，并返回
        if (!show) {
            binding.clLoading.isVisible = false
            return
        }

        // 若需要显示loading动画则展示动画
        binding.clLoading.isVisible = true
        startProgressAnimation()
    }

    // 开始进度条动画
    private fun startProgressAnimation() {
        progressAnimator?.cancel()

        // Animates from 1000 to max over 5000 ms with easing. For max 10000 the bar creeps from
        // 10% toward full until completeProgress forces it to the end.
        progressAnimator = ValueAnimator.ofInt(1_000, binding.pbProgress.max).apply {
            duration = 5_000
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                binding.pbProgress.progress = it.animatedValue as Int
            }
        }.also { it.start() }
    }

    // 展示新人提现金额
    private fun showReward(amount: String) {
        // 显示新手提现页面
        binding.clMain.isVisible = true
        binding.lavBackground.playAnimation()

        // 安排关闭按钮
        scheduleCloseButton()

        // 数值递增动画
        binding.tvMoney.apply {
            // The ticker waits 500 ms, then scrolls digits upward for 1500 ms.
            val delayMillis = 500L
            val durationMillis = 1500L

            animationDuration = durationMillis
            animationDelay = delayMillis
            setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
            // Setting text starts the scroll, so it comes after duration, delay and direction are
            // set.
            text = amount
        }

        // 领取奖励信息展示动画
        binding.lavGuide.visibility = View.VISIBLE
        binding.lavGuide.playAnimation()
    }

    // 初始化所有广告
    fun initAllAd() {
        // 初始化广告处理状态
        adLoadedStates[AdProductIdConst.NEW_USER_CASH_REWARDED_INTERSTITIAL] = false
        if (UserVipManager.isAdPlatformReady()) {
            adLoadedStates[StringDecoder.decode("", "")] = false
            adLoadedStates[StringDecoder.decode("", "")] = false
        }

        mainAdHelper.apply {
            storeCenterAndEdgeTips(
                centerTip = buildCenterTipParams(StringDecoder.decode("", "")),
                edgeTip = buildEdgeTipParams()
            )

            registerHeaderRewardTip()
            // On failure, the main ad is marked handled and the extra ads start at once. On
            // success, the extras start on reward, before the main ad's close marks it handled.
            loadAd(true)

            // 设置广告加载失败回调
            onFailedCallback = {
                onAdLoaded(mainAdHelper)
                handleExtraAd()
            }

            // 设置广告关闭回调
            onClosedCallback = { onAdLoaded(mainAdHelper) }

            // 设置广告加载成功回调
            onLoadedCallback = { completeProgress() }

            // 设置广告播放回调
            onRewardedCallback = { handleExtraAd() }
        }
    }

    // 结束弹窗
    private fun dismissAll() {
        // 标记已关闭，不再领取双倍奖励
        rewarded = true

        doubleRewardDialog?.dismiss()
        dismiss()
    }

    private fun isAllAdLoaded(): Boolean {
        // all() is true on an empty map, but initAllAd always seeds at least the main ad's key
        // first.
        return adLoadedStates.values.all { it }
    }

    private fun receiveReward() {
        activity.lifecycleScope.launch {
            // A null result shows a toast and dismisses. Otherwise the loading view is hidden and
            // the returned amount string is animated in.
            val result = NewUserCashActivityMgr.requestReward(NewUserCashRewardType.NEW_USER) ?: run {
                ToastHelper.show(StringDecoder.decode("", ""), activity)
                dismiss()
                return@launch
            }
            setLoadingVisible(false)
            showReward(result)
        }
    }
}
