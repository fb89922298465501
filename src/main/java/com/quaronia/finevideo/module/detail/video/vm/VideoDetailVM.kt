/*
 * Holds the state of a video template detail screen: it loads a template's detail over the
 * network, caches details per list index, sends favorite requests and downloads the template's
 * material file. Results reach observers only through LiveData. detailLiveData gets the fetched
 * response or null after an error, collectLiveData gets true after a favorite request succeeds,
 * progressLiveData gets download progress, and materialLiveData reports whether the material
 * download finished. setupDetail refreshes uploadCount from LitePal before calling getVideoDetail,
 * and downloadMaterial reads materialUrl and localPath, so both must be set before it runs.
 */
package com.quaronia.finevideo.module.detail.video.vm

import android.util.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.drake.net.Get
import com.drake.net.scope.AndroidScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.litepal.LitePal
import unnamed.ApiSubscriber
import unnamed.StringDecoder
import unnamed.StringUtils2
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener

class VideoDetailVM : ViewModel() {
    var templateId: String? = null

    var autoPlay = false

    var detail: VideoDetailResponse? = null

    var previewDetail: VideoDetailResponse? = null
    var templateItems: ArrayList<VideoTemplateItem> = ArrayList()
    var detailCache = LongSparseArray<VideoDetailResponse>()
    var selectedIndex = -1
    var detailResponse: VideoDetailResponse? = null
    /**
     * Derived from previewDetail: videoType 2 or 3 gives 3, while any other type, or a null
     * previewDetail, gives 1.
     */
    val detailKind: Int
        get() = if (isSpecialType(previewDetail)) {
            3
        } else {
            1
        }
    var autoDownload = true
    var active = true
    var progress = 0
    var checked = false
    private val _detailLiveData = MutableLiveData<VideoDetailResponse?>()
    val detailLiveData: LiveData<VideoDetailResponse?>
        get() = _detailLiveData
    /**
     * Only a successful response posts true; errors are printed and post nothing, so observers see
     * no change on failure.
     */
    fun collectVideo(templateId: String, type: Int) {
        RetrofitHelper.request(StringDecoder.decode("", ""), CollectRequest(templateId, type),
            object : ApiSubscriber<HttpResult<*>>() {
                override fun onSuccess(result: HttpResult<*>) {
                    _collectLiveData.postValue(true)
                }
            }) { e -> e.printStackTrace() }
    }

    /** 收藏状态  */
    private val _collectLiveData = MutableLiveData<Boolean>()
    val collectLiveData: LiveData<Boolean>
        get() = _collectLiveData

    var videoId: String? = null
    var collected = false

    var shareText: String? = null

    var coverUrl: String? = null

    /** 模板素材文件地址  */
    var materialUrl: String? = null

    /** 记录素材保存的本地路径  */
    var localPath: String? = null

    /** 文件下载进度  */
    private val _progressLiveData = MutableLiveData<Int>()
    val progressLiveData: LiveData<Int>
        get() = _progressLiveData

    var downloadScope: AndroidScope? = null

    var downloading = false

    var finishedDownload = false

    var playing = false

    /** 素材下载状态  */
    private val _materialLiveData = MutableLiveData<Boolean>()
    val materialLiveData: LiveData<Boolean>
        get() = _materialLiveData

    var filePath: String? = null

    /** 已上传视频数量  */
    var uploadCount = LitePal.count(
        UploadVideo::class.java
    ).toInt()

    /**
     * The index is widened to a Long key, so it matches what putDetailCache stored; an index never
     * stored returns null.
     */
    fun getCachedDetail(index: Int): VideoDetailResponse? {
        return if (detailCache.indexOfKey(index.toLong()) >= 0) {
            detailCache[index.toLong()]
        } else {
            null
        }
    }

    /**
     * A null detail gives false. Types 2 and 3 return true whatever their fields hold; any other
     * type needs all four of coverUrl, videoId, videoTemplateId and materialUrl to pass
     * StringUtils2.isValid, so a type 1 detail with an invalid materialUrl gives false.
     */
    fun needsMaterialDownload(detail: VideoDetailResponse?): Boolean {
        if (detail == null) {
            return false
        }
        return isSpecialType(detail)
                || (StringUtils2.isValid(detail.coverUrl) && StringUtils2.isValid(detail.videoId)
                && StringUtils2.isValid(detail.videoTemplateId) && StringUtils2.isValid(detail.materialUrl))
    }

    /**
     * The count query finishes before the request starts, but getVideoDetail launches its own job
     * in viewModelScope, so the returned Job can complete before the detail arrives.
     */
    fun setupDetail(templateId: String?): Job {
        return viewModelScope.launch(Dispatchers.IO) {
                uploadCount = LitePal.count(UploadVideo::class.java).toInt()
                getVideoDetail(templateId)
        }
    }


    fun isSpecialType(detail: VideoDetailResponse?): Boolean {
        return detail?.videoType == 2 || detail?.videoType == 3
    }

    /**
     * 获取视频详情
     */
    fun getVideoDetail(templateId: String?): Job {
        val job = viewModelScope.launch(Dispatchers.IO) {
            // Returning early posts nothing to detailLiveData; this check is what makes the
            // templateId!! below hold.
            if (StringUtils2.isInvalid(templateId)) {
                return@launch
            }
            RetrofitHelper.request(
                StringDecoder.decode("", ""), VideoDetailRequest(templateId!!, 1),
                DetailResponseCallback()
            ) {
                // The error path posts null, so observers can tell a failed load from a pending
                // one.
                _detailLiveData.postValue(null)
            }

        }
        return job
    }

    fun putDetailCache(index: Int, detail: VideoDetailResponse) {
        detailCache.put(index.toLong(), detail)
    }

    fun downloadMaterial(): AndroidScope {
        return scopeNetLife {
            // If either value is invalid, the block does nothing and materialLiveData is not
            // posted.
            if (StringUtils2.isValid(materialUrl)
                && StringUtils2.isValid(localPath)
            ) {
                Get<File>(materialUrl!!) {
                    setDownloadDir(localPath!!)
                    addDownloadListener(DownloadProgressListener())
                    setDownloadTempFile()
                }.await()
                _materialLiveData.postValue(true)
            }
        }.catch {
            _materialLiveData.postValue(false)
        }
    }

    /**
     * Uses postValue because the updates arrive off the main thread; values posted in quick
     * succession may be merged, so observers can miss steps between updates.
     */
    private inner class DownloadProgressListener : ProgressListener() {
        override fun onProgress(progress: Progress) {
            _progressLiveData.postValue(progress.progress())
        }
    }

    /**
     * Posts result.data as it is, so observers get null when the response carries no data.
     */
    private inner class DetailResponseCallback : ApiSubscriber<HttpResult<VideoDetailResponse>>() {
        override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
            _detailLiveData.postValue(result.data)
        }
    }
}
