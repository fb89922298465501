/*
 * Drives the personal-info page: version check, user detail, profile update, third-party binding
 * and feedback. Each call goes through RetrofitHelper, reports success as onApiResult with a tag,
 * and sends failures to onError, which prints the stack and calls onApiError. getUser, updateUser
 * and bindThirdParty share the private request helper, which parses the response as LoginResponse.
 * loadData and submitFeedback build their own subscribers for other result types, and
 * clearUserInfo only removes a local preference.
 */
package com.quaronia.finevideo.mvp.presenter

import android.util.Base64
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.FeedbackRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.ThirdPartyBindRequest
import com.quaronia.finevideo.http.bean.UpdateUserRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import java.io.File
import java.io.IOException
import unnamed.ApiSubscriber
import unnamed.ApiUrls
import unnamed.PersonEdContract
import unnamed.PreferenceHelper
import unnamed.StringDecoder

/**
 * 个人信息的 Presenter：取用户详情、提交修改、绑定第三方账号、检查新版本、提交意见反馈，结果按标签交给 View
 */
class PersonEdPresenter {

    private var view: PersonEdContract.PersonEdView? = null

    fun attachView(view: PersonEdContract.PersonEdView) {
        this.view = view
    }

    /**
     * No method in this class clears view, so after the first attachView this stays true.
     */
    fun isAttached(): Boolean = view != null

    /** 页面打开时取的数据：新版本信息 */
    fun loadData() {
        // The tag is captured once, so the success and failure paths report under the same tag.
        val tag = StringDecoder.decode("", "")
        RetrofitHelper.request(ApiUrls.SYS_APP_UPDATE, BaseRequestData(), object : ApiSubscriber<HttpResult<CheckVersionResponse>>() {
            override fun onSuccess(result: HttpResult<CheckVersionResponse>) {
                view?.onApiResult(tag, result)
            }
        }) { e -> onError(tag, e) }
    }

    /** 用户详情 */
    fun getUser(request: UserDeRequest) {
        request(ApiUrls.USER_DETAIL, request, StringDecoder.decode("", ""))
    }

    /** 提交修改后的资料 */
    fun updateUser(request: UpdateUserRequest) {
        request(ApiUrls.USER_UPDATE_INFO, request, StringDecoder.decode("", ""))
    }

    /** 把平台授权得到的第三方账号（[type] 3 微信，4 QQ）绑到当前用户 */
    fun bindThirdParty(type: Int, unionId: String?, nickName: String?, openId: String?, gender: String?, iconUrl: String?) {
        request(
            ApiUrls.BIND_ACCOUNT,
            ThirdPartyBindRequest(type, unionId, nickName, openId, gender, iconUrl),
            StringDecoder.decode("", "")
        )
    }

    /** 提交意见反馈：图片文件读成 Base64 随反馈一起提交 */
    fun submitFeedback(request: FeedbackRequest) {
        val tag = StringDecoder.decode("", "")
        // Every image is read fully into memory and encoded before anything is sent. NO_WRAP keeps
        // each string free of line breaks. If any file cannot be read, the whole submission stops,
        // onError reports it and no request is made.
        request.images = try {
            request.imagePaths.map { Base64.encodeToString(File(it).readBytes(), Base64.NO_WRAP) }
        } catch (e: IOException) {
            onError(tag, e)
            return
        }
        RetrofitHelper.request(ApiUrls.USER_FEEDBACK, request, object : ApiSubscriber<HttpResult<Any>>() {
            override fun onSuccess(result: HttpResult<Any>) {
                view?.onApiResult(tag, result)
            }
        }) { e -> onError(tag, e) }
    }

    /** 退出登录后清掉本地保存的用户资料 */
    fun clearUserInfo() {
        PreferenceHelper.remove(StringDecoder.decode("", ""))
    }

    /**
     * The body is typed BaseRequestData, so only request beans of that type can use this helper.
     * Each reply is read as HttpResult<LoginResponse>.
     */
    private fun request(path: String, body: BaseRequestData, tag: String) {
        RetrofitHelper.request(path, body, object : ApiSubscriber<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                view?.onApiResult(tag, result)
            }
        }) { e -> onError(tag, e) }
    }

    private fun onError(tag: String, e: Throwable) {
        e.printStackTrace()
        // Only an ApiException passes its message on. Network errors and file read errors reach
        // the view as empty text, so the view has to supply its own wording.
        view?.onApiError(tag, (e as? RetrofitHelper.ApiException)?.message.orEmpty())
    }
}
