/*
 * Fetches one video's details and hands them to the screen through a single observable. The screen
 * calls loadVideoDetail, the request's success callback posts the response data into videoDetail,
 * and observers read it through getVideoDetailData. A failed request only prints its stack trace,
 * so observers keep whatever they last received.
 */
package com.quaronia.finevideo.module.fuseface.vm

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import unnamed.StringDecoder
import unnamed.StringUtils2

class FuseFaceDetailActivityVM : ViewModel() {
    private val videoDetail = UnPeekLiveData<VideoDetailResponse>()

    fun checkIntent(intent: Intent) {

    }

    fun loadVideoDetail(videoId: String?) {
        // Null or empty ids make no request, and the videoId!! below relies on this guard having
        // returned first.
        if (StringUtils2.isEmpty(videoId)) {
            return
        }
        RetrofitHelper.request(
            StringDecoder.decode("",""),
            VideoDetailRequest(videoId!!, 1),
            object : ApiSubscriber<HttpResult<VideoDetailResponse>>() {
                override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
                    val data = result.data
                    // postValue can be called from any thread, so it does not matter which thread
                    // runs the callback.
                    videoDetail.postValue(data)
                }
            },
            { throwable -> throwable.printStackTrace() }
        )
    }

    fun getVideoDetailData(): ProtectedUnPeekLiveData<VideoDetailResponse> = videoDetail

}
