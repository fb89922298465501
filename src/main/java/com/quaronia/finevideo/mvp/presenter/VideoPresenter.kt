/*
 * Requests template lists for two kinds of views. requestCategoryVideos always uses the request
 * helper, which parses VideoCategoryResponse and reports to VideoContract.View with the given
 * code: 1200 for category videos, 1600 for a plain list. requestVideoList uses that helper only
 * when no IVideoTemplateView is attached. Otherwise it parses VideoListResponse and reports to the
 * template view with 1200, so an attached template view takes priority.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoCategoryResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import unnamed.StringDecoder
import unnamed.VideoContract

/**
 * 模板列表的 Presenter：按分类分页请求模板，结果交给 View（1200 分类模板，1600 模板列表）；
 * 分类模板列表页（IVideoTemplateView）取的是按分类分组的模板列表，1200 交回
 */
class VideoPresenter {

    private var view: VideoContract.View? = null

    private var templateView: VideoContract.IVideoTemplateView? = null

    fun attachView(view: VideoContract.View) {
        this.view = view
    }

    fun attachView(view: VideoContract.IVideoTemplateView) {
        templateView = view
    }

    /** 分类下的模板，第 page 页 */
    fun requestCategoryVideos(page: Int, pageSize: Int, categoryId: String) {
        request(StringDecoder.decode("", ""), VideoListRequest(page, pageSize, categoryId), 1200)
    }

    /** 按请求参数取模板列表 */
    fun requestVideoList(request: VideoListRequest) {
        // A local copy is taken because templateView is a mutable field. The callbacks keep this
        // view even if another one is attached later. When no template view is attached, the
        // helper's Unit is returned and the function ends.
        val templateView = templateView ?: return request(StringDecoder.decode("", ""), request, 1600)
        RetrofitHelper.request(StringDecoder.decode("", ""), request, object : ApiSubscriber<HttpResult<VideoListResponse>>() {
            override fun onSuccess(result: HttpResult<VideoListResponse>) {
                templateView.onRequestSuccess(1200, result)
            }
        }) { e -> templateView.onRequestFailed(e.message ?: "") }
    }

    private fun request(path: String, body: VideoListRequest, type: Int) {
        RetrofitHelper.request(path, body, object : ApiSubscriber<HttpResult<VideoCategoryResponse>>() {
            override fun onSuccess(result: HttpResult<VideoCategoryResponse>) {
                view?.onHttpResult(type, result)
            }
        }) { e -> view?.onRequestError(e.message ?: "") }
    }
}
