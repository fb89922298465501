/*
 * Loads either a paged list of video templates or, when showMode is set, a single list of
 * materials, and hands results to the screen through LiveData. fetchList launches on the IO
 * dispatcher and picks the branch by showMode. A page-1 video response replaces videoItems and
 * goes to the template stream, while later pages append and go to the more-videos stream. The
 * adapter's load-more callback advances page before fetching, and a failed video request rolls
 * page back. loadArguments sets classifyId and showMode, so it has to run before the first fetch.
 */
package com.quaronia.finevideo.module.main.template.vm

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import com.quaronia.finevideo.mvp.model.bean.NewMaterialList
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ApiSubscriber
import unnamed.StringDecoder

class PhotoShowListVM:ViewModel(), BaseQuickAdapter.RequestLoadMoreListener {

    var keyword = ""
    private var classifyId = ""
    /**
     * One-based page index sent with each video request. A refresh resets it to 1.
     */
    var page = 1

    var showMode = false

    /**
     * Holds every template loaded since the last page-1 response.
     */
    val videoItems = arrayListOf<VideoItem>()

    private val loadingLiveData = UnPeekLiveData<Boolean>()

    private val isLastPageLiveData = UnPeekLiveData<Boolean>()

    private val errorLiveData = UnPeekLiveData<String>()

    private val moreVideosLiveData = UnPeekLiveData<List<VideoItem>>()

    private val templateLiveData = UnPeekLiveData<List<VideoItem>>()

    /**
     * Gets the material list on success and an empty list on failure.
     */
    private val materialLiveData = MutableLiveData<List<NewMaterialList>>()

    fun getIsLastPageLiveData():ProtectedUnPeekLiveData<Boolean>{
        return isLastPageLiveData
    }
    fun getLoadingLiveData():ProtectedUnPeekLiveData<Boolean>{
        return loadingLiveData
    }
    fun getTemplateLiveData():ProtectedUnPeekLiveData<List<VideoItem>>{
        return templateLiveData
    }
    fun getErrorLiveData():ProtectedUnPeekLiveData<String>{
        return errorLiveData
    }
    fun getMoreVideosLiveData():ProtectedUnPeekLiveData<List<VideoItem>>{
        return moreVideosLiveData
    }

    fun getMaterialsLiveData(): LiveData<List<NewMaterialList>> = materialLiveData

    companion object {
        private const val PAGE_SIZE = 50
    }


    /**
     * onLoadMore
     */
    override fun onLoadMoreRequested() {
        // page is raised before the request so fetchList asks for the next page. handleVideoError
        // lowers it again if that request fails.
        page++
        fetchList()
    }

    fun fetchList(refresh:Boolean = false): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (showMode) {
                requestMaterials()
            } else {
                requestVideos(refresh)
            }
        }
    }

    private fun requestVideos(refresh: Boolean = false) {
        if (refresh) {
            page = 1
        }
        val body = VideoListRequest(page, PAGE_SIZE).apply {
            // An empty classifyId is sent as null, so the request carries no classification
            // filter.
            classify = if (classifyId == StringDecoder.decode("", "") || classifyId.isEmpty()) null else classifyId
            // shuffleStatus is 1 only on a refresh and 0 for load-more requests.
            shuffleStatus = if (refresh) {
                1
            } else {
                0
            }
            showList = false
        }
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ), body, object : ApiSubscriber<HttpResultList<VideoListResponse>>() {
                override fun onSuccess(t: HttpResultList<VideoListResponse>) {
                    // Merges the templates of all returned videos into one list. A null video list
                    // or template list counts as empty.
                    val templates = t.data.videos.orEmpty().flatMap { it.videoTemplates.orEmpty() }
                    // For example, a refresh sets page to 1, so the response clears videoItems and
                    // posts to templateLiveData. A load-more at page 3 posts only the new items to
                    // moreVideosLiveData.
                    if (page == 1) {
                        videoItems.clear()
                        templateLiveData.postValue(templates)
                    } else {
                        moreVideosLiveData.postValue(templates)
                    }
                    videoItems.addAll(templates)
                    // Posts true on success. handleVideoError posts false.
                    loadingLiveData.postValue(true)
                    // A response with isHasNext false marks the last page, which tells the list to
                    // stop asking for more.
                    isLastPageLiveData.postValue(!t.data.isHasNext)
                }
            },
            { handleVideoError(it) }


        )
    }

    private fun requestMaterials() {
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ),
            buildMaterialRequest(),
            object : ApiSubscriber<HttpResultList<List<NewMaterialList>>>() {
                override fun onSuccess(t: HttpResultList<List<NewMaterialList>>) {
                    materialLiveData.postValue(t.data ?: arrayListOf())
                }
            },

            { handleMaterialError(it) }
        )
    }

    /**
     * The material request uses classifyId and a fixed 3, with no page number, so materials are
     * never paged.
     */
    private fun buildMaterialRequest(): VideoListRequest {
        return VideoListRequest(
            classifyId,
            3
        )
    }

    private fun handleVideoError(throwable: Throwable) {
        // A failed load-more at page 3 drops page back to 2, so the next scroll asks for page 3
        // again. Page 1 is never lowered.
        if (page > 1) page--
        throwable.localizedMessage?.let { errorLiveData.postValue(it) }
        loadingLiveData.postValue(false)
    }

    private fun handleMaterialError(throwable: Throwable) {
        // Posting an empty list on failure means observers still get a result, just with nothing
        // in it.
        materialLiveData.postValue(arrayListOf())
    }

    fun loadArguments(bundle: Bundle) {
        with(bundle) {
            // Missing bundle entries default to an empty string or false.
            keyword = getString(StringDecoder.decode("", ""), "")
            classifyId = getString(StringDecoder.decode("", ""), "")
            showMode = getBoolean(StringDecoder.decode("", ""), false)
        }
    }

}
