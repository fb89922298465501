/*
 * Holds two groups of state: the host pager's template ids, position and source, and the per-page
 * state for one template. loadDetail has to succeed first. It caches the detail and the collect
 * flag, and flags dual-face templates. Until it does, requestPlayAuth and toggleCollect do nothing
 * and getTemplateJson returns an empty string. Local faces come from a database DAO, and addFace
 * trims them to five rows. Unlock checks combine the template's lockType with UserVipManager's
 * VIP, free-count and ad checks. getTemplateJson packs the template and the chosen faces into
 * FaceMakingInfo json.
 */
package com.quaronia.finevideo.module.detail.face.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quaronia.business.bean.FuseFaceTemplateInfoItem
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.LocalFace
import unnamed.StringDecoder
import unnamed.UserVipManager

/**
 * 换脸模板详情：宿主页保存模板列表和当前位置，每个条目页加载模板详情、本地人像并判断解锁方式
 */
class FaceDetailVM : ViewModel() {

    /**
     * Request bodies used only by this view model.
     */
    private class DetailRequest(val id: String) : BaseRequestData()

    /**
     * collect is 1 to add a favourite and 0 to remove it, as built in toggleCollect.
     */
    private class CollectRequest(val id: String, val collect: Int) : BaseRequestData()

    // 宿主页
    private var currentPosition = -1
    /**
     * The host page's source label, returned by getDetailSource.
     */
    private var templateSource = ""
    private var templateIds = ArrayList<String>()
    private var currentTemplateId = ""

    // 条目页
    private var templateId: String? = null
    private var categoryName: String? = null
    /**
     * Set only by a successful loadDetail; requestPlayAuth, toggleCollect and getTemplateJson
     * return early while it is null.
     */
    private var cachedVideo: VideoDetailResponse? = null
    private var collected = false
    /**
     * True from the start of loadDetail until its success or error callback runs; exposed through
     * isBusy.
     */
    private var requesting = false
    private var selectedFace: LocalFace? = null
    /**
     * The two photo paths for dual-face templates; hasSelectedFace needs both to be non-empty.
     */
    private var dualFacePaths = "" to ""
    /**
     * Stored as given and passed unchanged into FaceMakingInfo.
     */
    private var videoSize = 0 to 0
    private var makeClicked = false
    private var waitingForMake = false
    private var pageResumed = false
    /**
     * Set once the retain dialog is shown, so interceptBack fires at most once per view model.
     */
    private var remainShown = false
    /**
     * Becomes true the first time getTemplateJson gets past the cache check, and is never reset.
     */
    private var videoUnlocked = false

    val detailLiveData = MutableLiveData<VideoDetailResponse?>()
    val playAuthLiveData = MutableLiveData<PlayResponse>()
    val collectLiveData = MutableLiveData<Boolean>()
    val localFacesLiveData = MutableLiveData<List<LocalFace>>()
    val dualFaceLiveData = MutableLiveData<Boolean>()
    val dualFaceExamplesLiveData: LiveData<List<String>> = MutableLiveData()
    val remainDialogLiveData = MutableLiveData<Boolean>()

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun getCurrentPosition(): Int = currentPosition

    fun setTemplateSource(source: String) {
        templateSource = source
    }

    fun getDetailSource(): String = templateSource

    fun setTemplateIds(ids: ArrayList<String>) {
        templateIds = ids
    }

    fun getTemplateIds(): List<String> = templateIds

    fun setCurrentTemplateId(id: String) {
        currentTemplateId = id
    }

    /** 翻页停下时通知当前模板的条目页 */
    fun getEventData(): String = currentTemplateId

    fun setTemplateId(id: String?) {
        templateId = id
    }

    /**
     * Returns templateId, the value set through setTemplateId.
     */
    fun getUserIdValue(): String? = templateId

    fun setCategoryName(name: String?) {
        categoryName = name
    }

    fun getCategoryName(): String? = categoryName

    /**
     * A null category name becomes an empty source string.
     */
    fun getPageSource(): String = categoryName.orEmpty()

    fun getCachedVideo(): VideoDetailResponse? = cachedVideo

    fun isCollected(): Boolean = collected

    fun isBusy(): Boolean = requesting

    /**
     * True when the cached detail has a non-empty videoId; false before loadDetail succeeds.
     */
    fun isVideoTemplate(): Boolean = !cachedVideo?.videoId.isNullOrEmpty()

    /**
     * Autoplay follows whether setPageResumed last reported the page as resumed.
     */
    fun isAutoPlay(): Boolean = pageResumed

    fun loadDetail() {
        // Without a template id nothing is requested, and requesting stays false.
        val id = templateId ?: return
        requesting = true
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            DetailRequest(id),
            object : ApiSubscriber<HttpResult<VideoDetailResponse>>() {
                override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
                    requesting = false
                    cachedVideo = result.data
                    // A response without data reads as not collected.
                    collected = result.data?.isCollect == true
                    detailLiveData.value = result.data
                    // Only ever posts true; a single-face template leaves dualFaceLiveData
                    // untouched.
                    if (isDualFace()) dualFaceLiveData.value = true
                }
            }
        ) { requesting = false }
    }

    fun requestPlayAuth() {
        val video = cachedVideo ?: return
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            PlayRequest(video.videoId, video.id, 1),
            object : ApiSubscriber<HttpResult<PlayResponse>>() {
                override fun onSuccess(result: HttpResult<PlayResponse>) {
                    // A response without data leaves the last play auth value in place.
                    result.data?.let { playAuthLiveData.value = it }
                }
            }
        )
    }

    fun toggleCollect() {
        val video = cachedVideo ?: return
        // Requests the opposite of the current state. collected changes only on success, so a
        // failed call leaves it as it was.
        val collect = !collected
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            CollectRequest(video.id, if (collect) 1 else 0),
            object : ApiSubscriber<HttpResult<Any>>() {
                override fun onSuccess(result: HttpResult<Any>) {
                    collected = collect
                    // Posts true only as a change signal; read isCollected for the new state.
                    collectLiveData.value = true
                }
            }
        )
    }

    fun reportEvent(eventName: String) {
        // Does nothing when the tracker has no track info.
        AnalyticsTracker.trackInfo?.let { AnalyticsTracker.track(eventName, it) }
    }

    /** 最近 5 张本地人像，数据库变化时重新发出 */
    fun loadLocalFaces() {
        viewModelScope.launch {
            // The collect keeps running until viewModelScope is cancelled, and each emitted list
            // replaces the LiveData value.
            NiceDatabase.instance().localFaceDao().observeRecent().collect {
                localFacesLiveData.value = it
            }
        }
    }

    /** 照片存为最新的人像，只保留最近 5 张 */
    fun addFace(path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val faceDao = NiceDatabase.instance().localFaceDao()
            // Inserts first, then deletes every row after the first five returned by
            // getAllOrdered. For example, with seven rows stored, rows six and seven are deleted;
            // with five or fewer, nothing is deleted.
            faceDao.insert(LocalFace(path = path, createTime = System.currentTimeMillis()))
            faceDao.getAllOrdered().drop(5).takeIf { it.isNotEmpty() }?.let { faceDao.deleteList(it) }
        }
    }

    fun removeFace(face: LocalFace) {
        viewModelScope.launch {
            // The delete runs on the IO dispatcher inside a main-scope coroutine.
            withContext(Dispatchers.IO) { NiceDatabase.instance().localFaceDao().delete(face) }
        }
    }

    fun setSelectedFace(face: LocalFace?) {
        selectedFace = face
    }

    /**
     * A dual-face template needs both paths non-empty; a single-face template needs a selected
     * face.
     */
    fun hasSelectedFace(): Boolean = if (isDualFace()) {
        dualFacePaths.first.isNotEmpty() && dualFacePaths.second.isNotEmpty()
    } else {
        selectedFace != null
    }

    /**
     * Parses extraJsonUrl as a json array of template items on every call, including every
     * isDualFace check. Missing, empty or malformed json yields an empty list.
     */
    private fun templateInfoList(): List<FuseFaceTemplateInfoItem> {
        val json = cachedVideo?.extraJsonUrl
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            Gson().fromJson(
                JsonParser.parseString(json).asJsonArray,
                object : TypeToken<List<FuseFaceTemplateInfoItem>>() {}.type
            )
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** 模板里有两张脸时，由用户分别选两张照片 */
    fun isDualFace(): Boolean = templateInfoList().size >= 2

    fun getDualFacePaths(): Pair<String, String> = dualFacePaths

    fun setDualFacePaths(paths: Pair<String, String>) {
        dualFacePaths = paths
    }

    fun setVideoSize(size: Pair<Int, Int>) {
        videoSize = size
    }

    fun setMakeClicked(clicked: Boolean) {
        makeClicked = clicked
    }

    fun onMakeClick() {
        reportEvent(StringDecoder.decode("", ""))
    }

    fun setWaitingForMake(waiting: Boolean) {
        waitingForMake = waiting
    }

    fun setPageResumed(resumed: Boolean) {
        pageResumed = resumed
    }

    /** 点过制作却还没做成的非会员，第一次返回时弹挽留框 */
    fun interceptBack(): Boolean {
        // Back proceeds normally if the dialog was already shown, make was never clicked, nothing
        // is waiting, or VIP is active.
        if (remainShown || !makeClicked || !waitingForMake || UserVipManager.isVipActive()) {
            return false
        }
        remainShown = true
        // Posts the dialog signal, and the return value of true reports the back press as
        // intercepted.
        remainDialogLiveData.value = true
        return true
    }

    /** 还有免费制作次数 */
    fun isFreeToUse(): Boolean = UserVipManager.getRemindFreeNum() > 0

    /** 本页已经解锁并去制作过一次，再做不用重新解锁 */
    fun isTemplateUnlocked(): Boolean = videoUnlocked

    fun canUnlockByAd(): Boolean = UserVipManager.isAdAllowed()

    /**
     * VIP users never preload. Otherwise lock type 1 always preloads, while 2 and 4 preload only
     * when ads are allowed; any other lock type, such as 3, never preloads.
     */
    fun needPreloadAd(lockType: Int): Boolean =
        !UserVipManager.isVipActive() && (lockType == 1 || ((lockType == 2 || lockType == 4) && canUnlockByAd()))

    /** 看广告或开会员二选一的模板，没有免费次数又不能直接看广告时，先去解锁页 */
    fun needUnlockPage(): Boolean =
        cachedVideo?.lockType == 2 && !UserVipManager.isVipActive() && !isFreeToUse() && !canUnlockByAd()

    /**
     * Builds the json on Dispatchers.Default and returns an empty string when no detail is cached.
     */
    suspend fun getTemplateJson(): String = withContext(Dispatchers.Default) {
        val video = cachedVideo ?: return@withContext ""
        // Dual-face templates send both chosen paths with createTime 0; single-face templates send
        // the selected face, or an empty list if none is set.
        val faces = if (isDualFace()) {
            listOf(LocalFace(path = dualFacePaths.first, createTime = 0L), LocalFace(path = dualFacePaths.second, createTime = 0L))
        } else {
            listOfNotNull(selectedFace)
        }
        // Marked unlocked before the json is built, so later taps skip the unlock step.
        videoUnlocked = true
        // The arguments are positional and follow FaceMakingInfo's constructor order, so
        // reordering either side changes what each field holds.
        Gson().toJson(
            FaceMakingInfo(
                video.name,
                video.id,
                video.templateType,
                video.lockType,
                video.videoType,
                video.uiJsonUrl.orEmpty(),
                video.configJsonUrl.orEmpty(),
                video.coverUrl.orEmpty(),
                video.coverGifUrl.orEmpty(),
                video.videoId.orEmpty(),
                video.id,
                video.extraJsonUrl.orEmpty(),
                templateInfoList(),
                videoSize,
                faces,
                isVideoTemplate(),
            )
        )
    }

    /** 本地已有人像照片 */
    fun hasFace(): Boolean = !localFacesLiveData.value.isNullOrEmpty()

    /** 免费制作次数已用完 */
    fun isLimitReached(): Boolean = UserVipManager.getRemindFreeNum() == 0
}
