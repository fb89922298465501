/*
 * Serves a detail fragment with two independent network actions: loading one video's details and
 * marking a video as collected. Each method sends a RetrofitHelper request whose success callback
 * posts into its own LiveData, and the fragment reads each one through its getter. Failures only
 * print a stack trace and post nothing. The two requests share no state, so they can run in any
 * order.
 */
package com.quaronia.finevideo.module.fuseface.vm

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import unnamed.StringDecoder
import unnamed.StringUtils2

class FuseFaceDetailFragmentVM : ViewModel() {
    private val videoDetail = UnPeekLiveData<VideoDetailResponse>()

    /**
     * Plain MutableLiveData, so unlike videoDetail, an observer that attaches later is handed the
     * last posted value again.
     */
    private val collectState = MutableLiveData<Boolean>()

    fun collectVideo(videoId: String, type: Int) {
        RetrofitHelper.request(
            StringDecoder.decode("",""),
            CollectRequest(videoId,type),
            object : ApiSubscriber<HttpResult<*>>() {
                override fun onSuccess(result: HttpResult<*>) {
                    // Only true is ever posted and the response body is ignored, so a failed call
                    // leaves the previous value unchanged.
                    collectState.postValue(true)
                }
            },
            { throwable -> throwable.printStackTrace() }
        )
    }

    fun loadVideoDetail(videoId: String?) {
        // Null or empty ids return early, which is what lets the videoId!! below hold.
        if (StringUtils2.isEmpty(videoId)) {
            return
        }
        RetrofitHelper.request(
            StringDecoder.decode("",""),
            VideoDetailRequest(videoId!!, 1),
            object : ApiSubscriber<HttpResult<VideoDetailResponse>>() {
                override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
                    val data = result.data
                    videoDetail.postValue(data)
                }
            },
            { throwable -> throwable.printStackTrace() }
        )
    }

    fun handleArguments(arguments: Bundle?) {

    }

    fun getCollectStateData(): LiveData<Boolean> = collectState

    fun getVideoDetailData(): ProtectedUnPeekLiveData<VideoDetailResponse> = videoDetail

}
