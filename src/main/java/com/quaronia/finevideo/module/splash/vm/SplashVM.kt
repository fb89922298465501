/*
 * This view model runs the splash screen's startup work. setup runs on the IO dispatcher and makes
 * a chain of requests one after another, then posts TO_MAIN through an UnPeekLiveData that is
 * exposed read-only as navigationPath. Each suspending step wraps a RetrofitHelper call in
 * suspendCoroutine, and both its success callback and its error consumer resume the continuation.
 * So each step waits for its response, and a failed request does not stop the chain. Guest login,
 * the widget banner list and the cancel config run as separate launches whose callbacks write to
 * PreferenceHelper or post to loginState or bannerLoaded.
 */
package com.quaronia.finevideo.module.splash.vm

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.GetConfigRequest
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRequest
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.splash.SplashPath
import com.quaronia.finevideo.module.splash.bean.ABValueResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.functions.Consumer
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AbTestSwitches
import unnamed.AdFocusedUserRepository
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.EventBus
import unnamed.ChannelConfig
import unnamed.Event
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.PreferenceHelper
import unnamed.StartupTasks
import unnamed.StringUtils2
import unnamed.UserVipManager
import kotlinx.coroutines.Dispatchers

class SplashVM : ViewModel() {

    companion object {
        private val PREF_POLICY_AGREE_KEY = StringDecoder.decode("", "")
    }

    /** 游客登录结果 */
    val loginState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /** 横幅图加载完成 */
    val bannerLoaded: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /** 跳转路径 */
    private val navigationEvent: UnPeekLiveData<SplashPath> = UnPeekLiveData<SplashPath>()

    /**
     * Outside code gets only the protected type, so observers cannot post values; only this class
     * posts, through navigationEvent.
     */
    val navigationPath: ProtectedUnPeekLiveData<SplashPath>
        get() = navigationEvent

    var policyAccepted: Boolean = false

    var adEnabled: Boolean = false

    var newUserFlow: Boolean = false

    var notifyEnabled: Boolean = false

    var guestMode: Boolean = false

    /**
     * The awaited steps run in the order written, so later steps see the login info and AB values
     * saved by earlier ones. Navigation is posted only after requestConfigFlag resumes, whether it
     * succeeded or failed.
     */
    fun setup(): Job = viewModelScope.launch(Dispatchers.IO) {
        requestUserDetail()
        UserVipManager.fetchUserStatus()
        UserVipManager.fetchFreeMaterialNum()
        AdFocusedUserRepository.fetchBusinessInfo()
        AdFocusedUserRepository.fetchWheelConfig()
        requestAppStatus()
        UserVipManager.fetchUserStatusSuspend()
        UserVipManager.fetchFancyConfig()
        NewUserCashActivityMgr.fetchConfig()
        UserVipManager.updateVipFlag()
        // This starts its own coroutine and is not joined, so setup goes on without waiting. Its
        // preference write may land after TO_MAIN has been posted.
        getBindAccountCancelConfig()
        requestConfigFlag()
        resetSessionState()

        // This runs on an IO thread, so the value is sent with postValue rather than set directly.
        navigateToMain()
    }

    /**
     * The suspend modifier lets setup call this in sequence inside its coroutine; the body only
     * posts the path.
     */
    private suspend fun navigateToMain() {
        navigationEvent.postValue(SplashPath.TO_MAIN)
    }

    /** 游客登录 */
    fun loginForGuest(): Job = viewModelScope.launch(Dispatchers.IO) {
        val request = LoginRequest(0)
        // The trailing lambda is the error handler and posts false. On success, GuestLoginCallback
        // posts true, so loginState gets exactly one outcome per response.
        RetrofitHelper.request(
            StringDecoder.decode("", ""), request,
            GuestLoginCallback(this@SplashVM)
        ) { loginState.postValue(false) }
    }

    /**
     * 获取文件路径
     */
    fun buildCacheFilePath(): String =
        FileUtils.getRootDir() + File.separator + StringDecoder.decode("", "")

    /**
     * 判断文件是否存在
     */
    fun hasCacheFile(): Boolean = File(buildCacheFilePath()).exists()

    /**
     * 获取桌面组件横幅图
     */
    fun getAppWidgetBannerList(): Job = viewModelScope.launch(Dispatchers.IO) {
        // Ad channels return at once, so no request is made and bannerLoaded is never posted for
        // them.
        if (ChannelConfig.isAdChannel()) return@launch
        val request = SpecialEffectTopBannerRequest(52)
        // No error consumer is passed. Only BannerCallback.onSuccess posts bannerLoaded, so a
        // failed request leaves observers without a value.
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ), request, BannerCallback(this@SplashVM)
        )
    }

    /**
     * 加载绑定账号取消配置
     */
    private fun getBindAccountCancelConfig(): Job = viewModelScope.launch(Dispatchers.IO) {
        val request2 = GetConfigRequest(StringDecoder.decode("", ""))
        // Nothing waits on this request. Its only effect is the preference written by
        // CancelConfigCallback.
        RetrofitHelper.request(
            StringDecoder.decode("", ""), request2,
            CancelConfigCallback()
        )
    }

    /**
     * 获取用户详情
     */
    private suspend fun requestUserDetail(): Unit = suspendCoroutine { cont ->
        val request1 = UserDeRequest(UserVipManager.getUserId())
        // The caller stays suspended until LoginCallback or UnitErrorConsumer resumes it. Both
        // resume with Unit, so setup cannot tell success from failure here.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            request1,
            LoginCallback(cont),
            UnitErrorConsumer(cont)
        )
    }

    /**
     * 登录回调
     */
    class LoginCallback(private val continuation: Continuation<Unit>) :
        ApiSubscriber<HttpResult<LoginResponse>>() {
        override fun onSuccess(result: HttpResult<LoginResponse>) {
            UserVipManager.saveLoginInfo(result.data)
            // Login info is saved before resuming, so the steps after requestUserDetail in setup
            // can rely on it.
            continuation.resume(Unit)
        }
    }

    /**
     * 接口失败时直接 resume
     */
    class UnitErrorConsumer(private val continuation: Continuation<Unit>) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Resuming on failure keeps setup from hanging when the user detail request fails.
            continuation.resume(Unit)
        }
    }

    /**
     * 获取 AB 测试配置
     */
    private suspend fun requestAppStatus(): Boolean = suspendCoroutine { cont ->
        val request2 = BaseRequestData()
        // Resumes true on success through AbValueCallback, or false through BooleanErrorConsumer
        // on any error.
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ), request2,
            AbValueCallback(cont),
            BooleanErrorConsumer(cont)
        )
    }

    /**
     * AB 测试配置回调
     */
    class AbValueCallback(private val continuation: Continuation<Boolean>) :
        ApiSubscriber<HttpResult<ABValueResponse>>() {
        /**
         * Stores the AB values for later reads. Null eid and ad values fall back to 0 before they
         * reach AbTestSwitches; newUserUseMaterialAbValue is stored as received.
         */
        override fun onSuccess(result: HttpResult<ABValueResponse>) {
            PreferenceHelper.putInt(
                StringDecoder.decode(
                    "",
                    ""
                ),
                result.data.newUserUseMaterialAbValue
            )
            AbTestSwitches.setEid465(result.data.eid0000465 ?: 0)
            AbTestSwitches.setSpecifyUserAddAdScene(result.data.adAddAbValue ?: 0)
            // String concatenation writes a null adAddAbValue into the log text as "null", not 0.
            EventTracker.log(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + result.data.adAddAbValue
            )
            AbTestSwitches.setEid514(result.data.eid0000514 ?: 0)
            EventTracker.log(StringDecoder.decode("", ""),
                StringDecoder.decode(
                    "", ""
                ) + result.data.eid0000513 +
                        StringDecoder.decode("", "") + result.data.eid0000514
            )
            AbTestSwitches.setIconAd(result.data.iconAbValue ?: 0)
            // Resumes only after every AbTestSwitches setter has run, so setup's next steps see
            // the updated switches.
            continuation.resume(true)
        }
    }


    /**
     * 请求渠道配置，根据渠道和会员状态返回结果
     */
    private suspend fun requestConfigFlag(): Boolean = suspendCoroutine { cont ->
        val request2 =
            GetConfigRequest(StringDecoder.decode("", ""))
        // Resumes false on failure, after ConfigErrorConsumer has written its flag.
        RetrofitHelper.request(
            StringDecoder.decode("", ""), request2,
            ConfigCallback(cont),
            ConfigErrorConsumer(cont)
        )
    }

    /**
     * 渠道配置回调
     */
    class ConfigCallback(private val continuation: Continuation<Boolean>) :
        ApiSubscriber<HttpResult<GetConfigResponse>>() {
        /**
         * The value is split on a separator and each item is compared with the custom channel. For
         * example, items ["x","y"] with channel "y" clear notInEligibleList. An empty value skips
         * the loop and leaves it true.
         */
        override fun onSuccess(result: HttpResult<GetConfigResponse>) {
            var notInEligibleList = true
            if (StringUtils2.isNotEmpty(result.data.value)) {
                val eligible = result.data.value.split(StringDecoder.decode("", ""))
                val channel = ChannelConfig.getCustomChannel()
                for (item in eligible) {
                    if (channel == item) {
                        notInEligibleList = false
                    }
                }
            }
            // Stores whether the channel was found in the list; an empty or missing list stores
            // false.
            PreferenceHelper.putBoolean(
                StringDecoder.decode(
                    "",
                    ""
                ), !notInEligibleList
            )

            // A listed channel, or one ChannelConfig reports as eligible, resumes false and
            // returns before the second preference write.
            if (!notInEligibleList || ChannelConfig.isEligibleChannel()) {
                continuation.resume(false)
                return
            }

            val isValidPeriod = UserVipManager.isVipActive()
            // For other channels the result is the inverse of VIP status: an active VIP resumes
            // false and a non-VIP resumes true.
            continuation.resume(!isValidPeriod)

            // Stores the same value that was just resumed; this write happens after the
            // continuation is resumed.
            PreferenceHelper.putBoolean(
                StringDecoder.decode(
                    "",
                    ""
                ), !isValidPeriod
            )
        }
    }

    /**
     * 失败时返回 false
     */
    class BooleanErrorConsumer(private val continuation: Continuation<Boolean>) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Used only by requestAppStatus, so a failed AB request resumes false with no switches
            // changed.
            continuation.resume(false)
        }
    }

    /**
     * 失败时记录标记并返回 false
     */
    class ConfigErrorConsumer(private val continuation: Continuation<Boolean>) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // On failure the flag is set to true before resuming false, so the preference and the
            // result differ in this path.
            PreferenceHelper.putBoolean(
                StringDecoder.decode(
                    "",
                    ""
                ), true
            )
            continuation.resume(false)
        }
    }

    /**
     * 游客登录回调
     */
    class GuestLoginCallback(private val vm: SplashVM) : ApiSubscriber<HttpResult<LoginResponse>>() {
        override fun onSuccess(result: HttpResult<LoginResponse>) {
            // The two true arguments set this save apart from the plain saveLoginInfo call in
            // LoginCallback.
            UserVipManager.saveLoginInfo(result.data, true, true)
            // The event is posted before loginState, so bus subscribers are notified before
            // LiveData observers.
            EventBus.getInstance().post(Event<Any>(10002))
            vm.loginState.postValue(true)
        }
    }

    /**
     * 横幅图接口回调
     */
    class BannerCallback(private val vm: SplashVM) :
        ApiSubscriber<HttpResult<List<SpecialEffectTopBannerConfig>>>() {
        override fun onSuccess(result: HttpResult<List<SpecialEffectTopBannerConfig>>) {
            result.data?.let {
                // 获取横幅图地址
                if (it.isNotEmpty() && it.size >= 4) {
                    val now = System.currentTimeMillis()
                    val randomBannerUrl0 = result.data[0].backPicUrl
                    val randomBannerUrl1 = result.data[1].backPicUrl
                    val randomBannerUrl2 = result.data[2].backPicUrl
                    val randomBannerUrl3 = result.data[3].backPicUrl
                    val refreshFlag = PreferenceHelper.getBoolean(StringDecoder.decode(
                        "",
                        ""
                    ))
                    val lastRequestTime = PreferenceHelper.getLong(StringDecoder.decode(
                        "",
                        ""
                    ))
                    // The refresh flag is cleared once more than 1,800,000 ms (30 minutes) have
                    // passed since the stored time. For example, stored at T and now at T +
                    // 1,900,000, the flag is cleared.
                    if (refreshFlag && now - lastRequestTime > 1800_000L) {
                        PreferenceHelper.putBoolean(StringDecoder.decode(
                            "",
                            ""
                        ), false)
                    }

                    // The old URLs are read before the new ones overwrite them, so the comparison
                    // below sees the previous values.
                    val oldBanner0 = PreferenceHelper.getString(StringDecoder.decode(
                        "",
                        ""
                    ))
                    val oldBanner1 = PreferenceHelper.getString(StringDecoder.decode(
                        "",
                        ""
                    ))
                    val oldBanner2 = PreferenceHelper.getString(StringDecoder.decode(
                        "",
                        ""
                    ))
                    val oldBanner3 = PreferenceHelper.getString(StringDecoder.decode(
                        "",
                        ""
                    ))

                    // 保存横幅图地址
                    PreferenceHelper.putString(StringDecoder.decode(
                        "",
                        ""
                    ), randomBannerUrl0)
                    PreferenceHelper.putString(StringDecoder.decode(
                        "",
                        ""
                    ), randomBannerUrl1)
                    PreferenceHelper.putString(StringDecoder.decode(
                        "",
                        ""
                    ), randomBannerUrl2)
                    PreferenceHelper.putString(StringDecoder.decode(
                        "",
                        ""
                    ), randomBannerUrl3)
                    // 比较新横幅图和旧横幅图的差别
                    if (oldBanner0 != randomBannerUrl0 || oldBanner1 != randomBannerUrl1
                        || oldBanner2 != randomBannerUrl2 || oldBanner3 != randomBannerUrl3
                    ) {
                        // Any changed URL sets the flag and restarts the 30-minute window from
                        // now. Unchanged URLs leave both as they are.
                        PreferenceHelper.putBoolean(StringDecoder.decode(
                            "",
                            ""
                        ), true)
                        PreferenceHelper.putLong(StringDecoder.decode(
                            "",
                            ""
                        ), now)
                    }
                    // Posted whenever four or more entries arrive, whether or not the URLs
                    // changed.
                    vm.bannerLoaded.postValue(true)
                }
            }
        }
    }

    /**
     * 绑定账号取消配置回调
     */
    class CancelConfigCallback : ApiSubscriber<HttpResult<GetConfigResponse>>() {
        override fun onSuccess(result: HttpResult<GetConfigResponse>) {
            // Enabled only when the value equals the decoded string exactly; any other value,
            // including an empty one, stores false.
            val isEnabled = result.data.value == StringDecoder.decode("", "")
            PreferenceHelper.putBoolean(
                StringDecoder.decode(
                    "",
                    ""
                ), isEnabled
            )
        }
    }

    /**
     * 处理启动 Intent 参数并上报
     */
    fun handleLaunchIntent(intent: Intent) {
        val templateId = intent.getStringExtra(StringDecoder.decode("", ""))
        // The defaults are -1 when the position extra is missing and false when the track flag is
        // missing.
        val position = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        val isSplashTrack = intent.getBooleanExtra(StringDecoder.decode("", ""), false)

        // The template event is sent only for a non-empty id; the elvis fallback only meets the
        // non-null parameter type.
        if (StringUtils2.isNotEmpty(templateId)) {
            val currentTimeStamp = DateTimeUtils.getCurrentTimestamp()
            AnalyticsTracker.trackEvent(
                StringDecoder.decode(
                    "",
                    ""
                ),
                templateId ?: "", position, timestamp = currentTimeStamp
            )
        }
        if (isSplashTrack) {
            // Both events use -1 for position and timestamp, unlike the template event, which
            // sends the current timestamp.
            AnalyticsTracker.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), -1, timestamp = -1)
            AnalyticsTracker.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), -1, timestamp = -1)
        }
    }

    /**
     * Called last in setup, after every awaited request, just before navigation is posted.
     */
    private fun resetSessionState() {
        UserVipManager.fetchConfig()
        StartupTasks.execute()
    }

}
