/*
 * Loads a list of recommended videos for a face id and exposes it as observable data for a screen.
 * loadRecommendedVideos sends a VideoListRequest built from the id it is given and posts the
 * response data into recommendedVideos. Observers read that data through getRecommendedVideosData.
 */
package com.quaronia.finevideo.module.fuseface.vm

import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.RecommendVideoResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import unnamed.StringDecoder

class FuseFaceResultVM : ViewModel() {

    private val recommendedVideos = UnPeekLiveData<RecommendVideoResponse>()
    var faceId: String? = null

    fun loadRecommendedVideos(faceId: String) {
        // Uses the faceId parameter rather than the faceId property. On failure the handler does
        // nothing, so observers keep their previous list.
        RetrofitHelper.request(
            StringDecoder.decode("",""),
            VideoListRequest(1, 10, faceId),
            object : ApiSubscriber<HttpResult<RecommendVideoResponse>>() {
                override fun onSuccess(result: HttpResult<RecommendVideoResponse>) {
                    recommendedVideos.postValue(result.data)
                }
            },
            { }
        )
    }

    fun getRecommendedVideosData(): ProtectedUnPeekLiveData<RecommendVideoResponse> = recommendedVideos

}
