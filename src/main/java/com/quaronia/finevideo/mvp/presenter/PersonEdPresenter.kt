package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UpdateUserRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import unnamed.ApiUrls
import unnamed.PersonEdContract
import unnamed.StringDecoder

/**
 * 个人信息的 Presenter：取用户详情、提交修改，结果按标签交给 View
 */
class PersonEdPresenter {

    private var view: PersonEdContract.PersonEdView? = null

    fun attachView(view: PersonEdContract.PersonEdView) {
        this.view = view
    }

    /** 用户详情 */
    fun getUser(request: UserDeRequest) {
        request(ApiUrls.USER_DETAIL, request, StringDecoder.decode("", ""))
    }

    /** 提交修改后的资料 */
    fun updateUser(request: UpdateUserRequest) {
        request(ApiUrls.USER_UPDATE_INFO, request, StringDecoder.decode("", ""))
    }

    private fun request(path: String, body: BaseRequestData, tag: String) {
        RetrofitHelper.request(path, body, object : ApiSubscriber<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                view?.onApiResult(tag, result)
            }
        }) { e -> e.printStackTrace() }
    }
}
