/*
 * Runs the new-user cash reward activity. It fetches the activity config from the server, caches
 * it in preferences, and answers whether each reward type is open using only that cached copy.
 * fetchConfig and requestReward wrap callback-style RetrofitHelper requests in suspendCoroutine,
 * so callers suspend until a success or error callback resumes them. A successful reward request
 * refetches the config on netScope before returning the money. As a result, the cache reflects the
 * claim by the time the caller resumes.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import com.drake.net.scope.AndroidScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardResponse
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardTypeRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.ApiSubscriber
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.Event
import unnamed.PreferenceHelper
import unnamed.ShortcutHelper
import unnamed.StringDecoder

//@formatter:off
object NewUserCashActivityMgr {

    @JvmField
    val TAG = StringDecoder.decode("", "")
    /**
     * Filled in the background by fetchRecentVipRecord. It stays null until that request succeeds,
     * and a failed request keeps the previous value.
     */
    var recentVipResponse: RecentVipRecordResponse? = null

    /**
     * Created on first use. RewardCallback uses it to call the suspending fetchConfig from a plain
     * callback.
     */
    val netScope by lazy {
        AndroidScope()
    }

    /**
     * 获取用户活动信息
     */
    suspend fun fetchConfig(): NewUserCashActivityConfig? {
        // Each outcome resumes cont exactly once: onSuccess resumes with the config or null, and
        // ConfigErrorConsumer resumes with null. The VIP request is started without waiting for
        // it, so recentVipResponse may still be stale when this returns.
        return suspendCoroutine { cont ->
            // 获取会员vip信息
            fetchRecentVipRecord()
            //获取活动配置
            RetrofitHelper.request(StringDecoder.decode("", ""), BaseRequestData(), object :
                ApiSubscriber<HttpResult<NewUserCashActivityConfig>>() {
                override fun onSuccess(body: HttpResult<NewUserCashActivityConfig>) {
                    val config = body.getData()
                    // A missing payload is treated as no activity. Removing the cache makes
                    // isRewardAvailable and isUserActive return false afterwards.
                    if (config == null) {
                        // 为空则清空本地配置
                        PreferenceHelper.remove(StringDecoder.decode("", ""))
                        cont.resume(null)
                        return
                    }
                    // The steps run in order: cache the config, post event 10033, then resume the
                    // caller.
                    PreferenceHelper.save(StringDecoder.decode("", ""), config)
                    EventBus.getDefault().post(Event<Any>(10033))
                    cont.resume(config)
                }
            }, ConfigErrorConsumer(cont))
        }
    }

    /**
     * 请求提现
     */
    suspend fun requestReward(
        rewardType: NewUserCashRewardType,
        isDouble: Boolean = false
    ): String? {
        // isDouble only picks which of two endpoint keys is used. The request body carries just
        // rewardType.type.
        return suspendCoroutine { cont ->
            val key = if (isDouble)
                StringDecoder.decode("", "")
            else
                StringDecoder.decode("", "")
            RetrofitHelper.request(
                key,
                NewUserCashRewardTypeRequest(rewardType.type),
                RewardCallback(cont),
                Entry(cont)
            )
        }
    }

    /**
     * Records a tracking event and creates shortcuts for the given context.
     */
    fun openCashPage(context: Context) {
        EventTracker.track(TAG, StringDecoder.decode("", ""))
        ShortcutHelper.createShortcuts(context)
    }

    /**
     * 获取用户VIP信息
     */
    fun fetchRecentVipRecord() {
        // Failures are swallowed by the empty consumer, and no caller waits for the result.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object :
                ApiSubscriber<HttpResult<RecentVipRecordResponse>>() {
                override fun onSuccess(body: HttpResult<RecentVipRecordResponse>) {
                    recentVipResponse = body.data
                }

            },
            Consumer<Throwable> { }
        )
    }

    /**
     * 判断给定的 [NewUserCashRewardType] 是否可用
     */
    fun isRewardAvailable(rewardType: NewUserCashRewardType): Boolean {
        // If no config is cached, every reward type is unavailable.
        val config = getCachedConfig() ?: return false
        // Each branch checks whether a server status flag equals 1, and any other value means
        // closed. For example, userFixedPushCashStatus = 1 makes PINNED_NOTIFICATION available,
        // while 0 makes it unavailable.
        return when (rewardType) {
            NewUserCashRewardType.HUNDRED_CASH,
            NewUserCashRewardType.RECEIVE_REDPACKET_WITHDRAW ->
                config.userDesktopUnloadToolCashStatus == 1

            NewUserCashRewardType.WALLPAPER_FLOAT_BALL ->
                config.userLevitatedSphereCashStatus == 1

            NewUserCashRewardType.PUSH_DIALOG ->
                config.userDesktopPushPopWindowCashStatus == 1

            // This is the only branch with a side effect: it sends a trace on every availability
            // check.
            NewUserCashRewardType.MSG_PUSH_NOTIFICATION -> {
                EventTracker.trace(TAG, StringDecoder.decode("", ""))
                config.userMsgPushCashStatus == 1
            }

            NewUserCashRewardType.PINNED_NOTIFICATION ->
                config.userFixedPushCashStatus == 1

            else -> false
        }
    }

    /**
     * 判断是否是活跃用户。即用户活动配置的 [NewUserCashActivityConfig.userStatus] 等于 1
     */
    fun isUserActive(config: NewUserCashActivityConfig? = getCachedConfig()): Boolean {
        // The default argument re-reads the cache on each call. A null config gives false because
        // null == 1 is false.
        return config?.userStatus == 1
    }

    /**
     * 获取本地保存的用户活动配置
     */
    fun getCachedConfig(): NewUserCashActivityConfig? {
        return try {
            // Any exception ends in null. This includes a stored value of another type, and a null
            // load result, which fails the non-null cast.
            PreferenceHelper.load(StringDecoder.decode("", "")) as NewUserCashActivityConfig
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A failed fetch also drops the cached config, which disables every reward until a later fetch
     * succeeds.
     */
    private class ConfigErrorConsumer(private val cont: Continuation<NewUserCashActivityConfig?>) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            PreferenceHelper.remove(StringDecoder.decode("", ""))
            cont.resume(null)
        }
    }


    /**
     * The money is returned only after fetchConfig has finished, so the cache is refreshed first.
     */
    private class RewardCallback(private val cont: Continuation<String?>) :
        ApiSubscriber<HttpResult<NewUserCashRewardResponse>>() {
        override fun onSuccess(body: HttpResult<NewUserCashRewardResponse>) {
            netScope.launch {
                fetchConfig()
                cont.resume(body.data.money)
            }
        }
    }

    /**
     * Any request failure hands null to requestReward's caller.
     */
    private class Entry(private val cont: Continuation<String?>) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            cont.resume(null)
        }
    }
}
//@formatter:on
