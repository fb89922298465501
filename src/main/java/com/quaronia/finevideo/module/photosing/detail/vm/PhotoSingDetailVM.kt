/*
 * Holds the state of one photo-sing detail screen and talks to the backend for it, keyed by
 * workId. loadVideoDetail fills videoDetail and collected, and the screen's other methods read
 * those fields: toggleCollect, requestPlayAuth, buildFaceMakingInfoJson and the lock checks.
 * Network results go to observers through three LiveData streams, and the mutable fields are
 * written both by the screen and by the request callbacks. Lock and tip decisions combine VIP
 * status, a cached wheel config and whether ads are allowed.
 */
package com.quaronia.finevideo.module.photosing.detail.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quaronia.business.bean.FuseFaceTemplateInfoItem
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddPreviewNumRequest
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.AdFocusedUserRepository
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.StringDecoder
import unnamed.LocalFace
import unnamed.StringUtils2
import unnamed.TemplateSupportChecker
import unnamed.UserVipManager

class PhotoSingDetailVM : ViewModel() {
    var workId: String? = null
    var videoDetail: VideoDetailResponse? = null
    var collected = false
    var pairInfo: Pair<String, String> = "" to ""
    var selectedImages = arrayListOf<String>()
    var autoPlay = false
    var unlocked = false
    var currentMaterial: LocalFace? = null
    var requesting = false
    var pendingPath: String? = null
    var previewNumber = 0

    var enabled = true

    private val videoDetailLiveData = MutableLiveData<VideoDetailResponse>()
    val videoDetailLiveDataValue: LiveData<VideoDetailResponse>
        get() = videoDetailLiveData

    private val collectLiveData = MutableLiveData<Boolean>()
    val collectLiveDataValue: LiveData<Boolean>
        get() = collectLiveData

    private val playLiveData = MutableLiveData<PlayResponse>()
    val playLiveDataValue: LiveData<PlayResponse>
        get() = playLiveData


    /**
     * Gives a one-element list when a material is selected and an empty list otherwise, so callers
     * never see null.
     */
    fun getMaterialList() = currentMaterial?.let { listOf(it) } ?: emptyList()
    fun clearCurrentMaterial() { currentMaterial = null }
    /**
     * True only when a material is selected and its path points to an existing file.
     */
    fun hasMaterialFile(): Boolean = currentMaterial != null && FileUtils.isFileExists(currentMaterial?.path)

    fun loadVideoDetail() {
        // With no workId, no request is sent and nothing is posted to the detail LiveData.
        if (StringUtils2.isEmpty(workId)) {
            return
        }

        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            VideoDetailRequest(workId!!, 1),
            object : ApiSubscriber<HttpResult<VideoDetailResponse>>() {
                override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
                    // The fields are set before postValue runs, so an observer reacting to the new
                    // value can already read videoDetail and collected.
                    result.data.run {
                        collected = result.data.isCollect
                        videoDetail = this
                    }
                    videoDetailLiveData.postValue(result.data)
                }
            },
            {
                // A failed request posts null, so observers of videoDetailLiveDataValue must
                // handle a null value.
                videoDetailLiveData.postValue(null)
            }
        )
    }

    fun toggleCollect() {
        if (StringUtils2.isEmpty(workId)) {
            return
        }

        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            CollectRequest(workId!!, if (collected) 1 else 0),
            object : ApiSubscriber<HttpResult<*>>() {
                override fun onSuccess(result: HttpResult<*>) {
                    collected = !collected
                    // The posted true is only a signal; the new state is in collected. On failure
                    // nothing is posted.
                    collectLiveData.postValue(true)
                }
            },
            {
                it.printStackTrace()
            })
    }

    fun addPreviewNumOnce() {
        if (StringUtils2.isEmpty(workId)) {
            return
        }
        // No callback is passed, so the response is not read.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AddPreviewNumRequest(workId!!)
        )
    }

    fun buildFaceMakingInfoJson(): String {
        // With no loaded detail this returns an empty string, not JSON.
        val detail = videoDetail ?: return ""
        val info = FaceMakingInfo(
            detail.name ?: "",
            detail.id ?: "",
            detail.templateType,
            detail.lockType,
            detail.videoType,
            detail.uiJsonUrl ?: "",
            detail.configJsonUrl ?: "",
            detail.coverUrl ?: "",
            detail.coverGifUrl ?: "",
            detail.videoId ?: "",
            detail.id ?: "",
            detail.extraJsonUrl ?: "",
            parseFaceTemplates(detail.extraJsonUrl),
            Pair(0, 0),
            getMaterialList(),
            isTemplateSupported(),
            "",
            "",
            hasWatermark = !UserVipManager.isVipActive()
        )
        return Gson().toJson(info)
    }

    /**
     * The argument is parsed as a JSON array text, not fetched. Any parse failure or a non-array
     * value gives an empty list.
     */
    private fun parseFaceTemplates(extraJsonUrl: String?): List<FuseFaceTemplateInfoItem> {
        if (extraJsonUrl.isNullOrEmpty()) return emptyList()
        return try {
            val element = JsonParser.parseString(extraJsonUrl)
            Gson().fromJson(element.asJsonArray, object : TypeToken<List<FuseFaceTemplateInfoItem>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun isTemplateSupported(): Boolean {
        val detail = videoDetail ?: return false
        return TemplateSupportChecker.isSupported(detail.templateType, detail.videoType)
    }

    fun addPreviewNum() {
        if (StringUtils2.isEmpty(workId)) {
            return
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AddPreviewNumRequest(workId!!)
        )
    }

    fun requestPlayAuth() {
        // Sends a request only when both videoId and id are non-empty.
        if (!StringUtils2.isEmpty(videoDetail?.videoId) && !StringUtils2.isEmpty(videoDetail?.id)) {
            RetrofitHelper.request(StringDecoder.decode("", ""), PlayRequest(videoDetail?.videoId!!, videoDetail?.id, 1),
                object : ApiSubscriber<HttpResult<PlayResponse>>() {
                    override fun onSuccess(result: HttpResult<PlayResponse>) {
                        // A response with an empty playAuth is dropped, and there is no error
                        // callback, so observers hear nothing in either case.
                        if (StringUtils2.isNotEmpty(result.data.playAuth)) {
                            playLiveData.postValue(result.data)
                        }
                    }
                })
        }
    }

    fun startEffectTrack(eventName: String, effectEntranceSource: String = "") {
        // Does nothing when no trackInfo is set.
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackVideoEffect(eventName, effectEntranceSource, it)
        }
    }

    /**
     * VIP, free-use material or ads not being allowed each make the result false. Otherwise any
     * type other than 0 or 1 counts as locked, so a non-VIP user with ads allowed and type 2 gets
     * true.
     */
    fun isLockedType(type: Int): Boolean {
        if (UserVipManager.isVipActive()) {
            return false
        }
        if (isFreeUseMaterial()) {
            return false
        }
        if (!UserVipManager.isAdAllowed()) {
            return false
        }
        return type != 0 && type != 1
    }

    fun isFreeUseMaterial(): Boolean {
        val config = AdFocusedUserRepository.getCachedWheelConfig()
        // A missing config counts as 0, so free use needs a cached value above 0.
        return (config?.freeUseMaterial ?: 0) > 0
    }

    /**
     * Besides answering whether ads are allowed, this sets requesting to true in that case.
     */
    fun checkAdUnlock(): Boolean {
        if (UserVipManager.isAdAllowed()) {
            requesting = true
            return true
        }
        return false
    }

    fun getLockTip(): String? {
        var tip: String? = null
        // Stays null for VIP users and for users with neither free use nor ads allowed.
        if (!UserVipManager.isVipActive()) {
            if (isFreeUseMaterial()) {
                tip = StringDecoder.decode("", "")
            } else if (UserVipManager.isAdAllowed()) {
                tip = StringDecoder.decode("", "")
            }
        }
        return tip
    }

    // A template with lockType 2 stays locked unless one of the unlock conditions applies
    fun isLockRequired(): Boolean {
        // Because of short-circuiting, checkAdUnlock runs only when the earlier conditions pass.
        // When ads are allowed it sets requesting and makes the result false. Example: non-VIP, no
        // free use, not unlocked, ads not allowed and lockType 2 give true.
        return !UserVipManager.isVipActive() && !isFreeUseMaterial() && !unlocked && !checkAdUnlock() &&
            videoDetail?.lockType == 2
    }

    companion object {
        private val TAG = StringDecoder.decode("", "")
    }
}
