/*
 * Shows the VIP subscription sales screen and runs its purchase flow. initListener parses the
 * intent and observes VipVM's plan, record, evaluation, version and coupon data, while initData
 * builds the lists and starts those fetches. The selected plan drives the price, coupon row,
 * payment channel boxes and agreement text through switchSubscribePlan. The purchase button then
 * passes startPurchase's agreement and login checks before connectToPaymentChannel places the
 * order. Leaving may open a retention dialog offering a rewarded ad tracked in tryoutAdState, and
 * closing that ad ends the screen. A looping background video, a subtitle timer and a
 * recent-purchase banner run alongside.
 */
package com.quaronia.finevideo.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityVipBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.http.bean.VipSubscribeEvaluationItem
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import com.quaronia.finevideo.module.user.vip.ui.FullPageVipSubscribePlanListAdapter
import com.quaronia.finevideo.module.user.vip.ui.PaymentComplianceTipsDialog
import com.quaronia.finevideo.module.user.vip.ui.SimpleSubscribeRuleDialog
import com.quaronia.finevideo.module.user.vip.ui.VIPCouponSelectDialog
import com.quaronia.finevideo.module.vip.evaluation.VipSubscribeEvaluationAdapter
import com.quaronia.finevideo.module.vip.evaluation.VipSubscribeEvaluationDividerItemDecoration
import com.quaronia.finevideo.module.vip.privilege.VipRightsAndInterestsGalleryAdapter
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.quaronia.finevideo.ui.widget.dialog.BuyVipCancelDialog
import com.quaronia.finevideo.ui.widget.dialog.BuyVipSuccessDialog
import com.quaronia.finevideo.ui.widget.dialog.ExitVipWithTryTimesDialog
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.FileUtils
import com.quaronia.finevideo.vm.VipVM
import com.yao.guang.base.services.function.FunctionInnerBuy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AbTestSwitches
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdContainer
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AnalyticsTracker
import unnamed.ChannelConfig
import unnamed.ClickGuard
import unnamed.DensityUtils2
import unnamed.Event
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.ExitVipListener
import unnamed.ExitVipWithTryTimesListener
import unnamed.computeFileDigest
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.PreferenceHelper
import unnamed.AccountManager
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * Implements BuyVipCancelDialog.Launcher to learn whether the user retries after a failed payment,
 * and NewVersionDialog.Launcher to act on the update dialog's buttons.
 */
class VipActivity : BaseVBActivity<ActivityVipBinding, VipVM>(), BuyVipCancelDialog.Launcher,
    NewVersionDialog.Launcher {
    private var animatorSet: AnimatorSet? = null
    /**
     * Kept so onConfirmUpdate and onCancelUpdate can dismiss the dialog opened by
     * showNewVersionDialog; the reference is replaced each time a version config arrives.
     */
    private var newVersionDialog: NewVersionDialog? = null
    /**
     * Subscription of the three-second subtitle timer from initInputTvListener. It is disposed
     * before re-subscribing and in onDestroy, so the timer stops writing to views once the screen
     * is gone.
     */
    private var featureIntroDisposable: Disposable? = null
    private var pendingDisposable: Disposable? = null
    /**
     * The current rewarded-ad loader. loadTryoutAd destroys the previous one before creating a new
     * one, and both the dialog's watch action and onAdLoaded call show on whichever instance is
     * stored here.
     */
    internal var tryoutAdWorker: AdLoader2? = null
    /**
     * Set when the user asks to watch the ad before it has loaded. onAdLoaded clears it and shows
     * the ad at once; without it, a load that finishes later only records LOADED.
     */
    private var isWaitingForTryoutAd = false
    /**
     * Becomes true only after the video path is set and playback has started in
     * initBackgroundVideo.
     */
    private var isVideoPrepared = false
    /**
     * Animators of the recent-purchase banner. Both are cancelled before each new cycle and in
     * onDestroy.
     */
    internal var recordMoveAnimator: ObjectAnimator? = null
    internal var recordEnterAnimator: ObjectAnimator? = null
    /**
     * Holds at most one loading dialog, because showAdLoadingDialog dismisses the old one before
     * creating the next.
     */
    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null

    /**
     * Built on first use, which is the first payment failure, so viewModel.getSource() is read at
     * that moment rather than when the activity is created.
     */
    private val mBuyVipCancelDialog by lazy {
        BuyVipCancelDialog(
            this,
            this,
            viewModel.getSource()
        )
    }
    /**
     * Tracks the rewarded ad through PREPARING, LOADING, LOADED, SHOWED and the failure and close
     * states. onWatchAd reads it to choose between showing the ad, waiting for it or starting a
     * new load.
     */
    private var tryoutAdState = AdStateHolder()

    /**
     * 用户评价列表的适配器
     */
    private val evaluationAdapter: VipSubscribeEvaluationAdapter by lazy { VipSubscribeEvaluationAdapter() }
    /**
     * Added to the lifecycle only in initBackgroundVideo, once a video path is set. ON_PAUSE saves
     * the position into the view model and ON_RESUME seeks back to it, so playback continues where
     * it stopped. A newly added observer is brought up to the current state, so adding it while
     * resumed delivers ON_RESUME at once.
     */
    internal val playerLifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    binding.vvBg.suspend()
                    // Drops the completion listener that restarts the video, which ends the loop
                    // set up in initBackgroundVideo.
                    binding.vvBg.setOnCompletionListener(null)
                }

                Lifecycle.Event.ON_RESUME -> {
                    binding.vvBg.seekTo(viewModel.getVideoPosition())
                    binding.vvBg.start()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    viewModel.setVideoPosition(binding.vvBg.currentPosition)
                    binding.vvBg.pause()
                }
                else -> {}
            }
        }
    }
    /**
     * A single lazy instance reused by every displayPaymentAgreement call. The click work is
     * delegated to a new PaymentAgreementClickSpan each time, and this wrapper only changes how
     * the link is drawn.
     */
    private val paymentAgreementClickSpan by lazy {
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                PaymentAgreementClickSpan(this@VipActivity).onClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false // 禁用下划线
            }
        }
    }
    /**
     * Same pattern as paymentAgreementClickSpan, delegating to AutoRenewalAgreementClickSpan for
     * the auto-renewal part of the agreement text.
     */
    private val autoRenewalAgreementClickSpan by lazy {
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                AutoRenewalAgreementClickSpan(this@VipActivity).onClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false // 禁用下划线
            }
        }
    }

    /**
     * 订阅计划列表的适配器
     */
    private val planListAdapter by lazy {
        // An item click first stores the index in the view model, so a later plan reload in
        // displaySubscribePlans reselects the same position. It then refreshes the highlight and
        // every view that depends on the plan.
        FullPageVipSubscribePlanListAdapter().also { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                adapter.getItem(position)?.let {
                    viewModel.setSelectedPlanIndex(position)
                    switchSubscribePlan(position, it)
                }
            }
        }
    }

    private val mExitVipListener = object : ExitVipListener {
        override fun onContinue() {
            binding.vvBg.run {
                viewModel.setPaySource(StringDecoder.decode("", ""))
                seekTo(viewModel.getVideoPosition())
                start()
            }
        }

        override fun onExit() {
            setResult(RESULT_CANCELED)
            finish()
        }

        override fun onPurchase() {
            binding.ivPurchaseNow.performClick()
        }
    }

    /**
     * Callbacks of ExitVipWithTryTimesDialog, which tryExitWithWatchedAdScenes opens.
     */
    private val mExitVipWithTryTimesListener = object : ExitVipWithTryTimesListener {
        // There are three cases. If the ad is loaded, it is shown behind a loading dialog with the
        // trial flag. If it is still loading, the handler only waits, because onAdLoaded will show
        // it. In any other state, such as failed, closed or never started, a fresh load is also
        // started.
        override fun onWatchAd() {
            if (tryoutAdState.getState() == AdState.LOADED) {
                showAdLoadingDialog(showTrial = true) {
                    tryoutAdWorker?.show(this@VipActivity)
                }
            } else {
                // Set before the load starts, so onAdLoaded sees the request and shows the ad.
                isWaitingForTryoutAd = true
                showAdLoadingDialog()
                if (tryoutAdState.getState() != AdState.LOADING) {
                    loadTryoutAd()
                }
            }
        }

        // tryExitWithWatchedAdScenes paused the video and saved its position, so playback resumes
        // from that point.
        override fun onContinue() {
            binding.vvBg.run {
                viewModel.setPaySource(StringDecoder.decode("", ""))
                seekTo(viewModel.getVideoPosition())
                start()
            }
        }

        // Finishes with RESULT_CANCELED, unlike the ad-closed path, which returns -1 together with
        // a boolean extra.
        override fun onExit() {
            setResult(RESULT_CANCELED)
            finish()
        }

        // Reuses the purchase button's click handler, so the same fast-click guard and purchase
        // checks apply.
        override fun onPurchase() {
            binding.ivPurchaseNow.performClick()
        }
    }

    /**
     * Posting delays the animation until layout has run. startVipRecordAnimator reads
     * measuredHeight, which is 0 before the banner is measured. An empty list hides the banner
     * instead.
     */
    private fun tryShowRecentVipRecordLamps(lamps: List<RecentVipRecordResponse.LampsBean>) {
        if (lamps.isEmpty()) {
            binding.clRecentVipRecord.visibility = View.GONE
            return
        }
        binding.clRecentVipRecord.post { startVipRecordAnimator(lamps) }
    }

    /**
     * Each cycle picks a random record, fills the banner and runs two 750 ms animators together.
     * When the second animator ends, it waits 3 s and calls itself again with the same list, so
     * the banner keeps cycling while the activity can reach RESUMED.
     */
    private fun startVipRecordAnimator(b: List<RecentVipRecordResponse.LampsBean>) {
        recordEnterAnimator?.cancel()
        recordMoveAnimator?.cancel()
        binding.clRecentVipRecord.visibility = View.VISIBLE
        // nextInt(size) returns 0 to size-1. An empty list would throw here, and
        // tryShowRecentVipRecordLamps returns before calling this when the list is empty.
        val bean = b[Random().nextInt(b.size)]
        GlideImageLoader.loadEmptyHead(
            this,
            bean.userHeadUrl,
            binding.ivRecentVipRecordHead,
            true,
            false
        )
        val userName = bean.userName
        binding.tvRecentVipRecordContent.text =
            userName.take(4) + "" + bean.timeMinutes + StringDecoder.decode("", "")
        binding.tvRecentVipRecordRight.text = StringDecoder.decode("", "") + bean.vipPackage
        // Read once per cycle and used as the end value of the second animator, so that animator
        // runs from 0 to the banner's own measured height on its decoded property.
        val c = binding.clRecentVipRecord.measuredHeight
        recordEnterAnimator = ObjectAnimator.ofFloat(
            binding.clRecentVipRecord,
            StringDecoder.decode("", ""),
            0f,
            1f
        ).apply {
            duration = 750
        }
        recordMoveAnimator = ObjectAnimator.ofFloat(
            binding.clRecentVipRecord,
            StringDecoder.decode("", ""),
            0f,
            c.toFloat()
        ).apply {
            duration = 750
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // launchWhenResumed suspends the 3 s wait while the activity is not resumed,
                    // so the loop pauses in the background and continues on return.
                    lifecycleScope.launchWhenResumed {
                        delay(3000)
                        startVipRecordAnimator(b)
                    }
                }
            })
        }
        val set = AnimatorSet()
        set.playTogether(recordEnterAnimator, recordMoveAnimator)
        set.start()
    }

    /**
     * Fills the rights gallery with the adapter's default items. The empty ItemDecoration adds no
     * offsets and draws nothing.
     */
    private fun setupGallery() {
        val gallery = binding.rvRightsAndInterestsGallery
        gallery.adapter = VipRightsAndInterestsGalleryAdapter(
            VipRightsAndInterestsGalleryAdapter.defaultItems()
        )
        gallery.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        gallery.setScrollSpeed(1, 0)
        gallery.start()
    }

    /**
     * 切换订阅计划，更新关联的UI以及支付方式
     */
    private fun switchSubscribePlan(i: Int, item: VIPSubscribePlanItem) {
        // The view model's selected plan is what the purchase handler and connectToPaymentChannel
        // read later, so it is set together with the visible highlight before the dependent views
        // are redrawn.
        planListAdapter.selectedPosition = i
        viewModel.setSelectedPlan(item)
        displayPaymentChannels(item)
        displayPaymentAgreement(item)
        displaySelectedVipSubscribePlanInfo(item)
    }

    /**
     * The tag appears only when complianceCopywrite has text, but it shows showTotalAmountStr. The
     * price comes from coupons.payPrice(item), so it reflects the coupon state the view model
     * holds for this plan.
     */
    private fun displaySelectedVipSubscribePlanInfo(item: VIPSubscribePlanItem) {
        binding.tvSelectedPlanSymbolRmb.visibility = View.VISIBLE
        binding.tvSelectedPlanTag.run {
            if (item.complianceCopywrite.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = item.showTotalAmountStr
            }
        }
        binding.tvSelectedPlanPrice.text = "${viewModel.coupons.payPrice(item)}"
        // The callback re-runs this method for the same plan, so changing the coupon redraws the
        // price, tag and coupon row. The ownedCoupons observer in initListener also calls this
        // method.
        VIPCouponSelectDialog.bindCouponRow(binding.tvCoupon, viewModel.coupons, item, supportFragmentManager) {
            displaySelectedVipSubscribePlanInfo(item)
        }
        binding.tvSelectedPlanSuffix.text = String.format(
            StringDecoder.decode("", ""),
            item.commodityName
        )
    }

    /**
     * With no agreement required, the checkbox drawable is removed and the view reads as plain
     * text; startPurchase skips the checked test in that case.
     */
    private fun updatePaymentAgreementButton() {
        binding.cbPaymentAgreement.run {
            if (viewModel.isPaymentAgreementRequired()) {
                setButtonDrawable(com.quaronia.finevideo.R.drawable.selector_vip_subscribe_plan_checkbox_full_page)
            } else {
                setButtonDrawable(null)
            }
        }
    }

    /**
     * Rebuilds the agreement line for the given plan. isContinuousMode compares commodityProperty
     * with a decoded constant. The purchase click handler uses the same comparison to decide
     * whether an unchecked box opens PaymentComplianceTipsDialog.
     */
    private fun displayPaymentAgreement(item: VIPSubscribePlanItem) {
        val isContinuousMode = item.commodityProperty == StringDecoder.decode("", "")
        updatePaymentAgreementButton()
        if (isContinuousMode) {
            binding.clAutoRenewalTips.visibility = View.VISIBLE
            binding.tvAutoRenewalTips.text = item.complianceCopywrite
        } else {
            binding.clAutoRenewalTips.visibility = View.GONE
        }
        val firstPartText = StringDecoder.decode("", "")
        // The agreement link text embeds the app name from resources between the decoded pieces,
        // so the clickable range changes with the app name.
        val paymentAgreementText = StringBuilder().run {
            append("")
            append(getString(com.quaronia.finevideo.R.string.app_name))
            append(StringDecoder.decode("", ""))
            toString()
        }
        val lastPartText = StringDecoder.decode("", "")

        // 构建 SpannableString
        val spannable = SpannableStringBuilder()

        // Continuous plans show three parts: the intro, the payment agreement and the auto-renewal
        // part. Other plans show only a prefix followed by the payment agreement.
        if (isContinuousMode) {
            spannable.append(firstPartText)
            spannable.append(paymentAgreementText)
            spannable.append(lastPartText)
        } else {
            // 非连续订阅模式，仅显示支付协议
            spannable.append(StringBuilder().run {
                append(StringDecoder.decode("", ""))
                append(paymentAgreementText)
                toString()
            })
        }

        // Span ranges come from indexOf on the assembled text rather than fixed offsets, so they
        // follow whatever the parts contain. The range from 0 to the agreement start colours
        // everything before the link: the intro in continuous mode, otherwise the prefix.
        if (spannable.contains(paymentAgreementText)) {
            spannable.setSpan(
                paymentAgreementClickSpan,
                spannable.indexOf(paymentAgreementText),
                spannable.indexOf(paymentAgreementText) + paymentAgreementText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置 paymentAgreementText 的颜色
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                spannable.indexOf(paymentAgreementText),
                spannable.indexOf(paymentAgreementText) + paymentAgreementText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置 firstPartText 的颜色
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                0,
                spannable.indexOf(paymentAgreementText),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }


        // The contains check keeps indexOf from returning -1, which setSpan would reject with an
        // exception.
        if (spannable.contains(lastPartText)) {
            // 设置点击事件
            spannable.setSpan(
                autoRenewalAgreementClickSpan,
                spannable.indexOf(lastPartText),
                spannable.indexOf(lastPartText) + lastPartText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 设置 TextView 的内容
        binding.cbPaymentAgreement.run {
            // A transparent highlight hides the tint that LinkMovementMethod shows while a link is
            // pressed.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance() // 如果有点击事件需要设置
            text = spannable
        }
    }

    /**
     * Decides what back and the close icon do. Without tryout, or for VIP users, normal back
     * handling runs. Otherwise the video position is saved and playback paused, then the branch is
     * chosen from the from type and the intent's extras.
     */
    private fun tryExitWithWatchedAdScenes() {
        if (!viewModel.isTryoutEnabled() || UserVipManager.isVip()) {
            super.handleBackPressed()
            return
        }
        binding.vvBg.run {
            viewModel.setVideoPosition(currentPosition)
            pause()
        }
        // 104 is the value startWithTryTimes stores. This branch opens the dialog by source and
        // does not preload the ad; onWatchAd loads it when tapped.
        if (viewModel.getFromType() == 104) {
            ExitVipWithTryTimesDialog.showWithSource(
                this,
                intent.getStringExtra(sourceExtra) ?: "",
                mExitVipWithTryTimesListener
            )
        } else if (viewModel.isTryoutEnabled() && intent.hasExtra(videoDetailExtra)) {
            // This branch opens the dialog with the passed video and starts loading the rewarded
            // ad right away, so the ad may be ready before the user taps watch.
            ExitVipWithTryTimesDialog.showWithVideo(
                this,
                intent.getSerializableExtra(videoDetailExtra) as VideoDetailResponse,
                mExitVipWithTryTimesListener
            )
            loadTryoutAd()
        } else {
            super.handleBackPressed()
        }
    }

    /**
     * Logs the back click, then uses the same exit path as the close icon, so system back and the
     * icon behave alike.
     */
    override fun handleBackPressed() {
        AnalyticsTracker.trackClick(
            sourcePageTag,
            StringDecoder.decode("", ""),
            viewModel.getSource()
        )
        tryExitWithWatchedAdScenes()
    }

    /**
     * The existence check runs on lifecycleScope's main dispatcher. Only a missing file causes
     * copyBackgroundVideoAssets to run on IO, and its result comes back through the BooleanRef's
     * element. If that result is false, neither the video nor the lifecycle observer is set up.
     */
    private fun initBackgroundVideo() {
        lifecycleScope.launch {
            val videoPath = viewModel.getBackgroundVideoPath()
            var isExists = File(videoPath).exists()
            if (!isExists) {
                withContext(Dispatchers.IO) {
                    isExists = Ref.BooleanRef().also { copyBackgroundVideoAssets(it) }.element
                }
            }
            if (isExists) {
                withContext(Dispatchers.Main) {
                    binding.vvBg.setVideoPath(viewModel.getBackgroundVideoPath())
                    // Restarting on completion makes the video loop.
                    binding.vvBg.setOnCompletionListener { binding.vvBg.start() }
                    binding.vvBg.start()
                    isVideoPrepared = true
                    // Adding the observer here, rather than at creation, ties pause and resume
                    // handling to a video that has a path set.
                    lifecycle.addObserver(playerLifecycleObserver)
                }
            }
        }
    }

    /**
     * The result arrives through getVersionConfigLiveData, which initListener observes to open
     * NewVersionDialog.
     */
    private fun ensureCheckVersion() {
        if (viewModel.needCheckVersion()) {
            viewModel.checkVersion()
        }
    }

    /**
     * Called from onAdShowed. It takes whatever activity is on top at that moment, which need not
     * be this one, builds the helper on it, and shows the ad as soon as the helper reports it
     * loaded. InteractiveAdDestroyer handles the close callback.
     */
    private fun checkShowInteractiveAd() {
        if (!UserVipManager.canShowInteractiveAd()) {
            return
        }
        val topActivity = ActivityUtils.getTopActivity()
        val helper = NiceTempAdHelper(topActivity, StringDecoder.decode("", ""))
        EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + topActivity)
        helper.closeCallback = {
            InteractiveAdDestroyer(helper)(it)
        }
        helper.loadedCallback = {
            helper.show()
        }
        helper.load()
    }

    /**
     * The field is cleared after dismissing, so later calls find nothing to dismiss a second time.
     */
    private fun dismissTemplateAdLoadingAnimationDialog(animateDismiss: Boolean) {
        adLoadingDialog?.dismiss(animateDismiss)
        adLoadingDialog = null
    }

    /**
     * initVIPSubscribePlanList runs before the fetches, so the plan adapter is attached to its
     * RecyclerView before any plan request is started.
     */
    override fun initData() {
        initVIPSubscribePlanList()
        viewModel.fetchSubscribePlans()
        viewModel.fetchRecentVipRecords()
        viewModel.fetchEvaluations()
        viewModel.coupons.fetchOwnedCoupons()
        initInputTvListener()
        initBackgroundVideo()
        setupGallery()
        checkOutOfTrialModeView()
        ensureCheckVersion()
    }

    /**
     * parseIntent runs first because the handlers and observers below read source and entry values
     * from the view model.
     */
    override fun initListener() {
        viewModel.parseIntent(intent)
        binding.ivCloseBtn.setOnClickListener {
            AnalyticsTracker.trackClick(
                sourcePageTag,
                StringDecoder.decode("", ""),
                viewModel.getSource()
            )
            tryExitWithWatchedAdScenes()
        }
        binding.ivPurchaseNow.setOnClickListener {
            // ClickGuard drops rapid repeat taps, so a quick double tap starts only one purchase
            // attempt.
            if (!ClickGuard.isFastClick()) {
                viewModel.trackPurchaseClick()
                viewModel.getSelectedPlan()?.let {
                    // For plans matching the continuous-mode constant, an unchecked agreement box
                    // opens PaymentComplianceTipsDialog with an InitListenerPurchaseAction for
                    // this activity. Other plans go straight to startPurchase, which still tests
                    // the box when isPaymentAgreementRequired is true. A null selected plan makes
                    // the tap do nothing after tracking.
                    if (it.commodityProperty == StringDecoder.decode("", "")) {
                        if (binding.cbPaymentAgreement.isChecked) {
                            startPurchase()
                        } else {
                            PaymentComplianceTipsDialog.show(this, InitListenerPurchaseAction(this))
                        }
                    } else {
                        startPurchase()
                    }
                }
            }
        }
        binding.ivAutoRenewalTips.setOnClickListener {
            AnalyticsTracker.trackElementClick(StringDecoder.decode("", ""))
            viewModel.getSelectedPlan()?.let {
                SimpleSubscribeRuleDialog.show(this, it.agreementDto)
            }
        }
        // Each new plan list re-renders the adapter and reselects the stored index.
        viewModel.getSubscribePlanLiveData().observe(this) {
            displaySubscribePlans(it)
        }
        // Null or empty lamp lists are ignored, so the banner keeps whatever visibility it already
        // has.
        viewModel.getRecentVipRecordLiveData().observe(this) { response ->
            if (response != null && !response.lamps.isEmpty()) {
                tryShowRecentVipRecordLamps(response.lamps)
            }
        }
        viewModel.getVersionConfigLiveData().observe(this) {
            showNewVersionDialog(it)
        }
        viewModel.getEvaluationLiveData().observe(this) {
            displaySubscribeEvaluationList(it)
        }
        // Owned coupons may arrive after the plans. Redrawing the selected plan's info at that
        // point updates the price and the coupon row.
        viewModel.coupons.ownedCoupons.observe(this) {
            viewModel.getSelectedPlan()?.let { plan -> displaySelectedVipSubscribePlanInfo(plan) }
        }
    }

    /**
     * An empty response clears the list and leaves the previous selection views as they were.
     * Otherwise the stored index must be below the new list's size; an index of 2 needs at least
     * three plans.
     */
    private fun displaySubscribePlans(response: VIPSubscribePlanResponse) {
        if (response.isEmpty()) {
            planListAdapter.setNewData(ArrayList())
            return
        }
        planListAdapter.setNewData(response)
        val item = response[viewModel.getSelectedPlanIndex()]
        switchSubscribePlan(viewModel.getSelectedPlanIndex(), item)
        // Posted so the plan views have been laid out and the top positions that showScrollGuide
        // compares are real.
        binding.rvSubscribePlan.post {
            showScrollGuide()
        }
    }

    /**
     * The activity passes itself as the launcher, so the dialog's buttons reach onConfirmUpdate
     * and onCancelUpdate.
     */
    private fun showNewVersionDialog(config: CheckVersionResponse.Config) {
        newVersionDialog = NewVersionDialog(this, config, StringDecoder.decode("", ""), this)
        newVersionDialog!!.showPopupWindow()
    }

    override fun initView() {
    }

    /**
     * Places the order for the selected plan. Channel 2 first checks that a decoded package is
     * installed and stops with a toast and a failed pay result if it is not. Any other channel
     * code goes straight to the order. Both paths build a FunctionInnerBuy.r2YV() model with the
     * commodity id, DYd(1) and the coupon id from orderCouponId, then call fy6 with the channel
     * number and success and failure lambdas.
     */
    private fun connectToPaymentChannel() {
        val item = viewModel.getSelectedPlan()
        item?.let { plan ->
            if (viewModel.getPayChannel() == 2) {
                viewModel.trackPayStart(
                    viewModel.coupons.payPrice(plan),
                    StringDecoder.decode("", ""),
                    plan.commodityName,
                    plan.commodityId
                )
                if (!AppUtils.isAppInstalled(StringDecoder.decode("", ""))) {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                    viewModel.trackPayResult(false, StringDecoder.decode("", ""))
                } else {
                    val subModel = FunctionInnerBuy.r2YV()
                    subModel.JA5(plan.commodityId)
                    subModel.DYd(1)
                    subModel.couponId = viewModel.coupons.orderCouponId(plan)
                    val buy = AccountManager.getInnerBuy()
                    // If getInnerBuy() returns null, no order is placed and no result callback
                    // runs, even though pay start has already been tracked.
                    buy?.fy6(this,
                        2,
                        subModel,
                        {
                            handlePurchaseSuccess()
                        },
                        { failResult ->
                            if (!isDestroyed && !isFinishing) {
                                mBuyVipCancelDialog.showWithPrice(viewModel.coupons.payPrice(plan))
                            }
                            viewModel.trackPayResult(false, failResult.getMessage())
                            EventTracker.log(
                                6,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "") + failResult.getMessage(),
                                null
                            )
                        })
                }
            } else {
                viewModel.trackPayStart(
                    viewModel.coupons.payPrice(plan),
                    StringDecoder.decode("", ""),
                    plan.commodityName,
                    plan.commodityId
                )
                val subModel = FunctionInnerBuy.r2YV()
                subModel.JA5(plan.commodityId)
                subModel.DYd(1)
                subModel.couponId = viewModel.coupons.orderCouponId(plan)
                val buy = AccountManager.getInnerBuy()
                buy?.fy6(this,
                    1,
                    subModel,
                    {
                        handlePurchaseSuccess()
                    },
                    { failResult ->
                        if (!isDestroyed && !isFinishing) {
                            mBuyVipCancelDialog.showWithPrice(viewModel.coupons.payPrice(plan))
                        }
                        viewModel.trackPayResult(false, failResult.getMessage())
                    })
            }
        }
    }

    /**
     * Makes the status bar transparent with light icons. keyboardEnable lets the bar library
     * adjust the layout when the soft keyboard appears.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(com.quaronia.finevideo.R.color.transparent)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * Feature-limit entries hide the subtitle instead. Otherwise the timer ticks at once and then
     * every 3 s, and the index wraps. With three subtitles it goes 1, 2, 0, 1, so a stored index
     * of 0 shows the second subtitle first. The subtitle list must not be empty.
     */
    private fun initInputTvListener() {
        if (viewModel.isFromFeatureLimit()) {
            binding.tvFeatureIntroSubtitle.visibility = View.GONE
            return
        }
        featureIntroDisposable?.dispose()
        // interval emits on an RxJava background scheduler, so observeOn(mainThread) is needed
        // before the TextView is touched.
        featureIntroDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewModel.apply {
                    if (getFeatureIntroIndex() != getFeatureIntroSubtitles().lastIndex) {
                        setFeatureIntroIndex(getFeatureIntroIndex() + 1)
                    } else {
                        setFeatureIntroIndex(0)
                    }
                }
                binding.tvFeatureIntroSubtitle.text =
                    viewModel.getFeatureIntroSubtitles()[viewModel.getFeatureIntroIndex()]
            }
    }

    /**
     * The state is PREPARING while the loader is built, then LOADING just before load(), and the
     * callbacks move it from there. Destroying the old worker first keeps a repeat load from
     * leaving two loaders reporting into the same state holder.
     */
    private fun loadTryoutAd() {
        tryoutAdWorker?.destroy()
        viewModel.trackTryoutAd(StringDecoder.decode("", ""))
        tryoutAdState.setState(AdState.PREPARING)
        tryoutAdWorker = AdLoader2(this,
            AdRequest(
                AdProductIdConst.vipRetainDialogVideoAdId
            ), AdContainer().apply {
                setTag(sourcePageTag)
            }, object : AdListener {
                override fun onAdShowed() {
                    EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    // A shown ad also turns on the reward tip and may trigger the interactive ad
                    // through checkShowInteractiveAd.
                    tryoutAdState.setState(AdState.SHOWED)
                    setAdHeaderRewardTipView()
                    checkShowInteractiveAd()
                }

                override fun onAdShowFailed() {
                    EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    tryoutAdState.setState(AdState.SHOW_FAILED)
                    setAdHeaderRewardTipView(true)
                }

                // Closing the rewarded ad tells the view model the tryout ad ended. It then
                // finishes the screen with result -1 and a boolean extra set to true, so the
                // caller can tell it apart from a plain cancel.
                override fun onAdClosed() {
                    EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    setAdHeaderRewardTipView(true)
                    tryoutAdState.setState(AdState.CLOSED)
                    viewModel.onTryoutAdClosed()
                    val data = Intent()
                    data.putExtra(StringDecoder.decode("", ""), true)
                    setResult(-1, data)
                    finish()
                }

                // The toast is skipped when ChannelConfig.isDisabled() is true. The loading dialog
                // is closed without animation, so a waiting user is not left looking at it.
                override fun onAdFailed(errorMsg: String?) {
                    viewModel.trackAdError(StringDecoder.decode("", ""), errorMsg)
                    EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorMsg)
                    tryoutAdState.setState(AdState.LOAD_FAILED)
                    if (!ChannelConfig.isDisabled()) {
                        ToastUtils.showShort(StringDecoder.decode("", ""))
                    }
                    dismissTemplateAdLoadingAnimationDialog(false)
                }

                override fun onAdLoaded() {
                    EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    tryoutAdState.setState(AdState.LOADED)
                    // Only a user who tapped watch before loading finished gets the ad shown here.
                    // A preload from tryExitWithWatchedAdScenes just records LOADED and waits for
                    // onWatchAd.
                    if (!isWaitingForTryoutAd) return
                    isWaitingForTryoutAd = false
                    showAdLoadingDialog(true) {
                        tryoutAdWorker?.show(this@VipActivity)
                    }
                }

                override fun onSkippedVideo() {
                    // The skipped flag is stored separately and leaves the current state as it is.
                    tryoutAdState.setSkipped(true)
                    EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onVideoFinished() {
                    EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    tryoutAdState.setState(AdState.VIDEO_FINISHED)
                    setAdHeaderRewardTipView(true)
                }

                override fun onRewardFinish() {
                    setAdHeaderRewardTipView(true)
                }

                // The reported message is the decoded prefix, the error code, a decoded separator
                // and the error message. With a null error, both values print as null.
                override fun onAdError(error: AdError?) {
                    viewModel.trackAdError(
                        StringDecoder.decode("", ""),
                        "${StringDecoder.decode("", "")}${error?.errorCode()}${StringDecoder.decode("", "")}${error?.errorMessage()}"
                    )
                }
            })
        tryoutAdState.setState(AdState.LOADING)
        tryoutAdWorker?.load()
    }

    /**
     * Checks run in order: the agreement checkbox when one is required, then login when the
     * channel config requires login before paying, which opens LoginActivity. Only after both pass
     * is the order placed and the view model marked as pay started.
     */
    internal fun startPurchase() {
        AccountManager.trackEvent(10965, StringDecoder.decode("", ""))
        if (viewModel.isPaymentAgreementRequired()) {
            if (!binding.cbPaymentAgreement.isChecked) {
                ToastUtils.showShort(
                    getString(com.quaronia.finevideo.R.string.please_read_and_agree_payment_agreement)
                )
                return
            }
        }
        if (ChannelConfig.isLoginRequiredBeforePay() && !UserVipManager.isLogin()) {
            ToastHelper.show(com.quaronia.finevideo.R.string.please_login, this)
            LoginActivity.startNoClose(this)
            return
        }
        connectToPaymentChannel()
        viewModel.setPayStarted(true)
    }

    /**
     * Runs only for feature-limit entries. fromType 8 with the free trial already used shows the
     * out-of-trial image; any other case shows the VIP-only image. After a 1 s delay the image
     * animates a decoded property from 1 to 0 over 1 s, then is hidden.
     */
    private fun checkOutOfTrialModeView() {
        if (!viewModel.isFromFeatureLimit()) return
        lifecycleScope.launch {
            val isOutOfTrialSource = viewModel.getFromType() == 8
            val imageRes = if (UserVipManager.isFreeTrialUsed() && isOutOfTrialSource) {
                com.quaronia.finevideo.R.mipmap.img_activity_vip_toast_out_of_trial
            } else {
                com.quaronia.finevideo.R.mipmap.img_activity_vip_toast_vip_only
            }
            val ivToastContainer = binding.ivToastContainer
            ivToastContainer.setImageResource(imageRes)
            ivToastContainer.visibility = View.VISIBLE
            val animator = ObjectAnimator.ofFloat(ivToastContainer, StringDecoder.decode("", ""), 1f, 0f)
            animator.duration = 1000
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    ivToastContainer.visibility = View.GONE
                }
            })
            animator.startDelay = 1000
            animator.start()
        }
    }

    /**
     * Does nothing unless the reward-tip AB switch is on. The tag is the class simple name plus a
     * decoded suffix, so show and hide address the same tip. The default false shows the tip when
     * the ad is shown; true hides it on close, show failure, video end or reward finish.
     */
    private fun setAdHeaderRewardTipView(isAdClosed: Boolean = false) {
        if (!AbTestSwitches.isRewardTipEnabled()) return
        lifecycleScope.launch {
            val businessTag = this@VipActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(businessTag)
            } else {
                AdLogger2.showRewardTip(businessTag)
            }
        }
    }

    /**
     * Continuing sets a decoded pay source and clicks the purchase button again, so every check
     * runs again. Declining resets the pay source to this page's tag.
     */
    override fun onBuyVipCancelDialogResult(continueBuy: Boolean) {
        if (continueBuy) {
            viewModel.setPaySource(StringDecoder.decode("", ""))
            binding.ivPurchaseNow.performClick()
        } else {
            viewModel.setPaySource(sourcePageTag)
        }
    }

    /**
     * 根据订阅计划配置支付方式
     */
    private fun displayPaymentChannels(item: VIPSubscribePlanItem) {
        // Resets both rows and boxes first, so a plan without channels shows neither and keeps no
        // earlier selection. The first listed channel becomes the default. A plan whose only
        // channel is 1 hides llPaymentContainer but makes both rows visible. Otherwise the
        // container is shown, and each listed code 1 or 2 shows its row and checks it if it is the
        // default; other codes are ignored. For example, channels [2, 1] give default 2, show the
        // gap and both rows, and check cbPaymentAlipay.
        val payChannel = item.payChannel
        binding.clPaymentAlipay.visibility = View.GONE
        binding.clPaymentWechat.visibility = View.GONE
        binding.cbPaymentAlipay.isChecked = false
        binding.cbPaymentWechat.isChecked = false
        if (payChannel.isEmpty()) {
            return
        }
        val defaultPaymentChannel = payChannel[0].channelCode
        viewModel.setPayChannel(defaultPaymentChannel)
        viewModel.setSinglePayChannel(payChannel.size == 1)
        if (viewModel.isSinglePayChannel() && payChannel[0].channelCode == 1) {
            binding.llPaymentContainer.visibility = View.GONE
            binding.clPaymentAlipay.visibility = View.VISIBLE
            binding.clPaymentWechat.visibility = View.VISIBLE
        } else {
            binding.llPaymentContainer.visibility = View.VISIBLE
            binding.viewMultiPaymentGap.visibility =
                if (viewModel.isSinglePayChannel()) View.GONE else View.VISIBLE
            payChannel.forEach {
                when (it.channelCode) {
                    1 -> {
                        binding.clPaymentWechat.visibility = View.VISIBLE
                        if (defaultPaymentChannel == 1) {
                            binding.cbPaymentWechat.isChecked = true
                        }
                    }

                    2 -> {
                        binding.clPaymentAlipay.visibility = View.VISIBLE
                        if (defaultPaymentChannel == 2) {
                            binding.cbPaymentAlipay.isChecked = true
                        }
                    }
                }
            }
        }
        // The two boxes act as a radio pair. With several channels, clicking the unselected box
        // switches the channel and unchecks the other. Clicking the current box, or any box when
        // there is a single channel, checks it again, because the CheckBox click would otherwise
        // have toggled it off.
        binding.cbPaymentAlipay.setOnClickListener {
            if (!viewModel.isSinglePayChannel() && viewModel.getPayChannel() != 2) {
                binding.cbPaymentWechat.isChecked = false
                viewModel.setPayChannel(2)
            } else {
                binding.cbPaymentAlipay.isChecked = true
            }
        }
        // A tap on the row forwards to the checkbox, so it follows the same radio rules.
        binding.clPaymentAlipay.setOnClickListener { binding.cbPaymentAlipay.performClick() }
        binding.cbPaymentWechat.setOnClickListener {
            if (!viewModel.isSinglePayChannel() && viewModel.getPayChannel() != 1) {
                binding.cbPaymentAlipay.isChecked = false
                viewModel.setPayChannel(1)
            } else {
                binding.cbPaymentWechat.isChecked = true
            }
        }
        binding.clPaymentWechat.setOnClickListener { binding.cbPaymentWechat.performClick() }
    }

    /**
     * Handles only request 1026 returning RESULT_OK. A true boolean under the decoded key finishes
     * at once. Otherwise the screen finishes only when login before pay is not required, so in
     * login-first configurations the user stays on the screen to buy.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (1026 != requestCode || Activity.RESULT_OK != resultCode) {
            return
        }
        if (data != null) {
            val closeVipActivity = data.hasExtra(StringDecoder.decode("", "")) &&
                    data.getBooleanExtra(StringDecoder.decode("", ""),
                        false)
            if (closeVipActivity) {
                finish()
                return
            }
        }
        if (!ChannelConfig.isLoginRequiredBeforePay()) {
            finish()
        }
    }

    /**
     * Stops the subtitle timer, the banner animators and the rewarded-ad loader, and marks the ad
     * state DESTROYED for any later check.
     */
    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        if (pendingDisposable?.isDisposed == true) {
            pendingDisposable?.dispose()
            pendingDisposable = null
        }
        featureIntroDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            featureIntroDisposable = null
        }
        recordMoveAnimator?.cancel()
        recordEnterAnimator?.cancel()
        tryoutAdWorker?.destroy()
        tryoutAdState.setState(AdState.DESTROYED)
    }

    /**
     * 在选中套餐上方显示滑动引导动画，用户向下滑动后隐藏
     */
    private fun showScrollGuide() {
        // Does nothing once the preference flag is set. If the plan info starts at least 50 dp
        // below the rights section, the flag is stored and no guide appears. Otherwise a looping
        // Lottie view is added above clSelectedPlanInfo at the right edge. The first downward
        // scroll hides it, stops its animation and stores the flag.
        if (PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false)) return
        // 间距足够时不显示引导
        if (binding.clSelectedPlanInfo.top - binding.flRightsAndInterests.top >= DensityUtils2.dp2px(50, this)) {
            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), true)
            return
        }
        val view = LottieAnimationView(this).apply {
            id = View.generateViewId()
            adjustViewBounds = true
            setAnimation(StringDecoder.decode("", ""))
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }.let {
            // The guide is 158 × 34 dp; setMargins takes left, top, right, bottom, so it gets 12
            // dp from the right edge and 14 dp above the plan info.
            val params = ConstraintLayout.LayoutParams(DensityUtils2.dp2px(158, this), DensityUtils2.dp2px(34, this))
            params.setMargins(0, 0, DensityUtils2.dp2px(12, this), DensityUtils2.dp2px(14, this))
            binding.clVip.addView(it, params)
            it
        }
        // The view is added before clone, so the cloned set includes it. applyTo then writes back
        // every existing constraint plus the two new connections.
        ConstraintSet().let {
            it.clone(binding.clVip)
            it.connect(view.id, ConstraintSet.BOTTOM, binding.clSelectedPlanInfo.id, ConstraintSet.TOP)
            it.connect(view.id, ConstraintSet.RIGHT, binding.clVip.id, ConstraintSet.RIGHT)
            it.applyTo(binding.clVip)
        }
        binding.nsView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false)) {
                return@OnScrollChangeListener
            }
            // A rising scrollY means the user scrolled down. Upward scrolls and unchanged
            // positions keep the guide.
            if (scrollY <= oldScrollY) return@OnScrollChangeListener
            view.visibility = View.GONE
            view.cancelAnimation()
            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), true)
        })
    }

    /**
     * A horizontal list. bindToRecyclerView links the adapter to this list, and the same adapter
     * is then set on it.
     */
    private fun initVIPSubscribePlanList() {
        binding.rvSubscribePlan.run {
            addItemDecoration(SubscribePlanItemDecoration(this, this@VipActivity))
            layoutManager = LinearLayoutManager(this@VipActivity, RecyclerView.HORIZONTAL, false)
            planListAdapter.bindToRecyclerView(this)
            adapter = planListAdapter
        }
    }

    /**
     * Binds the vertical evaluation list with a 1 dp divider in a decoded colour and replaces its
     * data with the given items.
     */
    private fun displaySubscribeEvaluationList(list: List<VipSubscribeEvaluationItem>) {
        binding.rvEvaluation.run {
            addItemDecoration(
                VipSubscribeEvaluationDividerItemDecoration(
                    DensityUtils2.dp2px(1, context),
                    Color.parseColor(StringDecoder.decode("", ""))
                )
            )
            layoutManager = LinearLayoutManager(this@VipActivity, RecyclerView.VERTICAL, false)
            evaluationAdapter.bindToRecyclerView(this)
            adapter = evaluationAdapter
            evaluationAdapter.setNewData(list)
        }
    }

    /**
     * Replaces any open loading dialog with a new one. The action is handed to
     * TemplateAdLoadingAnimationDialog, and the ad show calls are passed in here.
     */
    private fun showAdLoadingDialog(showTrial: Boolean = false, action: () -> Unit = {}) {
        dismissTemplateAdLoadingAnimationDialog(false)
        adLoadingDialog = TemplateAdLoadingAnimationDialog(this, showTrial, action)
        adLoadingDialog!!.showPopupWindow()
    }

    /**
     * Ignored once the activity is finishing or destroyed. RESULT_OK is set before the dialog
     * appears, so the caller sees success however the screen is left, and refreshVipState(true)
     * asks the view model to update membership.
     */
    private fun handlePurchaseSuccess() {
        if (isDestroyed || isFinishing) {
            return
        }
        setResult(RESULT_OK)
        viewModel.refreshVipState(true)
        BuyVipSuccessDialog(this,
            false,
            object : BuyVipSuccessDialog.Launcher {
                override fun onConfirm() {
                    // Confirming opens LoginActivity when UserVipManager.needLogin(true) is true
                    // and finishes otherwise. Either way, event 10002 is then posted on EventBus.
                    if (UserVipManager.needLogin(true)) {
                        LoginActivity.startNoClose(this@VipActivity)
                    } else {
                        finish()
                    }
                    EventBus.getDefault().post(Event<Any>(10002))
                }
            }).showPopupWindow()
    }

    /**
     * Steps in order: refuse while UpdateApkService is running; dismiss if the config lacks a
     * download URL or version name; if the versioned APK exists and its digest, without newlines,
     * equals apkMd5, install it directly; otherwise start UpdateApkService with the URL, digest
     * and path.
     */
    override fun onConfirmUpdate() {
        if (ServiceUtils.isServiceRunning(UpdateApkService::class.java)) {
            ToastHelper.show(StringDecoder.decode("", ""), this)
            return
        }
        if (StringUtils2.isNotEmpty(viewModel.getVersionConfig()?.downUrl).not() ||
            StringUtils2.isNotEmpty(viewModel.getVersionConfig()?.versionName).not()
        ) {
            newVersionDialog?.dismiss()
            return
        }
        // For forced updates (forceUpdate == 1), the dialog stays open after either installing or
        // starting the download.
        val isForce = viewModel.getVersionConfig()?.forceUpdate == 1
        val filePath = FileUtils.getApkPath(viewModel.getVersionConfig()?.versionName!!)
        val apkFile = File(filePath)
        if (!TextUtils.isEmpty(viewModel.getVersionConfig()?.apkMd5) && apkFile.exists()) {
            val apkInfo = apkFile.computeFileDigest()
            // Newlines are stripped before the digest is compared with apkMd5.
            val md5 = apkInfo!!.replace("\n", "")
            if (viewModel.getVersionConfig()?.apkMd5 == md5) {
                FileUtils.installApk(
                    this,
                    filePath
                )
                if (!isForce) {
                    newVersionDialog?.dismiss()
                }
                return
            }
        }
        ToastHelper.show(StringDecoder.decode("", ""), this)
        val intent = Intent(this, UpdateApkService::class.java)
        intent.putExtra(StringDecoder.decode("", ""), viewModel.getVersionConfig()?.downUrl)
        intent.putExtra(StringDecoder.decode("", ""), viewModel.getVersionConfig()?.apkMd5)
        intent.putExtra(StringDecoder.decode("", ""), FileUtils.getApkPath(viewModel.getVersionConfig()?.versionName!!))
        startService(intent)
        if (isForce) {
            return
        }
        newVersionDialog?.dismiss()
    }

    /**
     * exitApp ends the whole app through AppContext; otherwise only the dialog is closed.
     */
    override fun onCancelUpdate(exitApp: Boolean) {
        if (exitApp) {
            AppContext.getInstance().exitApp()
        } else {
            newVersionDialog?.dismiss()
        }
    }

    /** 近期购买记录是否正显示着，playRecentVipRecord 据此交替显示与收起 */
    internal var isTryoutAdShown = false

    /** 近期购买记录，playRecentVipRecord 收起前等它到来 */
    internal val mConsumeRecordSharedFlow = MutableSharedFlow<RecentVipRecordResponse>()

    /**
     * Static entry points that other screens call. Each builds an intent for VipActivity and
     * starts it for a result, so onActivityResult in the caller receives the codes set here.
     */
    companion object Launcher {
        @JvmField
        val sourcePageTag = StringDecoder.decode("", "")
        @JvmField
        val extraTag = StringDecoder.decode("", "")
        @JvmField
        val videoDetailExtra = StringDecoder.decode("", "")
        @JvmField
        val sourceExtra = StringDecoder.decode("", "")
        @JvmField
        val extraSubtype = StringDecoder.decode("", "")
        @JvmField
        val extraFlag = StringDecoder.decode("", "")

        // modelId, modelAuthor and sourceSubtype are put only when non-null, and isOriginal only
        // when it is at least 0, so the default -1 means absent. sourceFlag is always put, and
        // productCopywritingVersion is put even when null.
        fun start(
            activity: Activity,
            modelId: String?,
            requestCode: Int,
            modelAuthor: String? = null,
            isOriginal: Int = -1,
            sourceSubtype: String? = null,
            sourceFlag: String,
            productCopywritingVersion: String? = null
        ) {
            val intent = Intent(activity, VipActivity::class.java)
            modelId?.let { intent.putExtra(StringDecoder.decode("", ""), it) }
            modelAuthor?.let {
                intent.putExtra(
                    StringDecoder.decode("", ""),
                    it
                )
            }
            sourceSubtype?.let { intent.putExtra(StringDecoder.decode("", ""), it) }
            if (isOriginal >= 0) {
                intent.putExtra(StringDecoder.decode("", ""), isOriginal)
            }
            intent.putExtra(StringDecoder.decode("", ""), sourceFlag)
            intent.putExtra(StringDecoder.decode("", ""), productCopywritingVersion)
            activity.startActivityForResult(intent, requestCode)
        }


        // Puts the VideoDetailResponse as a Serializable extra, together with two booleans set to
        // true and the two source strings.
        fun startFromVideoDetail(
            activity: Activity,
            videoDetail: VideoDetailResponse,
            requestCode: Int,
            source: String,
            mineSource: String
        ) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.putExtra(StringDecoder.decode("", ""), videoDetail)
            intent.putExtra(StringDecoder.decode("", ""), source)
            intent.putExtra(StringDecoder.decode("", ""), mineSource)
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, VipActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        // Puts 104 under a decoded key; this is the same value tryExitWithWatchedAdScenes compares
        // getFromType() against to open the try-times dialog by source.
        fun startWithTryTimes(
            activity: Activity,
            fromSource: String,
            requestCode: Int,
            isFromTaskCenter: Boolean
        ) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.putExtra(StringDecoder.decode("", ""), fromSource)
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.putExtra(StringDecoder.decode("", ""), isFromTaskCenter)
            intent.putExtra(StringDecoder.decode("", ""), 104)
            intent.setClass(activity, VipActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        // Passes the ad error message, the source, a true flag and the integer subtype as extras.
        fun startWithAdError(activity: Activity, errorMsg: String, source: String, requestCode: Int, extraSubtype: Int) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), errorMsg)
            intent.putExtra(StringDecoder.decode("", ""), source)
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.putExtra(StringDecoder.decode("", ""), extraSubtype)
            intent.setClass(activity, VipActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
