/*
 * Loads expression categories and the expressions in a category through RetrofitHelper. Category
 * results go to the ApiCallback with code 1003, and category failures are only printed. List
 * results go to the DiyContract.View with code 1006, and list failures reach the view's
 * onLoadFailed. The view and the callback are attached separately, and either one makes isAttached
 * true.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.DiySortResponse
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiContract
import unnamed.ApiSubscriber
import unnamed.DiyContract
import unnamed.StringDecoder

/**
 * 表情的 Presenter：表情分类（1003，交给 ApiCallback）和分类下的表情列表（1006，交给 DiyContract.View）
 */
class DiyPresenter {

    private var view: DiyContract.View? = null
    private var callback: ApiContract.ApiCallback? = null

    /**
     * True when at least one of the two receivers is attached.
     */
    val isAttached: Boolean
        get() = view != null || callback != null

    fun attachView(view: DiyContract.View) {
        this.view = view
    }

    fun attachView(callback: ApiContract.ApiCallback) {
        this.callback = callback
    }

    /** 表情分类；[id] 为要选中的分类 */
    fun loadSorts(id: String?) {
        // A null id becomes an empty string, and 0 is passed as the request's second value.
        RetrofitHelper.request(StringDecoder.decode("", ""), VideoListRequest(id.orEmpty(), 0),
            object : ApiSubscriber<HttpResult<DiySortResponse>>() {
                override fun onSuccess(result: HttpResult<DiySortResponse>) {
                    // With no callback attached, the result is dropped.
                    callback?.onResult(1003, result)
                }
            }) { e -> e.printStackTrace() }
    }

    /** 分类下的表情，按请求分页 */
    fun requestVideoList(request: VideoListRequest) {
        // The caller's request is sent as given, so paging is controlled by the caller.
        RetrofitHelper.request(StringDecoder.decode("", ""), request,
            object : ApiSubscriber<HttpResult<VideoListResponse>>() {
                override fun onSuccess(result: HttpResult<VideoListResponse>) {
                    // With no view attached, the result is dropped.
                    view?.onVideoListResult(1006, result)
                }
            }) { e -> view?.onLoadFailed(e.message ?: "") }
    }
}
