/*
 * Binds a third-party account to the current user. login binds at once when both ids are known.
 * Otherwise it asks UMShareAPI for the platform's user info, using the attached view as the
 * Activity, reports the authorization outcome to the view and binds with the returned fields. bind
 * reports both success and failure through onHttpResult under BIND_ACCOUNT, so the view handles a
 * single callback shape.
 */
package com.quaronia.finevideo.mvp.presenter

import android.app.Activity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.ThirdPartyBindRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import unnamed.ApiSubscriber
import unnamed.ApiUrls
import unnamed.LoginContract

/**
 * 第三方账号登录绑定：没有账号 id 时先向平台授权取账号和资料，再把账号绑到当前用户，结果交给 View
 */
class LoginPresenter {

    private var view: LoginContract.View? = null

    fun attachView(view: LoginContract.View) {
        this.view = view
    }

    /**
     * 以 [type] 方式绑定 [platform] 的账号：[unionId]、[openId] 已知时直接绑定，否则由页面（View）向平台授权；
     * [nickname] 为已知的昵称
     */
    fun login(type: Int, unionId: String?, openId: String?, nickname: String?, platform: SHARE_MEDIA) {
        // Both ids are required. isNullOrEmpty treats null and "" alike, so one missing id sends
        // the call down the authorization path.
        if (!unionId.isNullOrEmpty() && !openId.isNullOrEmpty()) {
            // Gender and icon are passed as null because no platform data has been fetched on this
            // path.
            bind(ThirdPartyBindRequest(type, unionId, nickname, openId, null, null))
            return
        }
        // Authorization needs an Activity. If no view is attached, or the view is not an Activity,
        // login returns without any callback.
        val activity = view as? Activity ?: return
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                // The authorization codes are 0 for complete, 1 for error and 2 for cancel. On
                // completion the view gets 0 before the bind request starts.
                view?.onAuthResult(0)
                // The fields are read from the platform map by these keys. A missing key gives
                // null for that field, and the bind request still goes out.
                bind(
                    ThirdPartyBindRequest(
                        type, data["unionid"], data["name"], data["openid"], data["gender"], data["iconurl"]
                    )
                )
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                view?.onAuthResult(1)
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                view?.onAuthResult(2)
            }
        })
    }

    private fun bind(request: ThirdPartyBindRequest) {
        RetrofitHelper.request(ApiUrls.BIND_ACCOUNT, request, object : ApiSubscriber<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                view?.onHttpResult(ApiUrls.BIND_ACCOUNT, result)
            }
        }) { e ->
            // 失败也按结果交给页面：服务端拒绝时带它的业务码和原因，网络失败为 -1
            val failed = HttpResult<LoginResponse>()
            failed.code = (e as? RetrofitHelper.ApiException)?.code ?: -1
            failed.message = e.message
            view?.onHttpResult(ApiUrls.BIND_ACCOUNT, failed)
        }
    }
}
