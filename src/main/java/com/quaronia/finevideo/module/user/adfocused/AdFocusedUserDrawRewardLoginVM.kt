/*
 * Drives phone-and-code login: requesting a verification code, submitting phone plus code, and
 * exposing outcomes through LiveData for the UI to observe. loginPhone records the login type and
 * hands a LoginRequest to login, which runs the network call on the IO dispatcher. On success,
 * login stores the session, saves the type, broadcasts an event and posts the response; otherwise
 * it posts toast text. Code-request failures go to codeError. loginType is shared state: it must
 * be set before login runs, because the success callback reads it for persistence and tracking.
 */
package com.quaronia.finevideo.module.user.adfocused

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AuthCodeRequestData
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserRepository
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.Event
import unnamed.EventBus
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager

class AdFocusedUserDrawRewardLoginVM  : ViewModel() {
    var countdown = 0
    var autoLogin = false
    var agreed = false
    var code: String = StringDecoder.decode("", "")
    var phone: String = StringDecoder.decode("", "")
    // 各方式发起登录请求时对应的类型变量
    var loginType = -1
    /**
     * All LiveData here are written with postValue because every writer runs on the IO dispatcher,
     * off the main thread.
     */
    val toastMessage = MutableLiveData<String>()
    val loginResult = MutableLiveData<LoginResponse>()
    val loginError = MutableLiveData<String>()
    val tipMessage = MutableLiveData<String>()
    val codeError = MutableLiveData<String>()

    /**
     * 根据手机号请求验证码
     */
    fun getCode(phone: String) = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AuthCodeRequestData(phone), object : ApiSubscriber<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {

                }

            },
            {
                // A failure with no message posts an empty string, so observers still receive a
                // signal.
                codeError.postValue(it?.message ?: "")
                AnalyticsTracker.logError(StringDecoder.decode("", "") + (it?.message ?: ""))
            }
        )
    }

    /**
     * 是否需要弹登录页
     */
    fun needsVipLoginPop(): Boolean {
        // Returns true only when cached info exists and its flag is exactly 0; a missing cache
        // yields false.
        val businessInfo = AdFocusedUserRepository.getCachedBusinessInfo()
        return businessInfo?.vipLoginPop == 0
    }

    /**
     * 登录请求
     */
    private fun login(loginRequest: LoginRequest) = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            loginRequest,
            object : ApiSubscriber<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    // Success needs both code 0 and non-null data; a nonzero code with an empty
                    // message posts nothing at all.
                    if (result.code == 0 && result.data != null) {
                        // 保存登录信息
                        UserVipManager.saveLoginInfo(result.data, true, true)
                        // Read after saving login info and before tracking, so analytics gets the
                        // flag as stored at this moment, defaulting to true when absent.
                        val isFirstLogin = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)
                        // 记录登录方式
                        PreferenceHelper.putInt(StringDecoder.decode("", ""), loginType)
                        EventBus.getDefault().post(Event<String>(10002))

                        vm@ loginResult.postValue(result.data!!)

                        // 记录埋点
                        AnalyticsTracker.trackLogin(loginType, isFirstLogin)
                    } else if (StringUtils2.isNotEmpty(result.message)) {
                        toastMessage.postValue(result.message)
                        AnalyticsTracker.logError(StringDecoder.decode("", "") + result.message)
                    }
                }
            },
            {
                // Transport-level failures show a fixed localized message rather than any server
                // text.
                toastMessage.postValue(StringUtils.getString(R.string.toast_login_faild))
                AnalyticsTracker.logError(StringDecoder.decode("", "") + (it.message ?: ""))
            }
        )
    }

    /**
     * 验证码方式登录
     */
    fun loginPhone(phone: String, code: String) = viewModelScope.launch(Dispatchers.IO) {
        // Set before calling login so that the success callback persists and tracks TYPE_PHONE.
        loginType = TYPE_PHONE
        login(
            LoginRequest(TYPE_PHONE, code, phone)
        )
    }

    /**
     * Login type codes; loginPhone stores TYPE_PHONE as loginType and also sends it in the
     * LoginRequest.
     */
    companion object {
        const val TYPE_NONE = 0
        const val TYPE_PHONE = 2     // 验证码方式
        const val TYPE_QQ = 3
        const val TYPE_WECHAT = 4
        const val TYPE_OTHER = 5
    }
}
