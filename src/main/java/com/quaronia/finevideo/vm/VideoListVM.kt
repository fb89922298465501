/*
 * Fetches one page of video templates for a category through VideoPresenter, which answers through
 * the VideoContract.View callbacks implemented here. loadVideos builds the request from page,
 * pageSize, classifyId, type and firstLaunchApp, and refresh and loadNextPage change page before
 * calling it. onHttpResult publishes the page's videos and keeps templateItems, rebuilding it when
 * page is 1. onRequestError rolls the page counter back.
 */
package com.quaronia.finevideo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.http.bean.VideoCategoryResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.VideoPresenter
import unnamed.VideoContract

/**
 * 一个分类的模板列表：分页请求，本页模板交给列表，非广告模板攒成详情页的待选列表
 */
class VideoListVM : ViewModel(), VideoContract.View {
    var page = 1
    val pageSize = 20
    var classifyId = ""
    var type = 0
    var firstLaunchApp = false
    var hasNext = false

    val videoLiveData = MutableLiveData<List<VideoItem>>()
    val errorLiveData = MutableLiveData<String>()
    val templateItems = ArrayList<VideoTemplateItem>()

    /**
     * Attached during construction, so presenter callbacks reach this instance.
     */
    private val presenter = VideoPresenter().also { it.attachView(this) }

    fun loadVideos() {
        val request = VideoListRequest(page, pageSize, classifyId, type = type)
        request.firstLaunchApp = if (firstLaunchApp) 1 else 0
        presenter.requestVideoList(request)
    }

    fun refresh() {
        page = 1
        loadVideos()
    }

    fun loadNextPage() {
        page += 1
        loadVideos()
    }

    override fun onHttpResult(type: Int, result: IHttpResult<*>) {
        val response = result.data as? VideoCategoryResponse
        // Each category entry's templates are flattened into one list, and a missing response
        // gives an empty list.
        val videos = response?.videos.orEmpty().flatMap { it.videoTemplates.orEmpty() }
        // Page 1 starts templateItems afresh, and later pages append to it, e.g. 20 non-ad items
        // per page give 40 after two pages.
        if (page == 1) {
            templateItems.clear()
        }
        videos.filter { !it.isAdItemType() }.forEach {
            templateItems.add(VideoTemplateItem().apply { exchangeByVideoItem(it) })
        }
        hasNext = response?.isHasNext == true
        videoLiveData.postValue(videos)
    }

    override fun onSignInResult(input: IHttpResultSignIn<*>) {
    }

    override fun onRequestError(msg: String) {
        // Undoes the increment from loadNextPage so a retry asks for the same page. Page 1 stays
        // 1.
        if (page > 1) {
            page -= 1
        }
        errorLiveData.postValue(msg)
    }
}
