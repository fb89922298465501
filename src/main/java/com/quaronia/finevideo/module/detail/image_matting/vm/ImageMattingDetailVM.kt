/*
 * Backs an image-matting detail screen: it loads a template's detail, the tab list and each tab's
 * template list through RetrofitHelper, sends a chosen photo for portrait segmentation, and
 * publishes each outcome through LiveData that the UI observes. Network work runs on
 * Dispatchers.IO inside viewModelScope or scopeNetLife, so results are handed over with postValue.
 * The caller sets the public vars before the loaders run: selectedTabItem is put first in tab
 * lists, and currentTemplateId, templateName and the URL fields build the pinned first item of the
 * first page. Server and thrown errors become AIEffectErrorInfo, which is logged, tracked and
 * shown as a toast.
 */
package com.quaronia.finevideo.module.detail.image_matting.vm

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.drake.net.scope.AndroidScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingCenterRequest
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import unnamed.AIEffectErrorInfo
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.EventTracker
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageMattingDetailVM : ViewModel() {

    /**
     * Returns without a request when the id is null or empty, so the non-null assertion below
     * holds. On failure it posts null, so observers can tell a failed load from a loaded detail.
     */
    fun getDetail(templateId: String?): Job = viewModelScope.launch(Dispatchers.IO) {
        if (StringUtils2.isEmpty(templateId)) return@launch
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            VideoDetailRequest(templateId!!, 1),
            object : ApiSubscriber<HttpResult<VideoDetailResponse>>() {
                override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
                    val data = result.data
                    // The cached detail is what buildFaceMakingInfo later reads; without a
                    // successful call here that method returns an empty result.
                    videoDetail = data
                    // The server's collect flag seeds isFavorite, which updateCollectStatus later
                    // sends and flips.
                    isFavorite = data.isCollect
                    detailLiveData.postValue(data)
                }
            }
        ) {
            detailLiveData.postValue(null)
        }
    }

    /**
     * With no selected tab this returns one fixed text. Otherwise it picks between two texts by
     * exact match of categoryName against the selected tab's name: categoryName "A" with a tab
     * named "A" takes the first branch, and a null categoryName always takes the second.
     */
    fun getTemplateTypeText(): String {
        val tabItem = selectedTabItem ?: return StringDecoder.decode("", "")
        return if (categoryName == tabItem.name) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
    }

    /**
     * handleNetError and handleError both end in handleErrorInfo with the same tag from
     * getNetErrorTag, so server-reported and thrown failures reach the same log, tracking and
     * toast.
     */
    private fun handleNetError(visualError: TCVisualError) {
        handleErrorInfo(TCNetHelper.parseVisualError(visualError, getNetErrorTag()))
    }

    private fun handleError(throwable: Throwable) {
        handleErrorInfo(TCNetHelper.parseError(throwable, getNetErrorTag()))
    }

    private fun handleErrorInfo(error: AIEffectErrorInfo) {
        EventTracker.log(TAG, StringDecoder.decode("", "") + error.serverMsg)
        showError(error)
    }

    /**
     * The server message goes to trackEvent and, only when AnalyticsTracker.trackInfo is non-null,
     * also to trackEffectEvent; the toast message is posted in every case.
     */
    private fun showError(it: AIEffectErrorInfo) {
        trackEvent(StringDecoder.decode("", ""), it.serverMsg)
        toastLiveData.postValue(it.toastMsg)

        AnalyticsTracker.trackInfo?.let { info ->
            AnalyticsTracker.trackEffectEvent(
                StringDecoder.decode("", ""), info, it.serverMsg
            )
        }
    }

    fun getNetErrorTag(): String {
        return StringDecoder.decode("", "")
    }

    /**
     * Favorites live only in this in-memory hash set, so adding an id twice keeps one entry and
     * removing an absent id does nothing; null ids are ignored by all three methods.
     */
    fun addFavoriteTemplate(templateId: String?) {
        if (templateId == null) return
        templateIdSet.add(templateId)
    }

    fun removeFavoriteTemplate(templateId: String?) {
        if (templateId == null) return
        templateIdSet.remove(templateId)
    }

    fun isFavoriteTemplate(templateId: String?): Boolean {
        if (templateId == null) return false
        return templateIdSet.contains(templateId)
    }

    /**
     * Replaces tabItems wholesale and then inserts selectedTabItem at index 0, so the selected tab
     * comes first even if the server list also contains it. A failed request posts an empty list.
     */
    private fun getImageMattingTabList(): Job = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            ImageMattingCenterRequest(),
            object : ApiSubscriber<HttpResult<ImageMattingTabResponse>>() {
                override fun onSuccess(result: HttpResult<ImageMattingTabResponse>) {
                    tabItems.clear()
                    tabItems.addAll(result.data)
                    selectedTabItem?.let { tabItems.add(0, it) }
                    tabLiveData.postValue(tabItems)
                }
            }
        ) {
            tabLiveData.postValue(arrayListOf())
        }
    }

    // Uses the cached tab list when present, otherwise loads it from the server
    fun getLocalImageMattingTabList(): Job = viewModelScope.launch(Dispatchers.IO) {
        // A blank stored value, a null or empty parse and any parse exception all fall back to
        // getImageMattingTabList, which launches its own coroutine. The TypeToken is what makes
        // Gson build ImageMattingTabItem objects rather than generic maps.
        try {
            val json = PreferenceHelper.getString(StringDecoder.decode("", ""))
            if (StringUtils2.isEmpty(json)) {
                getImageMattingTabList()
                return@launch
            }
            val type = object : TypeToken<List<ImageMattingTabItem>>() {}.type
            val list: List<ImageMattingTabItem>? = Gson().fromJson(json, type)
            if (list == null || list.isEmpty()) {
                getImageMattingTabList()
            } else {
                // Same rebuild as the network path: clear, add the cached items, then put the
                // selected tab first.
                tabItems.clear()
                tabItems.addAll(list)
                selectedTabItem?.let { tabItems.add(0, it) }
                tabLiveData.postValue(tabItems)
            }
        } catch (e: Exception) {
            getImageMattingTabList()
        }
    }

    /**
     * Requests page currentPage with pageSize entries for the given class id. videoItems is
     * cleared on every success, so it holds only the latest response; entries without templates
     * are skipped and ad-type templates are filtered out.
     */
    fun getImageMattingClassIdList(id: String): Job = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            VideoListRequest(currentPage, pageSize, id, false),
            object : ApiSubscriber<HttpResultList<VideoListResponse>>() {
                override fun onSuccess(res: HttpResultList<VideoListResponse>) {
                    videoItems.clear()
                    res.data.videos.forEach { item ->
                        if (!item.videoTemplates.isNullOrEmpty()) {

                            // On the first page of the first tab the current template goes to the top
                            if (tabPosition == 0 && currentPage == 1 && StringUtils2.isNotEmpty(currentTemplateId)) {
                                // The pinned item is built from the fields the caller set, not
                                // from the server data.
                                videoItems.add(
                                    0,
                                    VideoItem(
                                        id = currentTemplateId,
                                        name = templateName,
                                        coverUrl = coverUrl,
                                        foregroundUrl = foregroundUrl,
                                        backgroundUrl = backgroundUrl
                                    )
                                )
                                // Dropping the current id here keeps the pinned template from
                                // appearing twice. Example: current id "t1" and templates t1, t2
                                // give the list t1 (pinned), t2.
                                videoItems.addAll(item.videoTemplates.filter { it.id != currentTemplateId && !it.isAdItemType() })
                            } else {
                                videoItems.addAll(item.videoTemplates.filter { !it.isAdItemType() })
                            }
                        }
                    }
                    videoListLiveData.postValue(videoItems)
                }
            }
        ) {
            // A failed request posts an empty list, so observers still get a value.
            videoListLiveData.postValue(emptyList())
        }
    }

    /**
     * Returns without a request when currentDetailId is null or empty. It sends 1 when isFavorite
     * is true and 0 otherwise; only on success is isFavorite flipped and true posted. On failure
     * the stack trace is printed and neither isFavorite nor collectData changes.
     */
    fun updateCollectStatus(): Job = viewModelScope.launch(Dispatchers.IO) {
        if (StringUtils2.isEmpty(currentDetailId)) return@launch
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            CollectRequest(currentDetailId!!, if (isFavorite) 1 else 0),
            object : ApiSubscriber<HttpResult<*>>() {
                override fun onSuccess(result: HttpResult<*>) {
                    isFavorite = !isFavorite
                    collectLiveData.postValue(true)
                }
            }
        ) {
            it.printStackTrace()
        }
    }

    /**
     * Does nothing when AnalyticsTracker.trackInfo is null; errorMsg defaults to an empty string.
     */
    fun trackEvent(actionType: String, errorMsg: String = "", userId: String? = null) {
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackEffectEvent(actionType, it, errorMsg, userId)
        }
    }

    /**
     * Always reports under the image-matting flow ad id; templateType and template are passed as
     * null when trackInfo is null.
     */
    fun trackTemplate(actionType: String, result: String? = null) {
        AnalyticsTracker.trackAdEvent(actionType, AnalyticsTracker.trackInfo?.templateType, AnalyticsTracker.trackInfo?.template,
            AdProductIdConst.imageMattingFlowAdId, result)
    }

    companion object {
        val TAG: String = StringDecoder.decode("", "")
    }

    /**
     * The file is sent as Base64. With a result image, the decoded file is saved to the cache and
     * its path posted. Without one, an error present in the response is logged and routed through
     * handleNetError, and an absent error just ends the call. Thrown exceptions go to handleError,
     * and finally posts loading false on every path.
     */
    fun requestSegmentPortraitPic(filePath: String): AndroidScope = scopeNetLife(Dispatchers.IO) {
        val response = TCNetHelper.requestSegmentPortraitPic(encodeFileToBase64(filePath)).response
        val resultImage = response.resultImage
        val error = response.error
        if (resultImage == null) {
            if (error != null) {
                EventTracker.log(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + error.code + StringDecoder.decode("", "") + error.message
                )

                handleNetError(error)
                loadingLiveData.postValue(false)
            }
            return@scopeNetLife
        }

        // The posted path is an empty string when writing the file failed.
        val value = saveFileFromBase64(resultImage)
        resultLiveData.postValue(value)
    }.catch {
        handleError(it)
    }.finally {
        loadingLiveData.postValue(false)
    }

    /**
     * The name puts the current time in milliseconds between two fixed parts, so calls in
     * different milliseconds write different files. A write failure is printed and turned into an
     * empty path instead of a thrown exception.
     */
    private suspend fun saveFileFromBase64(base64Str: String): String = withContext(Dispatchers.IO) {
        var targetFilePath = FileUtils.getCacheDirPath() + File.separator + StringDecoder.decode("", "") +
            System.currentTimeMillis() + StringDecoder.decode("", "")
        val file = File(targetFilePath)
        try {
            val fos = FileOutputStream(file)
            // NO_WRAP matches how encodeFileToBase64 encodes the upload.
            fos.write(Base64.decode(base64Str, Base64.NO_WRAP))
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            targetFilePath = ""
        }
        targetFilePath
    }

    /**
     * Returns an empty string when no detail has been loaded. Otherwise it serializes a
     * FaceMakingInfo with templateType 3, uses filePath for both output paths, and adds a
     * watermark only for users without an active VIP. A serialization failure posts a toast and
     * returns an empty string.
     */
    fun buildFaceMakingInfo(filePath: String): String {
        val item = videoDetail ?: return ""
        return try {
            val isVip = UserVipManager.isVipActive()
            Gson().toJson(
                FaceMakingInfo(
                    templateName = item.name,
                    templateId = item.id,
                    templateType = 3,
                    lockType = item.lockType,
                    videoType = item.videoType,
                    modelId = "",
                    projectId = "",
                    coverImg = item.coverUrl.orEmpty(),
                    coverGifImg = item.coverGifUrl.orEmpty(),
                    videoId = item.videoId.orEmpty(),
                    id = item.id,
                    templateFaceId = "",
                    templateInfoList = arrayListOf(),
                    templateWidthHeightPair = Pair(0, 0),
                    localFaceList = arrayListOf(),
                    isVideo = false,
                    privateOutputFilePath = filePath,
                    publicOutputFilePath = filePath,
                    hasWatermark = !isVip
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            toastLiveData.postValue(StringDecoder.decode("", ""))
            ""
        }
    }

    /**
     * Reads the whole file through a file Uri; NO_WRAP keeps the Base64 on one line with no line
     * breaks.
     */
    private fun encodeFileToBase64(filePath: String): String {
        val instance = UriUtils.file2Uri(File(filePath))
        val bytes = UriUtils.uri2Bytes(instance)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    val tabItems = arrayListOf<ImageMattingTabItem>()
    val videoItems = arrayListOf<VideoItem>()
    /**
     * Every list request asks for up to 100 items.
     */
    val pageSize = 100

    private val detailLiveData = MutableLiveData<VideoDetailResponse?>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val collectLiveData = MutableLiveData<Boolean>()
    private val tabLiveData = MutableLiveData<List<ImageMattingTabItem>>()
    private val videoListLiveData = MutableLiveData<List<VideoItem>>()
    private val resultLiveData = MutableLiveData<String>()
    private val toastLiveData = UnPeekLiveData<String>("")

    /**
     * Read-only views over the private mutable holders, so only this ViewModel can post values.
     */
    val detailData: LiveData<VideoDetailResponse?> get() = detailLiveData
    val loadingData: LiveData<Boolean> get() = loadingLiveData
    val collectData: LiveData<Boolean> get() = collectLiveData
    val tabListData: LiveData<List<ImageMattingTabItem>> get() = tabLiveData
    val videoListData: LiveData<List<VideoItem>> get() = videoListLiveData
    val resultData: LiveData<String> get() = resultLiveData
    val toastData: ProtectedUnPeekLiveData<String> get() = toastLiveData

    private var templateIdSet = hashSetOf<String>()

    val trackSource: String = StringDecoder.decode("", "")
    var videoDetail: VideoDetailResponse? = null
    var isDetailLoaded: Boolean = false
    /**
     * Must be set before updateCollectStatus, which needs it to send a request.
     */
    var currentDetailId: String? = null
    var categoryName: String? = null
    var currentTemplateId: String? = null
    var templateName: String? = null
    var coverUrl: String? = null
    var foregroundUrl: String? = null
    var backgroundUrl: String? = null
    var sourcePage: String? = null
    var selectedImagePath: String? = null
    var resultImagePath: String? = null

    /**
     * Put first in every tab list this class builds, from the network or from the cache.
     */
    var selectedTabItem: ImageMattingTabItem? = null
    var isSelected: Boolean = false
    var isTabLoaded = false
    /**
     * Pinning the current template happens only when this is 0 and currentPage is 1.
     */
    var tabPosition: Int = 0

    var currentVideoItem: VideoItem? = null
    var isPlaying = false

    var isFavorite = false

    var isAdShown: Boolean = false
    var isAdReady: Boolean = false

    var remainingTrials: Int = 0

    var isFirstLoad = true

    var currentPage: Int = 1
    var isPageEnabled = false
    var pageCacheKey: String = ""

    var categoryId: String? = null
    var extraTabId: String? = null
    var extraJsonUrl: String? = null
    var appliedTemplateId: String? = null
    var selectedPosition = 0
    var clickSource: String? = null
    var isFromTemplate = false
    var isUnlockItem = false
    var isUnlockFromAdd = false
    var isReplaceMode = false
    var isTabSwitched = false
    var isProcessing = false
    var isClearOnApply = false
    var isExtraJsonLoaded = false

    /**
     * Unlike the other trackEvent, this always calls the tracker, passing trackInfo even when it
     * is null and an empty string when clickSource is null.
     */
    fun trackEvent(actionType: String, materials: String?) {
        AnalyticsTracker.trackEffectEvent(actionType, clickSource.orEmpty(), materials, null, AnalyticsTracker.trackInfo)
    }
}
