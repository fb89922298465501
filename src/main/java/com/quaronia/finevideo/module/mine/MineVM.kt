/*
 * Keeps the login state for the mine screen, filling loginLiveData from the locally cached login
 * response or from a fresh login request keyed by the stored user id. autoLogin and
 * loadCachedLogin both end in login, which stamps lastRequestTime before sending. refreshIfStale
 * uses that stamp to log in again only once DateTimeUtils treats it as expired. A successful login
 * is saved through UserVipManager, posted to observers and announced as event 10033 on the
 * EventBus, while VIP and login checks go straight to UserVipManager.
 */
package com.quaronia.finevideo.module.mine

import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.ToastUtils
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.DateTimeUtils

import unnamed.AccountManager
import unnamed.ApiSubscriber
import unnamed.EventBus
import unnamed.Event
import unnamed.StringDecoder
import unnamed.UserVipManager

class MineVM : ViewModel() {
    var page = 0
    private val loginLiveData = UnPeekLiveData<LoginResponse?>()
    /**
     * Set by login when the request is sent, not when it succeeds, so a failed request still
     * counts as recent for refreshIfStale.
     */
    private var lastRequestTime = 0L

    ///////////////////////////////////////////////////////////////////////////
    // 同步缓存中的登录信息
    ///////////////////////////////////////////////////////////////////////////

    fun autoLogin() {// 使用上次的登录信息重新登录
        val userId = UserVipManager.getUserId()
        if (userId.isNotEmpty()) {
            login(UserDeRequest(userId))
        } else {
            // Without a stored user id, observers receive null as the logged-out value.
            loginLiveData.postValue(null)
        }

    }


    fun refreshIfStale() {
        if (DateTimeUtils.isExpired(lastRequestTime)) {
            autoLogin()
        }
    }


    fun loadCachedLogin() {
        val cachedLogin = getCachedLogin()
        // The cached value is posted first and then refreshed by login. When the id is empty
        // nothing more is posted, because the cached value already stands.
        loginLiveData.postValue(cachedLogin)
        val userId = UserVipManager.getUserId()
        if (userId.isNotEmpty()) {
            login(UserDeRequest(userId))
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 登录操作
    ///////////////////////////////////////////////////////////////////////////
     fun login(req: UserDeRequest) {
        // Stamped before the call, so repeated refreshIfStale calls inside the expiry window do
        // not send duplicate requests.
        lastRequestTime = System.currentTimeMillis()
         RetrofitHelper.request(StringDecoder.decode("", ""),
            req,
            object : ApiSubscriber<HttpResult<LoginResponse>>() {

                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    val logResp = result.data
                    UserVipManager.saveLoginInfo(logResp)
                    try {
                        loginLiveData.postValue(logResp)
                    } catch (e: Exception) {
                        if (AccountManager.isDebug()) {
                            ToastUtils.showShort(StringDecoder.decode("", "") + e.message)
                        }
                    }
                    // Posted after saving, even when posting to observers threw.
                    EventBus.getInstance().post(Event<Any>(10033))
                }
            },
            // request errors are ignored
            { })
    }

    fun getCachedLogin(): LoginResponse? {
        return UserVipManager.getLoginResponse()
    }

    /**
     * Hands out the same LiveData under its protected type, so callers can observe it but not post
     * to it.
     */
    fun getLoginData(): ProtectedUnPeekLiveData<LoginResponse?> {
        return loginLiveData
    }

    fun isVip(): Boolean {
        return UserVipManager.isVip()
    }

    fun needLogin(): Boolean {
        return !UserVipManager.isLoggedIn()
    }

}
