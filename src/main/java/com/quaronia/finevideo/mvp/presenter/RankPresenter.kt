/*
 * Fetches one ranking list for the rank page. loadRankList sends a VideoListRequest built from the
 * category and 0, then hands the result together with that category to the attached
 * RankDesActivity, so the page can tell which list arrived. Failures are only printed.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.RankListResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.ui.activity.RankDesActivity
import unnamed.StringDecoder

/**
 * 排行榜的 Presenter：按榜单类型取榜上模板，交给排行榜页
 */
class RankPresenter {

    private var view: RankDesActivity? = null

    fun attachView(view: RankDesActivity) {
        this.view = view
    }

    /** 榜单 [category] 的模板 */
    fun loadRankList(category: String) {
        RetrofitHelper.request(StringDecoder.decode("", ""), VideoListRequest(category, 0),
            object : unnamed.ApiSubscriber<HttpResult<RankListResponse>>() {
                override fun onSuccess(result: HttpResult<RankListResponse>) {
                    view?.onDataLoaded(category, result)
                }
            }) { e -> e.printStackTrace() }
    }
}
