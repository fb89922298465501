package com.quaronia.finevideo.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AuthCodeRequestData
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.EventTracker
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.UserVipManager

/**
 * 手机号登录页 ViewModel：发送验证码、验证码登录
 */
class LoginVM : ViewModel() {

    private var pageSource = ""
    private var loginSource = ""

    private val messageLiveData = MutableLiveData<String>()
    private val loginLiveData = MutableLiveData<LoginResponse>()

    fun getMessageLiveData(): LiveData<String> = messageLiveData

    fun getLoginLiveData(): LiveData<LoginResponse> = loginLiveData

    /** 登录前是否必须勾选同意协议 */
    fun needAgreementCheck(): Boolean = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)

    fun setPageSource(pageSource: String) {
        this.pageSource = pageSource
    }

    fun setLoginSource(loginSource: String) {
        this.loginSource = loginSource
    }

    fun getPageName(): String = PAGE_NAME

    fun getClickElement(): String = CLICK_LOGIN

    /**
     * 根据手机号请求验证码，失败时把原因交给页面提示
     */
    fun sendVerifyCode(phone: String) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AuthCodeRequestData(phone),
            object : ApiSubscriber<HttpResult<Any>>() {
                override fun onSuccess(result: HttpResult<Any>) {
                }
            },
            { e ->
                EventTracker.reportError(TAG, "send verify code", e)
                messageLiveData.value = errorMessage(e, R.string.toast_network_error)
            }
        )
    }

    /**
     * 验证码方式登录：成功后保存登录信息
     */
    fun login(phone: String, code: String) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            LoginRequest(TYPE_PHONE, code, phone),
            object : ApiSubscriber<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    val loginResponse = result.data
                    if (loginResponse == null) {
                        messageLiveData.value = AppContext.getInstance().getString(R.string.toast_login_faild)
                        return
                    }
                    UserVipManager.saveLoginInfo(loginResponse, true, true)
                    AnalyticsTracker.trackClick(PAGE_NAME, CLICK_LOGIN_SUCCESS, loginSource)
                    loginLiveData.value = loginResponse
                }
            },
            { e ->
                EventTracker.reportError(TAG, "login from $pageSource", e)
                messageLiveData.value = errorMessage(e, R.string.toast_login_faild)
            }
        )
    }

    /** 服务端给出的原因优先，否则用默认提示 */
    private fun errorMessage(e: Throwable, defaultResId: Int): String =
        (e as? RetrofitHelper.ApiException)?.message ?: AppContext.getInstance().getString(defaultResId)

    companion object {
        private const val TAG = "LoginVM"
        private const val PAGE_NAME = "login"
        private const val CLICK_LOGIN = "login_phone"
        private const val CLICK_LOGIN_SUCCESS = "login_success"
        const val TYPE_PHONE = 2
    }
}
