/*
 * Supplies the mine screen with the user's login info and saved templates, each through an
 * UnPeekLiveData. User info starts from UserVipManager's cached login response and is refreshed
 * from the user detail endpoint whenever a user id exists. Each successful fetch saves the
 * response, posts it and sends event 10033 on EventBus. lastRequestTime, set when a fetch starts,
 * lets refreshIfExpired skip requests until DateTimeUtils.isExpired reports it as expired.
 */
package com.quaronia.finevideo.vm

import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ToastUtils
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.utils.DateTimeUtils
import unnamed.AccountManager
import unnamed.ApiUrls
import unnamed.Event
import unnamed.EventBus
import unnamed.ApiSubscriber
import unnamed.UserVipManager

class MineFragmentVM : ViewModel() {
    private val userInfoLiveData = UnPeekLiveData<LoginResponse?>()

    /**
     * 最后锚请求接口时间
     */
    private var lastRequestTime = 0L

    fun refreshIfExpired() {
        if (DateTimeUtils.isExpired(lastRequestTime)) {
            loadUserInfo()
        }
    }

    /**
     * Posts the cached login response at once, then refreshes from the server if a user id exists.
     * Unlike loadUserInfo, it posts only the cached value when there is no id, never an explicit
     * null.
     */
    fun datachanged() {
        val loginResponse = getLocalLoginResponse()
        userInfoLiveData.postValue(loginResponse)
        //如果已登录，刷新用户信息
        val userId = UserVipManager.getUserId()
        if (userId.isNotEmpty()) {
            val request = UserDeRequest(userId)
            fetchUserInfo(request)
        }
    }

    /**
     * 刷新用户信息
     */
    fun loadUserInfo() {
        val userId = UserVipManager.getUserId()
        if (userId.isNotEmpty()) {
            val request = UserDeRequest(userId)
            fetchUserInfo(request)
        } else {
            userInfoLiveData.postValue(null)
        }
    }

    /**
     * 获取用户信息
     */
    private fun fetchUserInfo(request: UserDeRequest) {
        // The time is set when the request is sent, not when it succeeds, so a failed request also
        // holds off the next refreshIfExpired.
        lastRequestTime = System.currentTimeMillis()
        // The error callback is empty, so a failed request leaves the live data at its last value.
        RetrofitHelper.request(
            "nice-finevideo-service/api/user/detail",
            request, object : ApiSubscriber<HttpResult<LoginResponse>>() {
                override fun onSuccess(data: HttpResult<LoginResponse>) {
                    val loginResponse = data.data
                    UserVipManager.saveLoginInfo(loginResponse)
                    // A postValue failure is shown as a toast only when AccountManager.isDebug()
                    // is true. The event below is sent either way.
                    try {
                        userInfoLiveData.postValue(loginResponse)
                    } catch (e: Exception) {
                        if (AccountManager.isDebug()) {
                            ToastUtils.showShort("MineVM 用户信息获取失败, e: " + e.message)
                        }
                    }
                    EventBus.getInstance().post(Event<Any>(10033))
                }
            }, {
            })
    }

    fun getLocalLoginResponse(): LoginResponse? {
        return UserVipManager.getLoginResponse()
    }

    var loginState: Int = 0

    fun getProtectedUserInfoLiveData(): ProtectedUnPeekLiveData<LoginResponse?> {
        return userInfoLiveData
    }

    /**
     * Login here is judged by an active VIP state, not by whether a user id exists.
     */
    fun isLoggedIn(): Boolean {
        return UserVipManager.isVipActive()
    }

    /**
     * True whenever UserVipManager does not report a new user.
     */
    fun needsLogin(): Boolean {
        return !UserVipManager.isNewUser()
    }

    private val collectsLiveData = UnPeekLiveData<List<VideoItem>>()

    /** 收藏的模板，取不到时为空 */
    fun getCollects(): ProtectedUnPeekLiveData<List<VideoItem>> = collectsLiveData

    /**
     * A null data field and a failed request both post an empty list, so observers always get a
     * non-null list.
     */
    fun loadCollects() {
        RetrofitHelper.request(ApiUrls.COLLECT_LIST, BaseRequestData(), object : ApiSubscriber<HttpResult<List<VideoItem>>>() {
            override fun onSuccess(result: HttpResult<List<VideoItem>>) {
                collectsLiveData.postValue(result.data.orEmpty())
            }
        }, { collectsLiveData.postValue(emptyList()) })
    }
}
