/*
 * Fetches one page of video items through RetrofitHelper, publishes them to observers through
 * videoLiveData, and keeps a parallel list of VideoTemplateItem copies in templates. loadVideos
 * builds its request from page, pageSize and keyword. On success it rebuilds templates and posts
 * the flattened items; on failure it posts an empty list. refresh sets page back to 1 before it
 * loads.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import com.quaronia.finevideo.mvp.model.bean.VideoItem

import unnamed.ApiSubscriber
import unnamed.StringDecoder

class ImageMattingListVM : ViewModel() {

    var page = 1
    val pageSize = 20
    var keyword = ""
    var category = ""
    var hasMore = false

    val videoLiveData = MutableLiveData<List<VideoItem>>()

    fun loadVideos() {
        val request = VideoListRequest(page, pageSize, keyword, false)
        RetrofitHelper.request(StringDecoder.decode("", ""), request, object : ApiSubscriber<com.quaronia.finevideo.mvp.model.bean.HttpResultList<VideoListResponse>>() {
            override fun onSuccess(list: com.quaronia.finevideo.mvp.model.bean.HttpResultList<VideoListResponse>) {
                // templates is cleared before it is refilled, so it reflects only the latest
                // successful response.
                templates.clear()
                val arrayList = ArrayList<VideoItem>()
                // Each response entry adds all of its videoTemplates in order, so entries holding
                // 2 and 3 items give a 5-item list.
                list.data.videos.forEach {
                    if (!it.videoTemplates.isNullOrEmpty()) {
                        arrayList.addAll(it.videoTemplates)
                    }
                    it.videoTemplates?.forEach {
                        val item = com.quaronia.finevideo.mvp.model.VideoTemplateItem()
                        item.exchangeByVideoItem(it)
                        templates.add(item)
                    }
                }

                videoLiveData.postValue(arrayList)
            }
        }, { onLoadFailed(it) })
    }

    private fun onLoadFailed(throwable: Throwable) {
        // On failure observers receive an empty list, so items from an earlier load stop being
        // shown.
        videoLiveData.postValue(emptyList())
    }

    fun refresh() {
        page = 1
        loadVideos()
    }

    var templates = ArrayList<com.quaronia.finevideo.mvp.model.VideoTemplateItem>()

    fun search(query: String, type: String = "", extra: String? = null) {
    }
}
