/*
 * Backs the settings screen. It queries the server for the latest app version, measures the cache
 * folder once at construction, and reads and writes one boolean preference. Network calls go
 * through RetrofitHelper.request with an ApiSubscriber success callback and a separate error
 * lambda. Results reach the UI through UnPeekLiveData fields exposed only as their read-only
 * protected type. Logout chains local sign-out, a fresh awaited login and further refresh steps
 * before reporting its outcome.
 */
package com.quaronia.finevideo.module.setting

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.LogoutRespone
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserRepository
import unnamed.ApiSubscriber
import unnamed.Event
import unnamed.EventBus
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.UserVipManager

class SettingVM : ViewModel() {

    /**
     * Stays null until checkVersion gets a reply carrying data, so callers can read the latest
     * version without observing.
     */
    var latestVersion: CheckVersionResponse? = null

    private val _latestVersionLiveData = UnPeekLiveData<CheckVersionResponse>()

    val latestVersionLiveData: ProtectedUnPeekLiveData<CheckVersionResponse>
        get() = _latestVersionLiveData

    /**
     * 检测版本更新
     */
    fun checkVersion() {
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ),
            BaseRequestData(),
            object : ApiSubscriber<HttpResult<CheckVersionResponse>>() {
                override fun onSuccess(result: HttpResult<CheckVersionResponse>) {
                    // A reply without data is dropped, and neither latestVersion nor the LiveData
                    // changes.
                    val latestVersion = result.data ?: return
                    this@SettingVM.latestVersion = latestVersion
                    _latestVersionLiveData.postValue(latestVersion)
                }
            },
            {
                // Failures are only logged, and no value is posted.
                it.printStackTrace()
            }
        )
    }

    /**
     * app缓存大小
     */
    var cacheSize: Long

    /**
     * Measured once when the ViewModel is created, so the value reflects the cache as it was at
     * construction.
     */
    init {
        val files = FileUtils.getCacheDirPath()
        cacheSize = FileUtils.getFolderSize(File(files))
    }

    //注销登录
    private val _logoutLiveData = UnPeekLiveData<Boolean>()

    val logoutLiveData: ProtectedUnPeekLiveData<Boolean>
        get() = _logoutLiveData

    /**
     * Turns the callback request into a suspend call. It resumes true after the login info is
     * saved and the event posted, or false when the reply has no data or the request fails.
     */
    suspend fun loginAndAwait() = suspendCoroutine<Boolean> { cont ->
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""),
            LoginRequest(0),
            object : ApiSubscriber<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    // return cont.resume(false) resumes the caller and leaves onSuccess, skipping
                    // the saves below.
                    val info = result.data ?: return cont.resume(false)
                    UserVipManager.saveLoginInfo(
                        info,
                        updateIsNewUser = true,
                        async = true
                    )
                    PreferenceHelper.putInt(
                        StringDecoder.decode(
                            "",
                            ""
                        ),
                        info.registerType
                    )

                    // The event is posted before the awaiting coroutine is resumed.
                    EventBus.getDefault().post(
                        Event<Any>(10002)
                    )
                    cont.resume(true)
                }
            },
            {
                cont.resume(false)
                it.printStackTrace()
            }
        )
    }

    fun setSetting(on: Boolean) {
        PreferenceHelper.putBoolean(
            StringDecoder.decode(
                "",
                ""
            ),
            on
        )
    }

    /**
     * Returns true when the flag has never been written, so the setting counts as on by default.
     */
    fun isSettingEnabled(): Boolean {
        return PreferenceHelper.getBoolean(
            StringDecoder.decode(
                "",
                ""
            ),
            true
        )
    }

    /**
     * 注销登录
     */
    fun logout(activity: Activity) {
        // If the request fails, the error lambda posts false and none of the sign-out steps below
        // run.
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ),
            BaseRequestData(),
            object : ApiSubscriber<HttpResult<LogoutRespone>>() {
                override fun onSuccess(result: HttpResult<LogoutRespone>) {
                    // Runs in viewModelScope so the sequence can suspend on loginAndAwait. It is
                    // cancelled if the ViewModel is cleared first.
                    viewModelScope.launch {
                        AppContext.getInstance()
                            .logoutLocal()
                        //清除友盟数据
                        UMShareAPI.get(activity)
                            .deleteOauth(
                                activity,
                                SHARE_MEDIA.WEIXIN,
                                null
                            )
                        // log in again before the local state is refreshed
                        loginAndAwait()

                        // Runs after loginAndAwait resumes, whether the result was true or false.
                        AdFocusedUserRepository.fetchBusinessInfo()

                        PreferenceHelper.putInt(
                            StringDecoder.decode(
                                "",
                                ""
                            ),
                            result.data.lastLoginType
                        )
                        // true is posted only after every step above has finished.
                        _logoutLiveData.postValue(true)
                    }
                }
            },
            { e ->
                _logoutLiveData.postValue(false)
            }
        )
    }

}
