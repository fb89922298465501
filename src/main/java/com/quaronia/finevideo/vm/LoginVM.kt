/*
 * Drives phone login and phone binding through RetrofitHelper requests. Each request takes a
 * success subscriber and an error lambda, and results reach the page only through four LiveData.
 * On success, login, bindPhone and rebindPhone save the returned user data through UserVipManager
 * before publishing. login and rebindPhone both publish to loginLiveData, and bindPhone publishes
 * a success text instead. Failures go to the hint or message LiveData depending on the error type.
 * The page fields only hold context for analytics, error reports and the UI.
 */
package com.quaronia.finevideo.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AuthCodeRequestData
import com.quaronia.finevideo.http.bean.BindPhoneRequest
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.ApiUrls
import unnamed.EventTracker
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.UserVipManager

/**
 * 手机号登录页和绑定手机号页的 ViewModel：发送验证码、验证码登录、绑定或更换手机号
 */
class LoginVM : ViewModel() {

    /**
     * pageSource appears only in error report text, while loginSource is sent with the
     * login-success click.
     */
    private var pageSource = ""
    private var loginSource = ""
    /**
     * Stored for the page. Tracking in login uses the constant PAGE_NAME, not this field.
     */
    private var pageName = PAGE_NAME
    private var bindMode = false
    private var bindButtonName = ""

    /**
     * Values are set with setValue, so these callbacks must run on the main thread.
     */
    private val messageLiveData = MutableLiveData<String>()
    private val loginLiveData = MutableLiveData<LoginResponse>()
    /**
     * Only bind failures that arrive as ApiException post here.
     */
    private val hintLiveData = MutableLiveData<String>()
    private val successLiveData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> = messageLiveData

    fun getLoginLiveData(): LiveData<LoginResponse> = loginLiveData

    /** 服务端拒绝绑定的原因（如验证码错误） */
    fun getHintMessage(): LiveData<String> = hintLiveData

    /** 绑定成功的提示 */
    fun getSuccessMessage(): LiveData<String> = successLiveData

    /** 登录前是否必须勾选同意协议 */
    fun needAgreementCheck(): Boolean = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)

    fun setPageSource(pageSource: String) {
        this.pageSource = pageSource
    }

    fun setLoginSource(loginSource: String) {
        this.loginSource = loginSource
    }

    fun getPageName(): String = pageName

    fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    /** 绑定页：true 为给当前用户绑定手机号，false 为更换已绑定的手机号 */
    fun setBindMode(bindMode: Boolean) {
        this.bindMode = bindMode
    }

    fun isBindMode(): Boolean = bindMode

    fun getBindButtonName(): String = bindButtonName

    fun setBindButtonName(bindButtonName: String) {
        this.bindButtonName = bindButtonName
    }

    /**
     * Always the same click name, whatever the mode or fields.
     */
    fun getClickElement(): String = CLICK_LOGIN

    /**
     * 根据手机号请求验证码，失败时把原因交给页面提示
     */
    fun sendVerifyCode(phone: String) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AuthCodeRequestData(phone),
            object : ApiSubscriber<HttpResult<Any>>() {
                // A successful send is not reported; only failures reach the page.
                override fun onSuccess(result: HttpResult<Any>) {
                }
            },
            { e ->
                EventTracker.reportError(TAG, "send verify code", e)
                // errorMessage prefers the server's message from an ApiException and otherwise
                // uses the given resource. An ApiException with a null message also falls back to
                // it.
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
                    // A success without data is shown as a login failure.
                    if (loginResponse == null) {
                        messageLiveData.value = AppContext.getInstance().getString(R.string.toast_login_faild)
                        return
                    }
                    // Saved before publishing, so observers that read the stored session already
                    // see the new user.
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

    /** 给当前用户绑定手机号，成功后提示 */
    fun bindPhone(phone: String, code: String) = bind(phone, code) {
        // This mode publishes a fixed success text, not the user data.
        successLiveData.value = AppContext.getInstance().getString(R.string.toast_bind_success)
    }

    /** 更换绑定的手机号，成功后交出新的用户资料 */
    fun rebindPhone(phone: String, code: String) = bind(phone, code) { loginLiveData.value = it }

    /**
     * 用短信验证码把 [phone] 绑到当前用户：成功后保存新的用户资料交给 [onBound]；
     * 服务端拒绝时原因交给 [getHintMessage]，其他失败交给 [getMessageLiveData]
     */
    private fun bind(phone: String, code: String, onBound: (LoginResponse) -> Unit) {
        RetrofitHelper.request(
            ApiUrls.BIND_ACCOUNT,
            BindPhoneRequest(phone, code),
            object : ApiSubscriber<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    // Without data the request ends silently, with no message to the page.
                    val loginResponse = result.data ?: return
                    UserVipManager.saveLoginInfo(loginResponse)
                    onBound(loginResponse)
                }
            },
            { e ->
                EventTracker.reportError(TAG, "bind phone", e)
                // Server rejections show their own message as a hint. Any other error shows the
                // generic network text, never its raw message.
                if (e is RetrofitHelper.ApiException) hintLiveData.value = e.message
                else messageLiveData.value = AppContext.getInstance().getString(R.string.toast_network_error)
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
        // Sent as the login type in LoginRequest by login.
        const val TYPE_PHONE = 2
    }
}
