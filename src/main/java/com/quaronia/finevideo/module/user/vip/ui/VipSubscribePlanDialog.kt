/*
 * Shows a bottom sheet that lists VIP subscription plans, lets the user pick a plan, a payment
 * channel and a coupon, and starts payment through VipSubscribePlanViewModel, with an optional
 * free path unlocked by watching an interstitial ad. setupViews reads the arguments, binds views,
 * wires click listeners and LiveData observers, then asks the view model to fetch plans and
 * coupons, and the observers feed results into onPlansLoaded, selectPlan and bindPaymentChannels.
 * In mode 2 the ad is loaded up front, and its listener callbacks write adStateHolder, which
 * tryShowRewardAd and checkAdCompletion read to show, wait, reload or close. dismissResult is
 * shared by the purchase path, the ad path and the dismiss listener, which reports it and offers a
 * coupon only when neither flag was set.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.BuildConfig
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.DialogVipSubscribePlanBinding
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper
import com.quaronia.finevideo.module.user.vip.vm.VipSubscribePlanViewModel
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.widget.dialog.BuyVipCancelDialog
import kotlinx.coroutines.launch
import unnamed.AbTestSwitches
import unnamed.AccountManager
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdLogger2
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AnalyticsTracker
import unnamed.ChannelConfig
import unnamed.ClickGuard
import unnamed.DismissState
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.DensityUtils2
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * getLayoutId returns layoutResId and setupViews binds the inflated root with
 * DialogVipSubscribePlanBinding, so any other layout passed here must contain the same view ids.
 */
class VipSubscribePlanDialog(
    @LayoutRes private val layoutResId: Int = R.layout.dialog_vip_subscribe_plan,
) : BaseBottomSheetFragment() {

    companion object {
        /**
         * Shared page name for the page-show event in setupViews and the page-click events from
         * the free-make and purchase buttons.
         */
        private val analyticsPageName = StringDecoder.decode("", "")

        /**
         * The callback and both tip flags are set as plain fields, not put in the Bundle, so a
         * fragment the system recreates from its arguments gets the defaults for them; every other
         * value goes into the arguments that setupViews reads back.
         */
        fun newInstance(
            mode: Int,
            trackInfo: VideoEffectTrackInfo?,
            trackSource: String = "",
            productKey: String = "",
            dismissCallback: ((dismissState: DismissState) -> Unit)? = null,
            centerTipEnabled: Boolean = false,
            sideTipEnabled: Boolean = false,
            sourceIndex: Int = -1,
            productCode: String? = null,
            activityCode: String? = null,
            fromPage: String? = null,
        ): VipSubscribePlanDialog {
            val vipPayDialog = VipSubscribePlanDialog()
            vipPayDialog.dismissCallback = dismissCallback
            vipPayDialog.centerTipEnabled = centerTipEnabled
            vipPayDialog.sideTipEnabled = sideTipEnabled
            val bundle = Bundle().apply {
                putInt(StringDecoder.decode("", ""), mode)
                putSerializable(StringDecoder.decode("", ""), trackInfo)
                putString(StringDecoder.decode("", ""), trackSource)
                putString(StringDecoder.decode("", ""), productKey)
                putString(StringDecoder.decode("", ""), productCode)
                putString(StringDecoder.decode("", ""), activityCode)
                putString(StringDecoder.decode("", ""), fromPage)
                // Read back in setupViews with the same -1 default, so a missing value and the
                // default match.
                putInt(StringDecoder.decode("", ""), sourceIndex)
            }
            vipPayDialog.arguments = bundle
            return vipPayDialog
        }
    }

    /**
     * Holds the interstitial ad state: the AdListener callbacks write it, and tryShowRewardAd and
     * checkAdCompletion read it to pick the next step.
     */
    private val adStateHolder = AdStateHolder()

    /**
     * Only the value 2 makes setupFreeMakeButton show the free-make button and start loading the
     * ad.
     */
    private var mode = 0

    private var trackInfo: VideoEffectTrackInfo? = null

    /**
     * 是否是单个支付方式
     */
    private var singleChannel = true

    /**
     * Replaced on every loadInterstitialAd call, which destroys the previous loader first;
     * onDetach destroys the current one.
     */
    private var rewardAdLoader: AdLoader2? = null

    /**
     * Invoked with dismissResult on every dismiss, before the coupon offer, so the caller sees
     * whether the user confirmed or finished.
     */
    private var dismissCallback: ((dismissState: DismissState) -> Unit)? = null

    /**
     * Gates the tip updates in the ad callbacks; the ad states are still recorded when it is
     * false.
     */
    private var adRequired = true

    /**
     * Passed to viewModel.setPayFlags and checked before sideTipEnabled in updateFreeTryText.
     */
    private var centerTipEnabled = false

    private var sideTipEnabled = false

    private var productCode: String? = null

    private var activityCode: String? = null

    lateinit var viewModel: VipSubscribePlanViewModel

    lateinit var binding: DialogVipSubscribePlanBinding

    /**
     * Set as the tag on the AdContainer of each interstitial ad load.
     */
    private var productKey = ""

    /**
     * Read by the lazy buyVipCancelDialog on its first use and passed to every analytics call in
     * this dialog.
     */
    internal var trackSource = ""

    private var sourceIndex = -1

    private var fromPage: String? = null

    /**
     * isConfirmed is set by onCancelFlagChanged and isFinished by dismissWithResult; the dismiss
     * listener reads both.
     */
    private val dismissResult = DismissState()

    override fun getThemeStyle(): Int {
        return DensityUtils2.getDialogStyle()
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    /**
     * Order matters: the arguments are read first because recordPageSource, the free-make setup
     * and updateFreeTryText use them, and the observers in bindViewListeners are registered before
     * the fetch calls so the results reach the views.
     */
    override fun setupViews() {
        arguments?.let {
            mode = it.getInt(StringDecoder.decode("", ""))
            val serializable = it.getSerializable(StringDecoder.decode("", ""))
            if (serializable != null) {
                // The cast throws ClassCastException if the stored value is not a
                // VideoEffectTrackInfo; an absent key leaves trackInfo null.
                trackInfo = serializable as VideoEffectTrackInfo
            }
            // Every string argument ends up non-null: the two-argument getString and the elvis
            // fallbacks both turn a missing or null value into "".
            productKey = it.getString(StringDecoder.decode("", ""), "")
            trackSource = it.getString(StringDecoder.decode("", "")) ?: ""
            sourceIndex = it.getInt(StringDecoder.decode("", ""), -1)
            productCode = it.getString(StringDecoder.decode("", "")) ?: ""
            activityCode = it.getString(StringDecoder.decode("", "")) ?: ""
            fromPage = it.getString(StringDecoder.decode("", "")) ?: ""
        }

        // getRootView() must already be non-null here, or the !! throws before any view is wired.
        binding = DialogVipSubscribePlanBinding.bind(getRootView()!!)

        viewModel =
            ViewModelProvider(this)[VipSubscribePlanViewModel::class.java]

        // The flags are pushed before fetchPlanList so the view model holds them when the plans
        // arrive.
        viewModel.setPayFlags(centerTipEnabled, sideTipEnabled)
        viewModel.recordPageSource(trackInfo, trackSource)

        // The listener runs on every dismiss, whether from the close button, a confirmed purchase
        // or a finished ad.
        setDismissListener(object : BaseBottomSheetFragment.DismissListener() {
            override fun dismiss() {
                dismissCallback?.invoke(dismissResult)
                // 没有购买就关掉了弹窗：领一张券，领到了就提示
                val host = getHostActivity()
                // A coupon is offered only when the host activity is still there and the dialog
                // closed without a confirmed purchase or a finished ad, for example the user
                // tapping the close button.
                if (host != null && !dismissResult.isConfirmed && !dismissResult.isFinished) {
                    viewModel.gainCoupon { GainVIPCouponDialog(host, it).showPopupWindow() }
                }
            }
        })

        setupFreeMakeButton()
        setupPlanList()
        bindViewListeners()

        // Results come back through the observers registered in bindViewListeners:
        // vipSubscribeListData reaches onPlansLoaded and ownedCoupons re-runs selectPlan.
        viewModel.fetchPlanList()
        viewModel.fetchOwnedCoupons()

        trackInfo?.let {
            AnalyticsTracker.trackPageShow(
                analyticsPageName,
                trackSource,
                it
            )
        }

        updateFreeTryText()
    }

    /**
     * Lazy, so the activity is required only on first use and the value of trackSource at that
     * moment is the one kept.
     */
    private val buyVipCancelDialog by lazy {
        BuyVipCancelDialog(
            requireActivity(), BuyVipCancelListener(this@VipSubscribePlanDialog), trackSource
        )
    }

    /**
     * One adapter is shared by setupPlanList, onPlansLoaded and selectPlan.
     */
    private val planAdapter by lazy {
        DialogVipSubscribePlanListAdapter()
    }

    /**
     * The same span instance is attached to each new builder that bindAgreementText creates.
     */
    private val paymentAgreementSpan by lazy {
        PaymentAgreementClickSpan(this@VipSubscribePlanDialog)
    }

    private val autoRenewalSpan by lazy {
        AutoRenewalAgreementClickSpan(this@VipSubscribePlanDialog)
    }

    /**
     * Called from setupFreeMakeButton, from tryShowRewardAd when the ad is unavailable on a
     * non-eligible channel, and from checkAdCompletion when the ad was closed too early.
     */
    private fun loadInterstitialAd() {
        rewardAdLoader?.destroy()

        trackAdEvent(
            StringDecoder.decode("", "")
        )

        // PREPARING is set before the loader exists and LOADING just before load(), so a free-make
        // tap in between is not treated as LOADING.
        adStateHolder.setState(AdState.PREPARING)

        val adContainer = AdContainer()
        adContainer.setTag(productKey)

        rewardAdLoader = AdLoader2(
            requireActivity(),
            AdRequest(AdProductIdConst.VIP_PLAN_INTERSTITIAL.productId),
            adContainer,
            object : AdListener {

                override fun onAdLoaded() {
                    EventTracker.track(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.LOADED)
                }

                // Once the ad is showing, the side and center tips are turned off and the reward
                // tip is logged as shown; the interactive ad is then started whatever adRequired
                // is.
                override fun onAdShowed() {
                    EventTracker.track(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.SHOWED)
                    if (adRequired) {
                        showAdSideTip(false)
                        showAdCenterTip(false)
                        showAdRewardTip()
                    }
                    showInteractiveAd()
                }

                // A failed show restores all three tips and sets SHOW_FAILED, so the next
                // free-make tap goes to the else branch of tryShowRewardAd.
                override fun onAdShowFailed() {
                    EventTracker.track(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    ToastUtils.showShort(
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.SHOW_FAILED)
                    if (adRequired) {
                        showAdSideTip(true)
                        showAdCenterTip(true)
                        showAdRewardTip(true)
                    }
                }

                // onRewardFinish and onVideoFinished both set VIDEO_FINISHED and restore the tips
                // in the same way.
                override fun onRewardFinish() {
                    EventTracker.track(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    if (adRequired) {
                        showAdSideTip(true)
                        showAdCenterTip(true)
                        showAdRewardTip(true)
                    }
                }

                fun onRewardReady() {
                    showAdRewardTip(true)
                }

                override fun onVideoFinished() {
                    EventTracker.track(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    if (adRequired) {
                        showAdSideTip(true)
                        showAdCenterTip(true)
                        showAdRewardTip(true)
                    }
                }

                // A skip only sets the skipped flag and leaves the state as it is; what the skip
                // means is decided in checkAdCompletion when the ad closes.
                override fun onSkippedVideo() {
                    adStateHolder.setSkipped(true)
                    EventTracker.track(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }

                // After CLOSED is recorded, checkAdCompletion either dismisses with a finished
                // result or warns and reloads.
                override fun onAdClosed() {
                    EventTracker.track(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.CLOSED)
                    if (adRequired) {
                        showAdSideTip(true)
                        showAdCenterTip(true)
                        showAdRewardTip(true)
                    }
                    checkAdCompletion()
                }

                // LOAD_FAILED sends the next tap to the else branch of tryShowRewardAd; the toast
                // appears only on non-eligible channels, and there tryShowRewardAd reloads instead
                // of granting the free path.
                override fun onAdFailed(msg: String?) {
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        msg
                    )
                    EventTracker.track(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + msg
                    )
                    // The toast is shown only when ChannelConfig.isEligibleChannel() returns
                    // false; otherwise the failure is just recorded.
                    adStateHolder.setState(AdState.LOAD_FAILED)
                    if (!ChannelConfig.isEligibleChannel()) {
                        ToastUtils.showShort(
                            StringDecoder.decode("", "")
                        )
                    }
                }

                // Only reports the error code and message; adStateHolder is not changed here.
                override fun onAdError(adError: AdError?) {
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + adError?.errorCode() + StringDecoder.decode(
                            "",
                            ""
                        ) + adError?.errorMessage()
                    )
                }

            })

        adStateHolder.setState(AdState.LOADING)

        rewardAdLoader?.load()
    }

    /**
     * Runs from onAdShowed and returns at once unless UserVipManager.isAdPlatformReady(); it uses
     * the top activity rather than this fragment's host.
     */
    private fun showInteractiveAd() {
        if (!UserVipManager.isAdPlatformReady()) {
            return
        }
        val activity = ActivityUtils.getTopActivity()
        val adProductId = StringDecoder.decode("", "")
        val interactiveAdHelper = NiceTempAdHelper(activity, adProductId)

        EventTracker.track(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + activity
        )

        // The show callback toasts, tracks and returns null as the lambda's result.
        interactiveAdHelper.show {
            ToastUtils.showShort(StringDecoder.decode("", ""))

            EventTracker.track(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            null
        }

        // On close, the helper and the close argument are handed to InteractiveAdDismiss after the
        // toast and tracking.
        interactiveAdHelper.closeCallback = {
            ToastUtils.showShort(StringDecoder.decode("", ""))

            EventTracker.track(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )

            if (BuildConfig.DEBUG) {
                // The extra toast with the activity appears only in debug builds.
                ToastUtils.showShort(
                    StringDecoder.decode("", "") + activity
                )
            }
            InteractiveAdDismiss(interactiveAdHelper)(it)
        }
    }

    /**
     * A null position is sent as ""; the template type and template come from
     * AnalyticsTracker.trackInfo, not from this dialog's trackInfo.
     */
    private fun trackAdEvent(
        adPosition: String?,
        errorCode: String? = null
    ) {
        AnalyticsTracker.trackAdEvent(
            adPosition.orEmpty(),
            AnalyticsTracker.trackInfo?.templateType,
            AnalyticsTracker.trackInfo?.template,
            AdProductIdConst.VIP_PLAN_INTERSTITIAL.productId,
            errorCode
        )
    }

    /**
     * Releases the loader and sets DESTROYED, so no later step sees LOADED or LOADING for a loader
     * that was destroyed.
     */
    override fun onDetach() {
        super.onDetach()
        rewardAdLoader?.destroy()
        adStateHolder.setState(AdState.DESTROYED)
    }

    // Logs the shown or closed state of the page's ad tip when the switch is on
    private fun showAdRewardTip(isAdClosed: Boolean = false) {
        // With the switch off, no reward-tip event is logged at all.
        if (!AbTestSwitches.isEid514()) {
            return
        }
        // Launched in lifecycleScope, so it is cancelled with the fragment; the tag is the class
        // simple name plus a fixed suffix, and isAdClosed true logs a hide, false logs a show.
        lifecycleScope.launch {
            val flag = this@VipSubscribePlanDialog.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdLogger2.hideRewardTip(flag)
            } else {
                AdLogger2.showRewardTip(flag)
            }
        }
    }

    /**
     * The first matching case wins: a non-empty activityCode beats both flags, and
     * centerTipEnabled beats sideTipEnabled, so with no activityCode and both flags true the
     * center text is used.
     */
    private fun updateFreeTryText() {
        binding.tvFreeMake.text = when {
            // 运营文案优先级最高
            StringUtils2.isNotEmpty(
                activityCode
            ) -> activityCode

            centerTipEnabled -> StringDecoder.decode("", "")

            sideTipEnabled -> StringDecoder.decode("", "")

            else -> getString(R.string.free_try)
        }
    }

    /**
     * true records a confirmed result and closes; false shows the cancel dialog with the selected
     * plan's payPrice, or 0.0 when no plan is selected.
     */
    private fun onCancelFlagChanged(cancelFlag: Boolean) {
        if (cancelFlag) {
            dismissResult.setConfirmed(true)
            dismissAllowingStateLoss()
        } else {
            buyVipCancelDialog.showWithPrice(viewModel.selectedPlan?.let { viewModel.payPrice(it) } ?: 0.0)
        }
    }

    /**
     * The ad is loaded as soon as the dialog is set up in mode 2, so it may already be LOADED when
     * the user first taps.
     */
    private fun setupFreeMakeButton() {
        if (mode != 2) return
        loadInterstitialAd()
        with(binding.flFreeMake) {
            visibility = View.VISIBLE
            // Taps are ignored once the host activity is gone; otherwise the ad attempt runs and
            // the click is tracked with the button's current label.
            setOnClickListener { freeTryView ->
                if (getHostActivity() == null) return@setOnClickListener
                tryShowRewardAd()
                AnalyticsTracker.trackPageClick(
                    analyticsPageName,
                    binding.tvFreeMake.text.toString(),
                    null,
                    trackSource,
                    trackInfo
                )
            }
        }
    }

    /**
     * The adapter gets the list even when it is empty, which clears old items; a stale index is
     * reset, for example selectedIndex 3 with a two-item list becomes 0 before selectPlan runs.
     */
    private fun onPlansLoaded(list: VIPSubscribePlanResponse) {
        planAdapter.setNewData(list)
        if (list.isEmpty()) return

        if (viewModel.selectedIndex > list.lastIndex) {
            viewModel.selectedIndex = 0
        }
        selectPlan(viewModel.selectedIndex, list[viewModel.selectedIndex])
    }

    /**
     * Builds the agreement line: auto-renewal plans (the same commodityProperty test as the buy
     * button) get prefix, agreement and suffix and show the compliance tips, while other plans get
     * a fixed lead plus the agreement text.
     */
    private fun bindAgreementText(item: VIPSubscribePlanItem) {
        val isAutoRenewal = item.commodityProperty == StringDecoder.decode("", "")

        updatePaymentAgreementStyle()

        if (isAutoRenewal) {
            with(binding) {
                clAutoRenewalTips.visibility = View.VISIBLE
                tvAutoRenewalTips.text = item.complianceCopywrite
            }
        } else {
            binding.clAutoRenewalTips.visibility = View.GONE
        }

        val autoRenewalTipsPrefix = StringDecoder.decode("", "")
        val paymentAgreementText =
            "" + getString(
                R.string.app_name
            ) + StringDecoder.decode(
                "",
                ""
            )
        val autoRenewalTipsSuffix = StringDecoder.decode("", "")

        val builder = SpannableStringBuilder()

        if (isAutoRenewal) {
            builder.append(autoRenewalTipsPrefix)
            builder.append(paymentAgreementText)
            builder.append(autoRenewalTipsSuffix)
        } else {
            builder.append(StringDecoder.decode("", "") + paymentAgreementText)
        }

        // Each range is found with indexOf, and setSpan throws on a negative start, so the spans
        // are added only when the text is present.
        if (builder.contains(paymentAgreementText)) {
            builder.setSpan(
                paymentAgreementSpan, builder.indexOf(paymentAgreementText),
                builder.indexOf(paymentAgreementText) + paymentAgreementText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                builder.indexOf(paymentAgreementText),
                builder.indexOf(paymentAgreementText) + paymentAgreementText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Colors everything before the agreement text, from index 0 to where it starts, in a
            // second color.
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))), 0,
                builder.indexOf(paymentAgreementText),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The suffix is made clickable only when the builder contains it, which the auto-renewal
        // branch guarantees.
        if (builder.contains(autoRenewalTipsSuffix)) {
            builder.setSpan(
                autoRenewalSpan, builder.indexOf(autoRenewalTipsSuffix),
                builder.indexOf(autoRenewalTipsSuffix) + autoRenewalTipsSuffix.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // LinkMovementMethod routes taps in the TextView to clickable spans, and the transparent
        // highlight hides the tint shown while a span is pressed.
        with(binding.cbPaymentAgreement) {
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
            text = builder
        }

    }

    /**
     * Callers are plan clicks, onPlansLoaded, the ownedCoupons observer and the coupon row
     * callback; each call refreshes the adapter selection, the view model's record, the agreement
     * text, the buy label and the coupon row.
     */
    private fun selectPlan(position: Int, item: VIPSubscribePlanItem) {
        planAdapter.selectedPosition = position
        // record last selected plan
        viewModel.onSelectedVipSubscribePlanItemData(item)
        bindAgreementText(item)
        // Three labels: a fixed one when the plan has no compliance text, another when AppUtils
        // reports a specific package missing, otherwise payPrice for the plan followed by a fixed
        // suffix.
        if (item.complianceCopywrite.isNullOrEmpty()) {
            binding.tvJoinVipImmediately.text = StringDecoder.decode(
                "",
                ""
            )
        } else if (!AppUtils.isAppInstalled(
                StringDecoder.decode("", "")
            )
        ) {
            binding.tvJoinVipImmediately.text = StringDecoder.decode(
                "",
                ""
            )
        } else {
            binding.tvJoinVipImmediately.text =
                viewModel.payPrice(item).toString() + StringDecoder.decode(
                    "",
                    ""
                )
        }
        // After a coupon change the callback re-runs selectPlan for the current index so the price
        // label shows the new payPrice.
        VIPCouponSelectDialog.bindCouponRow(binding.tvCoupon, viewModel, item, parentFragmentManager) {
            selectPlan(viewModel.selectedIndex, item)
        }
    }

    /**
     * Both rows are hidden and unchecked first so the previous plan's channels never stay visible;
     * an empty list returns there and leaves payType as it was.
     */
    private fun bindPaymentChannels(item: VIPSubscribePlanItem) {
        val channels = item.payChannel

        with(binding) {
            clPaymentAlipay.visibility = View.GONE
            clPaymentWechat.visibility = View.GONE

            cbPaymentAlipay.isChecked = false
            cbPaymentWechat.isChecked = false
        }

        if (channels.isEmpty()) return

        // The first channel is the default: for channels [2, 1] payType becomes 2, both rows show,
        // Alipay is checked and the gap view is visible.
        var defaultChannelCode = channels[0].channelCode
        viewModel.payType = defaultChannelCode

        singleChannel = channels.size == 1

        // A lone channel with code 1 hides llPaymentContainer instead of going through the
        // per-channel loop below.
        if (singleChannel && channels[0].channelCode == 1) {
            with(binding) {
                llPaymentContainer.visibility = View.GONE
                clPaymentAlipay.visibility = View.VISIBLE
                clPaymentWechat.visibility = View.VISIBLE
            }
        } else {
            with(binding) {
                llPaymentContainer.visibility = View.VISIBLE
                viewMultiPaymentGap.visibility = if (singleChannel) View.GONE else View.VISIBLE
                // Code 1 maps to the WeChat row and 2 to the Alipay row; any other code shows no
                // row.
                for (channel in channels) {
                    when (channel.channelCode) {
                        1 -> {
                            clPaymentWechat.visibility = View.VISIBLE
                            if (defaultChannelCode == 1) {
                                cbPaymentWechat.isChecked = true
                            }
                        }
                        2 -> {
                            clPaymentAlipay.visibility = View.VISIBLE
                            if (defaultChannelCode == 2) {
                                cbPaymentAlipay.isChecked = true
                            }
                        }
                    }
                }
            }
        }

        // A CheckBox toggles itself before its click listener runs, so re-checking keeps a single
        // or already selected channel from being turned off; for example, with payType 1, tapping
        // Alipay unchecks WeChat and sets payType to 2.
        with(binding) {
            cbPaymentAlipay.setOnClickListener {
                if (singleChannel || viewModel.payType == 2) {
                    cbPaymentAlipay.isChecked = true
                } else {
                    cbPaymentWechat.isChecked = false
                    viewModel.payType = 2
                }
            }
            // A row tap goes through performClick on its checkbox so it follows the same rules.
            clPaymentAlipay.setOnClickListener {
                cbPaymentAlipay.performClick()
            }
            cbPaymentWechat.setOnClickListener {
                if (singleChannel || viewModel.payType == 1) {
                    cbPaymentWechat.isChecked = true
                } else {
                    cbPaymentAlipay.isChecked = false
                    viewModel.payType = 1
                }
            }
            clPaymentWechat.setOnClickListener {
                cbPaymentWechat.performClick()
            }
        }
    }

    /**
     * The buy button does nothing without a selected plan; an auto-renewal plan needs the
     * agreement box checked, otherwise the compliance dialog's confirm action runs
     * CheckAgreementAndPurchase, and every other plan buys directly.
     */
    private fun bindViewListeners() {
        with(binding) {
            clBuyVip.setOnClickListener {
                if (ClickGuard.isFastClick()) return@setOnClickListener
                viewModel.reportSelectedPlanType()
                viewModel.selectedPlan?.let {
                    // 自动续费，必须同意支付协议后才能进行购买
                    if (it.commodityProperty == StringDecoder.decode("", "")) {
                        if (cbPaymentAgreement.isChecked) {
                            startPurchaseFromDialog()
                        } else {
                            PaymentComplianceTipsDialog.show(
                                requireContext()
                            ) {
                                CheckAgreementAndPurchase(this@VipSubscribePlanDialog)()
                            }
                        }
                    } else {
                        startPurchaseFromDialog()
                    }
                }
            }

            ivBtnClose.setOnClickListener {
                dismiss()
            }

            ivAutoRenewalTips.setOnClickListener {
                AnalyticsTracker.trackClick(StringDecoder.decode("", ""))
                viewModel.selectedPlan?.let {
                    SimpleSubscribeRuleDialog.show(
                        this@VipSubscribePlanDialog, it.agreementDto
                    )
                }
            }
        }

        // The observers use the fragment as lifecycle owner. A payChannelList change binds the
        // channels of the selected plan, isLoading changes go to onCancelFlagChanged, and owned
        // coupons re-select the current plan to update price and coupon row.
        viewModel.run {
            vipSubscribeListData.observe(this@VipSubscribePlanDialog) {
                onPlansLoaded(it)
            }
            payChannelList.observe(this@VipSubscribePlanDialog) {
                viewModel.selectedPlan?.let { bindPaymentChannels(it) }
            }
            isLoading.observe(this@VipSubscribePlanDialog) {
                onCancelFlagChanged(it)
            }
            ownedCoupons.observe(this@VipSubscribePlanDialog) {
                viewModel.selectedPlan?.let { plan -> selectPlan(viewModel.selectedIndex, plan) }
            }
        }
    }

    /**
     * Tracks the click, then stops in two cases: the agreement box is unchecked while
     * checkPurchaseCommodityIsAllowed is true, or the channel-62 user is not ad-allowed and is
     * sent to login; otherwise payOrder runs.
     */
    internal fun startPurchaseFromDialog() {
        AccountManager.trackEvent(
            10965, StringDecoder.decode("", "")
        )
        AnalyticsTracker.trackPageClick(
            analyticsPageName, binding.tvJoinVipImmediately.text.toString(), null, trackSource,
            trackInfo
        )
        if (viewModel.checkPurchaseCommodityIsAllowed()) {
            if (!binding.cbPaymentAgreement.isChecked) {
                ToastUtils.showShort(getString(R.string.please_read_and_agree_payment_agreement))
                return
            }
        }
        if (ChannelConfig.isNatureUserChannel62() && !UserVipManager.isAdAllowed()) {
            ToastHelper.show(
                R.string.please_login, requireContext()
            )
            LoginActivity.startNoClose(requireActivity())
            return
        }
        viewModel.payOrder()
    }

    /**
     * prepare() is called on the loader before the state is checked. LOADED shows the ad, LOADING
     * asks the user to wait, and any other state either grants the free path on eligible channels
     * or warns and reloads.
     */
    private fun tryShowRewardAd() {
        rewardAdLoader?.prepare()
        if (adStateHolder.getState() == AdState.LOADED) {
            rewardAdLoader?.show(requireActivity())
            EventTracker.track(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        } else if (adStateHolder.getState() == AdState.LOADING) {
            ToastUtils.showShort(getString(R.string.loading_plz_wait))
        } else {
            if (ChannelConfig.isEligibleChannel()) {
                dismissWithResult()
            } else {
                ToastUtils.showShort(getString(R.string.ad_load_failed_reloading_plz_wait))
                EventTracker.track(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode(
                        "",
                        ""
                    ) + adStateHolder.getState() + StringDecoder.decode(
                        "",
                        ""
                    )
                )
                loadInterstitialAd()
            }
        }
    }

    /**
     * The dialog closes as finished when the current ad reports a reward or adStateHolder has
     * nothing pending; otherwise the user is told the ad was not finished and a fresh ad is
     * loaded.
     */
    private fun checkAdCompletion() {
        val rewardShown = rewardAdLoader?.currentAd?.isRewarded == true
        if (rewardShown || !adStateHolder.isAdPending()) {
            dismissWithResult()
        } else {
            ToastHelper.show(
                getString(R.string.ad_has_not_watch_finished_cannot_use), requireContext()
            )
            loadInterstitialAd()
        }
    }

    /**
     * isFinished is set before dismissing so the dismiss listener reports it and skips the coupon
     * offer; dismissAllowingStateLoss does not throw if the state was already saved.
     */
    private fun dismissWithResult() {
        dismissResult.setFinished(true)
        dismissAllowingStateLoss()
    }

    /**
     * A horizontal list; a click stores the index in the view model before selectPlan, and a
     * position with no item is ignored.
     */
    private fun setupPlanList() {
        val recyclerView = binding.rvSubscribePlan
        recyclerView.addItemDecoration(
            PlanItemDecoration(binding.rvSubscribePlan)
        )
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)

        planAdapter.setOnItemClickListener { _, _, position ->
            planAdapter.getItem(position)?.let {
                viewModel.selectedIndex = position
                selectPlan(position, it)
            }
        }

        planAdapter.bindToRecyclerView(recyclerView)
        recyclerView.adapter = planAdapter
    }

    /**
     * Both page hooks return null for this dialog.
     */
    override fun getPageTag(): String? {
        return null
    }

    override fun getPageSource(): String? {
        return null
    }

    /**
     * The checkbox graphic is shown only while checkPurchaseCommodityIsAllowed is true;
     * setButtonDrawable(null) removes it and leaves just the agreement text.
     */
    private fun updatePaymentAgreementStyle() {
        if (viewModel.checkPurchaseCommodityIsAllowed()) {
            binding.cbPaymentAgreement.setButtonDrawable(R.drawable.selector_vip_subscribe_plan_checkbox_dialog)
        } else {
            binding.cbPaymentAgreement.setButtonDrawable(null)
        }
    }

    /**
     * Launched in lifecycleScope, so the update is dropped once the fragment's lifecycle is
     * destroyed; showAdSideTip below does the same for the side tip.
     */
    private fun showAdCenterTip(
        flag: Boolean
    ) {
        lifecycleScope.launch {
            setAdShowCenterTipView(flag)
        }
    }

    private fun showAdSideTip(
        flag: Boolean
    ) {
        lifecycleScope.launch {
            setAdShowSideTipView(flag)
        }
    }
}
