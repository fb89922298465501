/*
 * Holds the state of the full-screen membership purchase page: launch parameters from the intent,
 * the selected plan and pay channel, and the last order's details for analytics. Requests go
 * through RetrofitHelper with ApiSubscriber callbacks and publish plans, recent records,
 * evaluations and version info through LiveData. Failures are only reported to EventTracker. Pay
 * analytics depend on call order: trackPayStart stores price, pay type and order info, and
 * trackPayResult later sends them. Coupon state and the user refresh after payment reuse
 * VipSubscribePlanViewModel.
 */
package com.quaronia.finevideo.vm

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.AppUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PayListRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.bean.VipSubscribeEvaluationItem
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.user.vip.vm.VipSubscribePlanViewModel
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.EventTracker
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager

/**
 * 全屏会员购买页 ViewModel：套餐、支付渠道、购买记录、评价与版本检查
 */
class VipVM : ViewModel() {

    private var source = ""
    /**
     * Source attached to purchase-click and ad events. It starts equal to source and can be
     * replaced through setPaySource.
     */
    private var paySource = ""
    private var fromType = 0
    private var fromFeatureLimit = false
    private var tryoutEnabled = false
    private var payStarted = false

    /**
     * Index into the plan list. It is reset to 0 whenever a new list does not contain it.
     */
    private var selectedPlanIndex = 0
    private var selectedPlan: VIPSubscribePlanItem? = null
    private var payChannel = 1
    private var singlePayChannel = false

    private var videoPosition = 0
    private var featureIntroIndex = 0

    /**
     * Set only when checkVersion finds an update that has a download URL. While it is null,
     * needCheckVersion returns true.
     */
    private var versionConfig: CheckVersionResponse.Config? = null

    /**
     * These three fields are filled by trackPayStart and read by trackPayResult, so a result is
     * reported with the details of the latest started order. Before any start they hold 0.0 and
     * empty strings.
     */
    private var lastOrderPrice = 0.0
    private var lastOrderPayType = ""
    private var lastOrderInfo = ""

    private val subscribePlanLiveData = MutableLiveData<VIPSubscribePlanResponse>()
    private val recentVipRecordLiveData = MutableLiveData<RecentVipRecordResponse?>()
    private val evaluationLiveData = MutableLiveData<List<VipSubscribeEvaluationItem>>()
    private val versionConfigLiveData = MutableLiveData<CheckVersionResponse.Config>()

    /** 用户的优惠券和选用状态，与订阅弹窗的算法相同 */
    val coupons = VipSubscribePlanViewModel()

    /**
     * 读取启动参数：来源、入口类型、是否因功能受限进入、是否可看广告试用
     */
    fun parseIntent(intent: Intent) {
        // Missing extras default to an empty source, type 0 and false flags.
        source = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        // Each parse resets paySource to the launch source.
        paySource = source
        fromType = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        fromFeatureLimit = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        tryoutEnabled = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
    }

    fun getSource(): String = source

    fun setPaySource(paySource: String) {
        this.paySource = paySource
    }

    fun getFromType(): Int = fromType

    fun isFromFeatureLimit(): Boolean = fromFeatureLimit

    /** 可以看广告试用，且免费次数还没用完 */
    fun isTryoutEnabled(): Boolean = tryoutEnabled && !UserVipManager.isFreeTrialUsed()

    fun setPayStarted(payStarted: Boolean) {
        this.payStarted = payStarted
    }

    fun getSubscribePlanLiveData(): LiveData<VIPSubscribePlanResponse> = subscribePlanLiveData

    fun getRecentVipRecordLiveData(): LiveData<RecentVipRecordResponse?> = recentVipRecordLiveData

    fun getEvaluationLiveData(): LiveData<List<VipSubscribeEvaluationItem>> = evaluationLiveData

    fun getVersionConfigLiveData(): LiveData<CheckVersionResponse.Config> = versionConfigLiveData

    /**
     * 请求会员套餐列表
     */
    fun fetchSubscribePlans() {
        // payType is 1 when the checked package is installed and 0 otherwise, and it is sent with
        // the plan request.
        val payType = if (AppUtils.isAppInstalled(StringDecoder.decode("", ""))) 1 else 0
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            PayListRequest(payType, 0),
            object : ApiSubscriber<HttpResult<VIPSubscribePlanResponse>>() {
                override fun onSuccess(result: HttpResult<VIPSubscribePlanResponse>) {
                    // A null payload becomes an empty response, so observers still get a value on
                    // success.
                    val plans = result.data ?: VIPSubscribePlanResponse()
                    // Keeps the selection valid, e.g. a stored index of 3 with a two-plan list
                    // resets to 0, while index 1 is kept.
                    if (selectedPlanIndex !in plans.indices) {
                        selectedPlanIndex = 0
                    }
                    subscribePlanLiveData.value = plans
                }
            },
            { e -> EventTracker.reportError(TAG, "subscribe plans", e) }
        )
    }

    /**
     * 请求最近开通会员的记录
     */
    fun fetchRecentVipRecords() {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ApiSubscriber<HttpResult<RecentVipRecordResponse>>() {
                override fun onSuccess(result: HttpResult<RecentVipRecordResponse>) {
                    // Null is published as is, which the nullable LiveData type allows.
                    recentVipRecordLiveData.value = result.data
                }
            },
            { e -> EventTracker.reportError(TAG, "recent vip records", e) }
        )
    }

    /**
     * 请求用户评价
     */
    fun fetchEvaluations() {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ApiSubscriber<HttpResult<List<VipSubscribeEvaluationItem>>>() {
                override fun onSuccess(result: HttpResult<List<VipSubscribeEvaluationItem>>) {
                    // A null list is published as an empty list.
                    evaluationLiveData.value = result.data.orEmpty()
                }
            },
            { e -> EventTracker.reportError(TAG, "evaluations", e) }
        )
    }

    /** 本页还没有拿到版本信息时才检查 */
    fun needCheckVersion(): Boolean = versionConfig == null

    /**
     * 检查新版本，有可用的新版本时通知页面
     */
    fun checkVersion() {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ApiSubscriber<HttpResult<CheckVersionResponse>>() {
                override fun onSuccess(result: HttpResult<CheckVersionResponse>) {
                    // Each early return leaves versionConfig null, so needCheckVersion keeps
                    // returning true.
                    val response = result.data ?: return
                    val config = response.config ?: return
                    // An update counts as available only when the update flag is set and the
                    // download URL is non-empty.
                    if (!response.isUpdateFlag || StringUtils2.isEmpty(config.downUrl)) return
                    versionConfig = config
                    versionConfigLiveData.value = config
                }
            },
            { e -> EventTracker.reportError(TAG, "check version", e) }
        )
    }

    fun getVersionConfig(): CheckVersionResponse.Config? = versionConfig

    fun getSelectedPlanIndex(): Int = selectedPlanIndex

    /**
     * No bounds check here. fetchSubscribePlans corrects an out-of-range index when the next plan
     * list arrives.
     */
    fun setSelectedPlanIndex(index: Int) {
        selectedPlanIndex = index
    }

    fun getSelectedPlan(): VIPSubscribePlanItem? = selectedPlan

    /**
     * Stored apart from selectedPlanIndex. fetchSubscribePlans does not reset it.
     */
    fun setSelectedPlan(plan: VIPSubscribePlanItem) {
        selectedPlan = plan
    }

    fun getPayChannel(): Int = payChannel

    fun setPayChannel(payChannel: Int) {
        this.payChannel = payChannel
    }

    fun isSinglePayChannel(): Boolean = singlePayChannel

    fun setSinglePayChannel(single: Boolean) {
        singlePayChannel = single
    }

    /** 购买前是否必须勾选支付协议，由服务端配置写入 */
    fun isPaymentAgreementRequired(): Boolean = PreferenceHelper.getBoolean(PAYMENT_AGREEMENT_REQUIRED_KEY, false)

    fun getVideoPosition(): Int = videoPosition

    fun setVideoPosition(position: Int) {
        videoPosition = position
    }

    /** 背景视频在应用目录中的位置 */
    fun getBackgroundVideoPath(): String =
        FileUtils.getRootDir() + File.separator + BACKGROUND_VIDEO_DIR + File.separator + BACKGROUND_VIDEO_NAME

    fun getFeatureIntroIndex(): Int = featureIntroIndex

    fun setFeatureIntroIndex(index: Int) {
        featureIntroIndex = index
    }

    /** 轮播的会员功能介绍 */
    fun getFeatureIntroSubtitles(): List<String> =
        AppContext.getInstance().resources.getStringArray(R.array.vip_feature_intro_subtitles).toList()

    /**
     * 支付成功后拉取最新的用户信息，更新本地的vip状态
     */
    fun refreshVipState(paid: Boolean) {
        // Recorded before the user id check, so the paid flag is set even when no user info
        // request is sent.
        UserVipManager.setNewUserSubscribed(paid)
        val userId = UserVipManager.getUserId()
        // Without a user id no request is sent.
        if (StringUtils2.isEmpty(userId)) return
        // UserInfoCallback handles the response. This method only reports failures.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            UserDeRequest(userId),
            VipSubscribePlanViewModel.UserInfoCallback(),
            { e -> EventTracker.reportError(TAG, "user info", e) }
        )
    }

    fun onTryoutAdClosed() {
        // Reuses trackTryoutAd with a fixed action string.
        trackTryoutAd(StringDecoder.decode("", ""))
    }

    fun trackPurchaseClick() {
        // Sent with paySource, so a source set through setPaySource replaces the launch source.
        AnalyticsTracker.trackClick(PAGE_NAME, StringDecoder.decode("", ""), paySource)
    }

    fun trackPayStart(price: Double, payType: String, commodityName: String, commodityId: String) {
        lastOrderPrice = price
        lastOrderPayType = payType
        // Order info joins the name and the id with a hyphen, e.g. name Year and id 12 give
        // Year-12.
        lastOrderInfo = "$commodityName-$commodityId"
        AnalyticsTracker.setUserInfo(
            price, payType, "", null, AnalyticsTracker.trackInfo, lastOrderInfo
        )
    }

    fun trackPayResult(success: Boolean, message: String) {
        // Chooses one of two status strings by success and sends the details stored by
        // trackPayStart together with the message.
        AnalyticsTracker.submitPayResult(
            if (success) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
            lastOrderPrice, lastOrderInfo, "", null, lastOrderPayType,
            AnalyticsTracker.trackInfo, message
        )
    }

    fun trackTryoutAd(action: String) {
        // Uses the same ad id and AD_TYPE_TRYOUT as trackAdError, which differs only in passing an
        // error message instead of null.
        AnalyticsTracker.trackAdEvent(action, paySource, AD_TYPE_TRYOUT, AdProductIdConst.vipRetainDialogVideoAdId, null)
    }

    fun trackAdError(action: String, errorMsg: String?) {
        AnalyticsTracker.trackAdEvent(action, paySource, AD_TYPE_TRYOUT, AdProductIdConst.vipRetainDialogVideoAdId, errorMsg)
    }

    companion object {
        private const val TAG = "VipVM"
        private const val PAGE_NAME = "vip"
        private const val AD_TYPE_TRYOUT = "tryout"
        /**
         * Preference key read by isPaymentAgreementRequired, which returns false when the key is
         * absent.
         */
        private const val PAYMENT_AGREEMENT_REQUIRED_KEY = "isPaymentAgreementRequired"
        /**
         * Together with BACKGROUND_VIDEO_NAME this gives the path rootDir/vip/vip_background.mp4.
         */
        private const val BACKGROUND_VIDEO_DIR = "vip"
        private const val BACKGROUND_VIDEO_NAME = "vip_background.mp4"
    }
}
