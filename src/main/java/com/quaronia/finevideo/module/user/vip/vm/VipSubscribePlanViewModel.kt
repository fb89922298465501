/*
 * Drives the VIP subscription plan screen: it loads the plan list, remembers the chosen plan and
 * its pay channels, applies owned coupons, and places an order through the inner-buy service. The
 * expected order is fetchPlanList, then onSelectedVipSubscribePlanItemData and setting payType,
 * then payOrder. payOrder calls saveLastOrderInfo before the buy call, so lastOrderInfo is filled
 * in before logPayEvent reads it from the callbacks. When payment starts, beginPayRefresh waits
 * 1000 ms and refetches the user, and UserInfoCallback stores the result and posts event 10002.
 */
package com.quaronia.finevideo.module.user.vip.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.drake.net.scope.AndroidScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.PayListRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.user.vip.bean.OwnedCouponsBean
import com.quaronia.finevideo.module.user.vip.bean.VIPCouponBean
import com.quaronia.finevideo.module.user.vip.bean.VipLastOrderInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.PayChannel
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.yao.guang.base.services.function.FunctionInnerBuy
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.Event
import unnamed.EventTracker
import unnamed.AccountManager
import unnamed.MainThreadRunner
import unnamed.EventBus
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * 用户选择VIP订阅套餐 ViewModel层
 */
class VipSubscribePlanViewModel : ViewModel() {

    /**
     * These tag and tracking constants are decoded once, when the companion is first used.
     */
    companion object {
        private val TAG = StringDecoder.decode("", "")
        private val TRACK_EVENT = StringDecoder.decode("", "")
        private val PAGE_ID = StringDecoder.decode("", "")
    }

    /**
     * isTrial and isRenewal are only set together, through setPayFlags, and only computeChannelTag
     * reads them.
     */
    private var isTrial = false
    /**
     * Only onSelectedVipSubscribePlanItemData sets this. While it is null, payOrder and
     * reportSelectedPlanType do nothing.
     */
    var selectedPlan: VIPSubscribePlanItem? = null
        private set
    /**
     * Nothing in this class reads selectedIndex; the screen owns its meaning.
     */
    var selectedIndex = 0
    /**
     * saveLastOrderInfo writes this just before each buy call and logPayEvent reads it. Before any
     * order exists, every field falls back to 0, "" or null.
     */
    private var lastOrderInfo: VipLastOrderInfo? = null

    fun setPayFlags(renewal: Boolean, trial: Boolean) {
        isRenewal = renewal
        isTrial = trial
    }


    private var isRenewal = false
        /**
         * Renewal takes precedence, so with both flags true the renewal tag is returned. With
         * neither flag set the result is null, and that null is passed on to the analytics calls.
         */
        fun computeChannelTag(): String? {
            if (isRenewal) return StringDecoder.decode("", "")
            if (isTrial) return StringDecoder.decode("", "")
            return null
        }


    private var pageSource = ""


    /**
     * This default stays in place until setDeviceId replaces it. setUserInfo and submitPayResult
     * both receive it.
     */
    private var deviceId = StringDecoder.decode("", "")

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    /**
     * A null info leaves the shared AnalyticsTracker.trackInfo untouched, so template data from an
     * earlier page carries over. The source is always replaced.
     */
    fun recordPageSource(info: VideoEffectTrackInfo?, source: String) {
        if (info != null) AnalyticsTracker.trackInfo = info
        pageSource = source
    }


    /**
     * Rebuilds the effect info from lastOrderInfo, using 0 for lockType and "" for each missing
     * string, then submits it with a label chosen by result. channelName is only supplied on
     * failure paths.
     */
    fun logPayEvent(result: Boolean, channelName: String? = null) {
        val trackEffectInfo = VideoEffectTrackInfo(
            lastOrderInfo?.lockType ?: 0, lastOrderInfo?.templateType ?: "",
            lastOrderInfo?.templateCategory ?: "",
            lastOrderInfo?.templateName ?: "",
            lastOrderInfo?.template ?: "",
            lastOrderInfo?.templateId ?: ""
        )
        AnalyticsTracker.submitPayResult(
            if (result) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
            lastOrderInfo?.price,
            lastOrderInfo?.orderType,
            deviceId,
            computeChannelTag(),
            lastOrderInfo?.paidType,
            trackEffectInfo,
            channelName
        )
    }

    /**
     * 是否允许购买任意类型的商品
     */
    val commodityCanPurchase: Boolean =
        PreferenceHelper.getBoolean(StringDecoder.decode("", ""))

    /**
     * loading状态管理
     */
    var isLoading = UnPeekLiveData<Boolean>(false)

    /**
     * 当前选中的支付方式 默认-1 无效
     */
    var payType = -1

    /**
     * VIP订阅套餐数据
     */
    private var vipSubscribeListInfo = UnPeekLiveData<VIPSubscribePlanResponse>()

    /**
     * Observers get a read-only view; only requestVIPSubscribeList posts into it.
     */
    val vipSubscribeListData: ProtectedUnPeekLiveData<VIPSubscribePlanResponse>
        get() = vipSubscribeListInfo

    /**
     * 该商品支持的支付渠道
     */
    private val vipSubscribePayChannels = UnPeekLiveData<ArrayList<PayChannel>>(ArrayList())

    /**
     * This list starts empty and is replaced only when a non-null plan is selected.
     */
    val payChannelList: ProtectedUnPeekLiveData<ArrayList<PayChannel>>
        get() = vipSubscribePayChannels

    /**
     * 用户持有的优惠券，和是否选用了券
     */
    val ownedCoupons = MutableLiveData<OwnedCouponsBean?>()

    /**
     * payPrice and orderCouponId both check this flag, so it must be set before payOrder for the
     * coupon to apply.
     */
    var couponSelected = false

    /**
     * 请求用户持有的优惠券
     */
    fun fetchOwnedCoupons() {
        // On success ownedCoupons is replaced by the response data, which may be null. On failure
        // the error is only reported and the previous value stays.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ApiSubscriber<HttpResult<OwnedCouponsBean>>() {
                override fun onSuccess(result: HttpResult<OwnedCouponsBean>) {
                    // This uses setValue, which LiveData only allows on the main thread, unlike
                    // the postValue calls elsewhere in this class.
                    ownedCoupons.value = result.data
                }
            },
            { e -> EventTracker.reportError(TAG, StringDecoder.decode("", ""), e) }
        )
    }

    /** 选用了券时的实付价 */
    fun payPrice(plan: VIPSubscribePlanItem): Double =
        ownedCoupons.value?.payPrice(plan.unitPrice, couponSelected) ?: plan.unitPrice

    /** 订单带上的券 */
    fun orderCouponId(plan: VIPSubscribePlanItem): String? =
        ownedCoupons.value?.usableCoupon(plan.unitPrice)?.takeIf { couponSelected }?.id

    /**
     * 领取优惠券，服务端发了券（awardStatus 为 1）时回调
     */
    fun gainCoupon(onGained: (VIPCouponBean) -> Unit) {
        // onGained runs only when data is non-null and awardStatus equals 1. Any other status is
        // dropped without a callback, and request errors are only reported.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ApiSubscriber<HttpResult<VIPCouponBean>>() {
                override fun onSuccess(result: HttpResult<VIPCouponBean>) {
                    result.data?.takeIf { it.awardStatus == 1 }?.let(onGained)
                }
            },
            { e -> EventTracker.reportError(TAG, StringDecoder.decode("", ""), e) }
        )
    }

    /**
     * 请求VIP订阅套餐列表
     */
    private fun requestVIPSubscribeList() {
        // The list request sends 1 when the checked package is installed and 0 otherwise. This
        // local payType shadows the field and leaves the selected payment type unchanged.
        val isAppInstalled = AppUtils.isAppInstalled(StringDecoder.decode("", ""))
        val payType = if (isAppInstalled) 1 else 0
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            PayListRequest(payType, 0),
            object : ApiSubscriber<HttpResult<VIPSubscribePlanResponse>>() {
                override fun onSuccess(response: HttpResult<VIPSubscribePlanResponse>) {
                    val result = response.data
                    // An empty response is reported and not posted, so observers keep whatever
                    // list they last received.
                    if (result.isEmpty()) {
                        // 埋点上报 套餐信息为空
                        EventTracker.reportError(
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""), null
                        )
                        return
                    }
                    // postValue lets the callback deliver from any thread.
                    vipSubscribeListInfo.postValue(result)
                }
            },
            { e -> e.printStackTrace() }
        )
    }

    /**
     * 报告当前选中的套餐商品类别
     */
    fun reportSelectedPlanType() {
        // The status label depends only on whether payType is 2. The click label is "name-id" plus
        // a decoded suffix; for example, name "Year" and id "42" give "Year-42" followed by that
        // suffix.
        selectedPlan?.let { plan ->
            val payResultStatus =
                if (payType == 2) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            AnalyticsTracker.pageClick(
                TRACK_EVENT,
                "${plan.commodityName}-${plan.commodityId}" + StringDecoder.decode("", ""),
                false,
                payResultStatus, pageSource, AnalyticsTracker.trackInfo
            )
        }
    }

    /**
     * 保存当前选中的VIP套餐数据
     */
    fun onSelectedVipSubscribePlanItemData(item: VIPSubscribePlanItem?) {
        // A null item clears the selection but leaves the previously posted pay channels in place.
        selectedPlan = item
        //支付方式列表
        if (item != null) {
            vipSubscribePayChannels.postValue(item.payChannel as ArrayList<PayChannel>)
        }
    }

    /**
     * The order label is "commodityName-commodityId". The template fields are copied from
     * AnalyticsTracker.trackInfo as it stands at this moment, so later trackInfo changes don't
     * affect this order's records.
     */
    private fun saveLastOrderInfo(payFee: Double, payType: String, commodityName: String, commodityId: String) {
        val orderInfo = "$commodityName-$commodityId"
        AnalyticsTracker.setUserInfo(payFee, payType, deviceId, computeChannelTag(), AnalyticsTracker.trackInfo, orderInfo)
        lastOrderInfo = VipLastOrderInfo(
            payFee, payType,
            AnalyticsTracker.trackInfo?.templateType,
            AnalyticsTracker.trackInfo?.templateCategory,
            AnalyticsTracker.trackInfo?.templateName,
            AnalyticsTracker.trackInfo?.template,
            AnalyticsTracker.trackInfo?.templateId,
            AnalyticsTracker.trackInfo?.lockType,
            orderInfo
        )
    }

    /**
     * This runs from the buy flow's start callback. It logs a success pay event, turns loading on,
     * and refetches the user record after 1000 ms; loading is not cleared on this path.
     */
    private fun beginPayRefresh() {
        logPayEvent(true)
        isLoading.postValue(true)
        MainThreadRunner.postDelayed({ fetchLatestUserInfo() }, 1000)
    }

    /**
     * 拉取最新的用户信息
     */
    private fun fetchLatestUserInfo() {
        // TextUtils.isEmpty is true for both null and "", so either one skips the refresh without
        // any report.
        val userId = UserVipManager.getUserId()
        if (!TextUtils.isEmpty(userId)) {
            requestUserInfoById(userId)
        }
    }

    /**
     * 根据用户ID 请求 用户信息
     */
    private fun requestUserInfoById(userId: String) {
        // UserInfoCallback handles success; a failure is only reported.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            UserDeRequest(
                userId
            ),
            UserInfoCallback(), { e ->
                // 埋点上报 用户信息查询失败
                EventTracker.reportError(
                    TAG, StringDecoder.decode("", ""), e
                )
            }
        )
    }

    /**
     * 在页面作用域内请求VIP订阅套餐列表
     */
    fun fetchPlanList(): AndroidScope = scopeLife {
        // scopeLife builds and returns the AndroidScope, so the caller can hold or cancel it. The
        // request inside still reports through its own ApiSubscriber.
        requestVIPSubscribeList()
    }

    /**
     * This nested class holds no reference to the view model. It saves the returned login info and
     * posts event code 10002 on the default EventBus.
     */
    class UserInfoCallback : ApiSubscriber<HttpResult<LoginResponse>>() {

        override fun onSuccess(result: HttpResult<LoginResponse>) {
            val userInfo = result.data
            UserVipManager.saveLoginInfo(userInfo)
            EventBus.getDefault().post(
                Event<Any>(10002)
            )
        }
    }

    /**
     * 下单支付
     */
    fun payOrder() {
        // With no plan selected this returns without logging anything or changing loading.
        val selectedPlan = selectedPlan ?: return
        // Only payType 1 and 2 place orders; any other value, including the default -1, does
        // nothing.
        if (payType == 1) {
            // The order info is saved before the buy call so that both callbacks log events that
            // carry this order's price and type.
            saveLastOrderInfo(payPrice(selectedPlan), StringDecoder.decode("", ""), selectedPlan.commodityName, selectedPlan.commodityId)
            val params = FunctionInnerBuy.r2YV()
            params.JA5(selectedPlan.commodityId)
            params.DYd(1)
            // The coupon id is null unless couponSelected is true and a coupon is usable at the
            // plan's unit price.
            params.couponId = orderCouponId(selectedPlan)
            EventTracker.logInfo(TAG, StringDecoder.decode("", "") + params.r2YV())
            // If getInnerBuy returns null the call is skipped, no callback runs, and loading keeps
            // its current value.
            AccountManager.getInnerBuy()?.fy6(
                ActivityUtils.getTopActivity(), 1, params,
                {
                    // 用户开始支付
                    beginPayRefresh()
                    EventTracker.logInfo(TAG, StringDecoder.decode("", "") + params.r2YV())
                }, {payResult ->
                    //用户支付失败或取消
                    isLoading.postValue(false)
                    logPayEvent(false, payResult.getMessage())
                    EventTracker.logError(
                        TAG,
                        StringDecoder.decode("", "") + params.r2YV() + StringDecoder.decode("", "") + payResult.getMessage()
                    )
                }
            )
        } else if (payType == 2) {
            // Order info is saved before the install check, so the failed event logged for a
            // missing app still carries this order's data.
            saveLastOrderInfo(payPrice(selectedPlan), StringDecoder.decode("", ""), selectedPlan.commodityName, selectedPlan.commodityId)
            val isInstalled = AppUtils.isAppInstalled(StringDecoder.decode("", ""))
            // Without the required app installed, the user gets a toast and a failed pay event,
            // and the buy service is never called.
            if (!isInstalled) {
                ToastHelper.show(StringDecoder.decode("", ""), ActivityUtils.getTopActivity())
                logPayEvent(false, StringDecoder.decode("", ""))

            } else {
                val params = FunctionInnerBuy.r2YV()
                params.JA5(selectedPlan.commodityId)
                params.DYd(1)
                params.couponId = orderCouponId(selectedPlan)
                EventTracker.logInfo(
                    TAG,
                    StringDecoder.decode("", "") + params.r2YV()
                )
                // This is the same flow as the payType 1 branch, but it passes 2 to the buy
                // service.
                AccountManager.getInnerBuy()?.fy6(
                    ActivityUtils.getTopActivity(), 2, params, {
                        // 用户开始支付
                        beginPayRefresh()
                        EventTracker.logInfo(TAG, StringDecoder.decode("", "") + params.r2YV())
                    }, { payResult ->
                        //用户支付失败或取消
                        isLoading.postValue(false)
                        logPayEvent(false, payResult.getMessage())
                        EventTracker.logError(
                            TAG,
                            StringDecoder.decode("", "") + params.r2YV() + StringDecoder.decode("", "") + payResult.getMessage()
                        )
                    }
                )
            }
        }
    }

    /**
     * 检测是否可以购买该商品
     * canPurchase 允许购买
     */
    fun checkPurchaseCommodityIsAllowed(): Boolean {
        // Returns true when the stored preference flag allows every purchase, or when the selected
        // plan's commodityProperty matches the decoded value. A null selection gives false unless
        // the flag is set.
        if (commodityCanPurchase || selectedPlan?.commodityProperty == StringDecoder.decode("", "")) {
            return true
        }
        return false
    }

}
