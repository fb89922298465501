/*
 * Holds the user's VIP, login, free-count and new-user state, mostly in preferences plus two
 * in-memory flags, and answers the checks other screens use for ads, login and payment. Network
 * refreshes call RetrofitHelper.request with a success subscriber and an error consumer. The
 * suspend versions wrap that call in suspendCoroutine and pass the same continuation to both
 * handlers, so whichever one runs resumes the caller with a result or a fallback. The isVip field
 * is set only by updateVipFlag and saveLoginInfo, and only saveLoginInfo posts it to vipLiveData.
 */
package unnamed

import android.text.TextUtils
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.GetConfigRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.MaterialCarryOneResponse
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.utils.DateTimeUtils
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * VIP会员管理，可以通过liveData通知需要知道vip变化的地方
 *
 */
object UserVipManager {
    /**
     * Kept in memory only, so it is false after each process start until updateVipFlag or
     * saveLoginInfo recomputes it from a login response.
     */
    private var isVip = false

    /**
     * Also kept in memory only; FancyConfigCallback sets it through setNewUserSubscribed, so it
     * stays false until that config request succeeds in this process.
     */
    private var newUserSubscribed = false

    private val vipFlagKey = StringDecoder.decode("", "")
    private val freeMaterialNumKey = StringDecoder.decode("", "")

    /** 材料携带信息，使用SP存储 */
    private val materialCarryKey = StringDecoder.decode("", "")

    /**
     * Receives a value only from saveLoginInfo; updateVipFlag changes isVip without notifying
     * observers.
     */
    private val vipLiveData = UnPeekLiveData<Boolean>()

    fun getVipLiveData(): ProtectedUnPeekLiveData<Boolean> {
        return vipLiveData
    }

    /**
     * 根据本地保存的用户信息更新vip标识
     *
     */
    fun updateVipFlag() {
        // A missing stored value, or one that is not a LoginResponse, leaves isVip unchanged
        // instead of resetting it to false.
        when (val loginResponse = PreferenceHelper.get(StringDecoder.decode("", ""))) {
            is LoginResponse -> {
                // VIP means a positive vip level plus non-empty expiry text; the expiry is not
                // compared with the current time. Example: vip 1 with expiry "" gives false.
                isVip = loginResponse.vip > 0 && !TextUtils.isEmpty(loginResponse.vipExpireTime)
            }
        }
    }

    /**
     * 保存登录信息，并根据返回数据设置是否是vip用户和其他信息
     *
     * @param loginData 从服务器返回的登录信息实体，为null时不做任何处理
     * @param updateIsNewUser 为true时保存返回的accessToken，否则沿用本地保存的
     * @param async 为true时保存返回的userId，否则沿用本地保存的
     *
     */
    fun saveLoginInfo(loginData: LoginResponse?, updateIsNewUser: Boolean = false, async: Boolean = false) {
        // A null loginData skips every step, including the live-data post and the event.
        loginData?.also { loginResponse ->
            val accessToken = if (updateIsNewUser) {
                loginResponse.accessToken
            } else {
                PreferenceHelper.getString(AppConstants.userTokenKey)
            }
            // When updateIsNewUser is false, the stored token is simply written back; a null token
            // skips the write and keeps the old one.
            accessToken?.let {
                PreferenceHelper.putString(AppConstants.userTokenKey, it)
            }
            // The user id follows the same pattern, chosen by async; a non-null id is also handed
            // to AccountManager.getInnerBuy() when that returns an object.
            val userId = if (async) {
                loginResponse.userId
            } else {
                PreferenceHelper.getString(AppConstants.currentUserIdKey)
            }
            userId?.also { id ->
                PreferenceHelper.putString(AppConstants.currentUserIdKey, id)
                AccountManager.getInnerBuy()?.setUserId(id)
            }
            // Uses the same rule as updateVipFlag and isVipActive, but applies it to the fresh
            // response rather than the stored one.
            isVip = loginResponse.vip > 0 && !TextUtils.isEmpty(loginResponse.vipExpireTime)
            //发送vip消息
            vipLiveData.postValue(isVip)

            //保存用户信息
            PreferenceHelper.put(StringDecoder.decode("", ""), loginResponse)
            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), false)
            //注册类型
            PreferenceHelper.putInt(StringDecoder.decode("", ""), loginResponse.registerType)
            //发送消息
            EventBus.getDefault().post(Event(10032, ""))
        }
    }

    /**
     * 首次启动时请求用户状态，判断是否是新用户
     *
     */
    fun fetchUserStatus() {
        // Runs only while the first-launch Boolean is still true, which is also its default when
        // unset.
        if (!isFirstLaunch()) {
            return
        }
        // Fire-and-forget: the empty consumer drops errors, and NewUserStatusCallback stores the
        // flag whenever a response arrives.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            NewUserStatusCallback(),
            Consumer<Throwable> {
            })
    }

    /**
     * 获取用户的免费素材次数，失败时不做处理
     *
     */
    fun fetchFreeMaterialNum() {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            UnlockFreeMaterialCallback(),
            Consumer<Throwable> {
                //do nothing
            }
        )
    }

    /**
     * 刷新用户vip信息
     * @return 异常时返回false
     *
     */
    suspend fun fetchUserStatusSuspend(): Boolean {
        // Resumes with the server's Boolean, which VipRefreshCallback also saves, or with false
        // when the request fails.
        return suspendCoroutine<Boolean> { continuation ->
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                BaseRequestData(),
                VipRefreshCallback(continuation),
                FalseOnErrorConsumer(continuation)
            )
        }
    }

    /**
     * 获取用户配置，异常时不影响原流程
     *
     */
    suspend fun fetchFancyConfig() {
        // Resumes after FancyConfigCallback has saved every value, or at once on failure, so
        // awaiting callers never see the error.
        suspendCoroutine<Unit> { continuation ->
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                BaseRequestData(),
                FancyConfigCallback(continuation),
                UnitOnErrorConsumer(continuation)
            )
        }
    }

    /**
     * 判断用户是否能够获得免广告的权益
     * 1、如果是老用户，可以不看广告
     * 2、如果是新用户，需要判断是否是vip，是vip可以不看广告
     *
     * @return true免广告，false看广告
     *
     */
    fun isAdAllowed(): Boolean {
        // Example: when isNewUser() is false, the result is true without looking at login data.
        // When it is true, a stored login response with vip 2 and a non-empty expiry gives true,
        // and no stored response gives false.
        val userInfo = getLoginResponse()
        val isNewUser = isNewUser()
        return !isNewUser || (userInfo != null && isVipActive())
    }

    /**
     * 根据注册类型判断是否是新用户
     *
     */
    fun isNewUser() = PreferenceHelper.getInt(StringDecoder.decode("", "")) == 0

    /** 我的页、会员中心据此判断是否仍需登录：同 [isNewUser]（注册类型为 0） */
    fun isLoggedIn() = isNewUser()

    /**
     * 保存新用户标识
     *
     */
    fun setNewUserFlag(value: Boolean) {
        PreferenceHelper.putBoolean(StringDecoder.decode("", ""), value)
    }

    /**
     * 读取新用户标识
     *
     */
    fun isNewUserFlag(): Boolean = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false)

    /**
     * 返回当前登录用户的id
     *
     */
    fun getUserId(): String {
        return PreferenceHelper.getString(AppConstants.currentUserIdKey)
    }

    /**
     * 是否还有剩余免费次数
     *
     */
    fun hasRemindFreeNum(): Boolean {
        // An unset count reads as -1, so it counts as used up, just like 0.
        val remindFreeNum = getRemindFreeNum()
        return remindFreeNum > 0
    }

    /**
     * 免费次数是否已用完
     */
    fun isFreeTrialUsed(): Boolean = !hasRemindFreeNum()

    /**
     * 获取上次启动时间
     *
     */
    fun getLastStartTime(): Int = PreferenceHelper.getInt(StringDecoder.decode("", ""), -1)

    /**
     * 是否首次启动
     *
     */
    fun isFirstLaunch(): Boolean = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)

    /**
     * 广告平台是否已就绪
     */
    fun checkAdPlatformReady(): Boolean {
        // True only when AbTestSwitches allows the scene and the stored Boolean is true;
        // shouldShowVipDialog returns the opposite.
        return AbTestSwitches.isSpecifyUserAddAdScene() && PreferenceHelper.getBoolean(StringDecoder.decode("", ""))
    }

    /**
     * 标记广告平台已就绪
     */
    fun saveAdPlatformReady() {
        PreferenceHelper.putBoolean(StringDecoder.decode("", ""), true)
    }

    fun isNewUserSubscribed() = newUserSubscribed

    /**
     * 设置广告平台激活时间
     */
    fun setAdPlatformActiveTime(seconds: Int) {
        PreferenceHelper.putInt(StringDecoder.decode("", ""), seconds)
    }

    /**
     * 保存当前的免费次数
     *
     */
    fun setFreeMaterialNum(value: Int) {
        // Shares freeMaterialNumKey with getFreeMaterialNum, which reads 0 when nothing was saved.
        PreferenceHelper.putInt(freeMaterialNumKey, value)
    }

    /**
     * 获取当前的免费次数
     *
     */
    fun getFreeMaterialNum() = PreferenceHelper.getInt(freeMaterialNumKey, 0)

    /**
     * 获取剩余免费次数
     *
     */
    fun getRemindFreeNum() = PreferenceHelper.getInt(StringDecoder.decode("", ""), -1)

    /**
     * 刷新vip状态
     */
    suspend fun refreshVipStatus(): Boolean = suspendCoroutine { continuation ->
        //防止同一天多次请求判定是否是vip
        val userVipTime = PreferenceHelper.getInt(StringDecoder.decode("", ""), -1)
        // The cached answer, false when unset; it is returned directly on a same-day hit and used
        // as the fallback if the request fails.
        val vip = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false)
        // Example: a stored day equal to getTodayIndex() resumes at once with no request; an unset
        // day reads as -1 and goes to the network unless today's index is also -1.
        if (userVipTime == DateTimeUtils.getTodayIndex()) {
            continuation.resume(vip)
        } else {
            // VipStatusCallback saves the answer and records today's index only for true;
            // BooleanOnErrorConsumer resumes with the cached answer.
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                BaseRequestData(),
                VipStatusCallback(continuation),
                BooleanOnErrorConsumer(continuation, vip)
            )
        }
    }

    /**
     * 消耗一次免费次数
     *
     */
    suspend fun consumeOneCredit(): Int {
        // Resumes with the stored count minus one after success, or with the unchanged stored
        // count on failure; the server request is made on every call.
        return suspendCoroutine<Int> { continuation ->

            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                BaseRequestData(),
                DecrementTrialCallback(continuation),
                FreeNumOnErrorConsumer(continuation)
            )
        }

    }

    /**
     * 是否在有效期内
     */
    fun isVipActive(): Boolean {
        val userInfo = getLoginResponse()
        // Reads the stored login response on each call, so unlike isVip() it needs no prior
        // updateVipFlag.
        return userInfo != null && userInfo.vip > 0 && !TextUtils.isEmpty(userInfo.vipExpireTime)
    }

    /**
     * 是否是免费用户
     *
     */
    fun isFreeUser() = !AccountManager.isAdFree() && !isVip

    /**
     * 设置新用户订阅状态
     */
    fun setNewUserSubscribed(subscribed: Boolean) {
        newUserSubscribed = subscribed
    }

    /**
     * 获取本地保存的登录信息
     *
     */
    fun getLoginResponse(): LoginResponse? {
        // Anything other than a stored LoginResponse, including a missing entry, gives null.
        return when (val loginResponse = PreferenceHelper.get(StringDecoder.decode("", ""))) {
            is LoginResponse -> {
                loginResponse
            }
            else -> {
                null
            }
        }
    }

    /**
     * 判断是否是vip且有手机号
     *
     * @param isVipNow 为true时不再校验本地的vip有效期
     *
     */
    fun checkPlayVip(isVipNow: Boolean = false): Boolean {
        // Without a stored login response, the result is false even when isVipNow is true; a valid
        // phone is needed in every case.
        val loginResponse = getLoginResponse() ?: return false
        return (isVipNow || isVipActive())
                && StringUtils2.isValidPhone(loginResponse.phone)
    }

    /**
     * 登录令牌，未登录时为空
     */
    fun getLoginToken(): String = PreferenceHelper.getString(AppConstants.userTokenKey)

    /**
     * 未绑定手机号的用户需要提示登录
     */
    fun shouldShowLoginPrompt(): Boolean = !StringUtils2.isValidPhone(getLoginResponse()?.phone)

    /**
     * 获取材料携带统计信息
     *
     */
    fun getMaterialCarry(): MaterialCarryOneResponse {
        // Never returns null: a missing or different stored value yields a new default
        // MaterialCarryOneResponse, which this method does not save.
        return when (val materialCarryOneResponse = PreferenceHelper.get(materialCarryKey)) {
            is MaterialCarryOneResponse -> {
                materialCarryOneResponse
            }
            else -> {
                MaterialCarryOneResponse()
            }
        }
    }

    /**
     * 保存材料携带的信息
     *
     */
    fun saveMaterialCarry(value: MaterialCarryOneResponse) {
        PreferenceHelper.put(materialCarryKey, value)
    }

    /**
     * 获取用户配置
     *
     */
    fun fetchConfig() {
        // Fire-and-forget with no error consumer; GetConfigCallback writes the preference only
        // when the returned value is non-empty.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            GetConfigRequest(StringDecoder.decode("", "")),
            GetConfigCallback()
        )
    }

    /**
     * 是否是vip用户（登录信息保存或更新时计算）
     */
    fun isVip(): Boolean = isVip

    /**
     * 解锁模板时给订阅弹窗还是看广告弹窗：广告平台还没就绪时只能订阅
     */
    fun shouldShowVipDialog(): Boolean = !checkAdPlatformReady()

    /**
     * 是否已登录（绑定了手机号）
     */
    fun isLogin(): Boolean = StringUtils2.isValidPhone(getLoginResponse()?.phone)

    /**
     * 作为vip使用前是否需要先登录
     *
     * @param isVipNow 为true时不再校验本地的vip有效期
     */
    fun needLogin(isVipNow: Boolean = false): Boolean = !checkPlayVip(isVipNow)

    /**
     * 是否可以展示插屏广告：没有免广告权益的用户才展示
     */
    fun canShowInteractiveAd(): Boolean = !isAdAllowed()

    /**
     * 标记首次启动已结束
     */
    fun markFirstLaunchDone() {
        PreferenceHelper.putBoolean(StringDecoder.decode("", ""), false)
    }

    /**
     * 设置页是否隐藏退出登录（审核渠道）
     */
    fun isLogoutHidden(): Boolean = ChannelConfig.isDisabled()

    /**
     * 是否开放支付：SDK 提供了内购服务时
     */
    fun isPayEnabled(): Boolean = AccountManager.getInnerBuy() != null

    /**
     * 弹窗是否禁止截屏（审核渠道）
     */
    fun isSecureScreen(): Boolean = ChannelConfig.isDisabled()

    /**
     * 页面是否禁止截屏（配置下发的开关）
     */
    fun shouldShowSplashAd(): Boolean = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false)

    /**
     * 广告平台是否可用：用户同意隐私协议后广告 SDK 才退出基础模式
     */
    fun isAdPlatformReady(): Boolean = !AccountManager.isBasicMode(com.quaronia.finevideo.AppContext.getInstance())

    /** 未用手机号登录的用户在 [gotoLoginIfNot] 时需要去登录（开通的 VIP 绑定到账号） */
    fun isPhoneEligible(gotoLoginIfNot: Boolean): Boolean = gotoLoginIfNot && !isLogin()
}
