package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoCategoryResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import unnamed.StringDecoder
import unnamed.VideoContract

/**
 * 模板列表的 Presenter：按分类分页请求模板，结果交给 View（1200 分类模板，1600 模板列表）
 */
class VideoPresenter {

    private var view: VideoContract.View? = null

    fun attachView(view: VideoContract.View) {
        this.view = view
    }

    /** 分类下的模板，第 page 页 */
    fun requestCategoryVideos(page: Int, pageSize: Int, categoryId: String) {
        request(StringDecoder.decode("", ""), VideoListRequest(page, pageSize, categoryId), 1200)
    }

    /** 按请求参数取模板列表 */
    fun requestVideoList(request: VideoListRequest) {
        request(StringDecoder.decode("", ""), request, 1600)
    }

    private fun request(path: String, body: VideoListRequest, type: Int) {
        RetrofitHelper.request(path, body, object : ApiSubscriber<HttpResult<VideoCategoryResponse>>() {
            override fun onSuccess(result: HttpResult<VideoCategoryResponse>) {
                view?.onHttpResult(type, result)
            }
        }) { e -> view?.onRequestError(e.message ?: "") }
    }
}
