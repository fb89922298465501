/*
 * Base view model for an AI image effect screen. It keeps the list of effect items, runs one
 * conversion at a time, caches each result string under the item's classifyUrl, and saves results
 * to shared storage. Subclasses supply processImage, createDefaultItem, classifyType and
 * saveFileExtension. Control enters through handleIntent or applyItem: a cached result is posted
 * at once; otherwise the 3-second throttle and checkLock must pass before startConvert runs
 * processImage on the IO dispatcher, caches and posts the result, and calls selectClassify to make
 * it current. Every error path goes through handleError, which posts a toast message and reapplies
 * the current item.
 */
package com.quaronia.finevideo.module.aieffect.common

import android.content.Intent
import android.util.Base64
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.drake.net.scope.AndroidScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.VolcNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoRequest
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UiHelper
import unnamed.UserVipManager

abstract class AIEffectCommonViewModel : ViewModel() {

    val loadingLiveData = UnPeekLiveData(false)
    val messageLiveData = UnPeekLiveData("")
    /**
     * Index 0 always holds a fresh default item, because both loadClassifyList and handleIntent
     * build the list that way.
     */
    private var classifyListLiveData = UnPeekLiveData<List<AIEffectClassifyInfoItem>>(emptyList())
    val classifyList: ProtectedUnPeekLiveData<List<AIEffectClassifyInfoItem>>
        get() = classifyListLiveData
    private val saveStateLiveData = UnPeekLiveData(VolcEngineSaveState.FAILED)
    val saveState: ProtectedUnPeekLiveData<VolcEngineSaveState>
        get() = saveStateLiveData
    val resultPathLiveData = UnPeekLiveData("")
    val resultPath: ProtectedUnPeekLiveData<String>
        get() = resultPathLiveData
    /**
     * Starts at 4; checkLock posts the lockType of a locked item here so the UI can ask for an
     * unlock.
     */
    private val lockTypeLiveData = UnPeekLiveData<Int>(4)
    val lockType: ProtectedUnPeekLiveData<Int>
        get() = lockTypeLiveData
    /**
     * Receives the item's position from selectClassify, which is -1 when the list is empty or the
     * item is not in it.
     */
    private val templateLiveData = UnPeekLiveData(0)
    val templateIndex: ProtectedUnPeekLiveData<Int>
        get() = templateLiveData

    /**
     * The conversion in flight. startConvert's finally block clears it only when it still refers
     * to that same scope (identity check), so a newer request is not wiped out.
     */
    var requestScope: AndroidScope? = null
    open val logTag: String = StringDecoder.decode("", "")

    /**
     * Set when a conversion starts and reset to 0 by selectClassify, so a finished conversion
     * never throttles the next click.
     */
    var lastClickTime: Long = 0L

    /**
     * Keyed by classifyUrl. Values are the strings returned by processImage, or the data passed to
     * saveCachedPath.
     */
    protected val cachePathMap = HashMap<String, String>(6)
    private val saveStateMap = HashMap<String, VolcEngineSaveState>(6)
    protected val unlockedMap = HashMap<String, Boolean>(6)

    protected abstract suspend fun processImage(originImgBase64: String, targetItem: AIEffectClassifyInfoItem): String

    /**
     * createDefaultItem is called while the base class is being constructed, before any subclass
     * property is initialised, so an override must not read its own fields.
     */
    val defaultItem: AIEffectClassifyInfoItem = createDefaultItem()
    protected var currentItem = defaultItem
    var pendingItem = defaultItem

    /**
     * Replaced whole by updateTrackInfo and changed in place by trackTemplateSelect; every
     * tracking call reads its current state.
     */
    var trackInfo = AIEffectTrackInfo(-1, "", "", "")
        private set

    companion object {
        const val PAGE_SIZE = 3000
        const val DEFAULT_INDEX = 0
        val CACHE_KEY = StringDecoder.decode("", "")
        val PRESET_TEXT = StringDecoder.decode("", "")
        val PRESET_MESSAGE = StringDecoder.decode("", "")
        val DEFAULT_PREFIX = StringDecoder.decode("", "")

        /**
         * Resolved once, when the companion object is first initialised.
         */
        private val sharedFilePrefix = FileUtils.getSaveDir()
        private val CACHE_DIR = FileUtils.getCacheDirPath() + File.separator

        /**
         * Codes 8 and any code not listed map to an empty string.
         */
        fun actionTypeText(actionType: Int): String {
            return when (actionType) {
                1 -> StringDecoder.decode("", "")
                2 -> StringDecoder.decode("", "")
                3 -> StringDecoder.decode("", "")
                4 -> StringDecoder.decode("", "")
                5 -> StringDecoder.decode("", "")
                6 -> StringDecoder.decode("", "")
                7 -> StringDecoder.decode("", "")
                9 -> StringDecoder.decode("", "")
                10 -> StringDecoder.decode("", "")
                else -> ""
            }
        }
    }

    protected abstract fun createDefaultItem(): AIEffectClassifyInfoItem

    protected open val fileNamePrefix: String
        get() = DEFAULT_PREFIX

    /**
     * Asynchronous. On success the list is rebuilt as the default item followed by the server
     * items. On failure the error is only logged and the list keeps its old value. The value is
     * set directly here, while handleIntent uses postValue.
     */
    fun loadClassifyList() {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AIEffectClassifyInfoRequest(type = classifyType),
            object : ApiSubscriber<HttpResult<List<AIEffectClassifyInfoItem>>>() {
                override fun onSuccess(result: HttpResult<List<AIEffectClassifyInfoItem>>) {
                    EventTracker.logDebug(logTag, StringDecoder.decode("", "") + result.data.size)
                    val itemList = ArrayList<AIEffectClassifyInfoItem>()
                    itemList.add(DEFAULT_INDEX, createDefaultItem())
                    // Only entries with itemType_2 == 0 are offered; all others are dropped.
                    val results = result.data.filter { it.itemType_2 == 0 }
                    itemList.addAll(results)
                    classifyListLiveData.value = itemList
                }
            }
        ) { e ->
            EventTracker.logError(logTag, StringDecoder.decode("", "") + e)
        }
    }

    /**
     * These four entry points turn different error sources into AIEffectErrorInfo tagged with
     * errorTag, then hand it to handleError.
     */
    fun onErrorMessage(errorInfo: String) {
        handleError(AIEffectErrorInfo(errorTag, errorInfo))
    }

    fun onNetworkError(th: Throwable) {
        handleError(VolcNetHelper.parseError(th, errorTag))
    }

    fun onServerError(th: Throwable) {
        handleError(TCNetHelper.parseError(th, errorTag))
    }

    fun onVisualError(visualError: TCVisualError) {
        handleError(TCNetHelper.parseVisualError(visualError, errorTag))
    }

    protected open val errorTag: String
        get() = StringDecoder.decode("", "")

    /**
     * After posting the toast, reapplyCurrent runs currentItem through applyItem's normal rules: a
     * cached result is posted again; otherwise the throttle and lock checks decide what happens
     * next.
     */
    protected fun handleError(errorInfo: AIEffectErrorInfo) {
        EventTracker.log(Log.ERROR, StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorInfo.serverMsg, null)
        messageLiveData.postValue(errorInfo.toastMsg)
        reapplyCurrent()
        trackCacheEvent(false, errorInfo.serverMsg)
    }

    /**
     * Writes to the shared save directory as fileNamePrefix_<millis><extension> on the IO
     * dispatcher and asks for a media scan. Returns false instead of throwing when decoding or
     * writing fails.
     */
    suspend fun saveBase64Image(fileExtension: String, base64Str: String): Boolean {
        return withContext(Dispatchers.IO) {
            FileUtils.createDir(sharedFilePrefix)
            val filename = sharedFilePrefix + fileNamePrefix + "_" + System.currentTimeMillis() + fileExtension
            val file = File(filename)
            try {
                val fos = FileOutputStream(file)
                // NO_WRAP decoding is used. Malformed input throws, and the catch below turns that
                // into false.
                fos.write(Base64.decode(base64Str, Base64.NO_WRAP))
                fos.flush()
                fos.close()
                val absolutePath = file.absolutePath
                UiHelper.notifyMediaScan(absolutePath)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    fun trackSaveResult(success: Boolean, errorMsg: String? = null) {
        val statusDesc = if (success) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", "") + statusDesc, VideoEffectTrackInfo.fromTrackInfo(trackInfo), errorMsg)
    }

    fun trackCacheEvent(success: Boolean, errorMsg: String? = null) {
        val statusDesc = if (success) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", "") + statusDesc, VideoEffectTrackInfo.fromTrackInfo(trackInfo), errorMsg)
    }

    /**
     * Mutates the shared trackInfo before reporting. For example, category "a" and name "b" give
     * templateType "a-b".
     */
    fun trackTemplateSelect(category: String, name: String, lockCode: Int) {
        trackInfo.templateType = "$category-$name"
        trackInfo.templateCategory = category
        trackInfo.templateName = name
        trackInfo.lockType = lockCode
        AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), VideoEffectTrackInfo.fromTrackInfo(trackInfo))
    }

    /**
     * Order matters: the throttle start time and the loading flag are set before the slow
     * processImage call. The result is only cached and posted if the request was not cancelled
     * meanwhile.
     */
    protected open fun startConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {
            EventTracker.logDebug(logTag, StringDecoder.decode("", ""))
            lastClickTime = System.currentTimeMillis()
            setLoading(true)
            val base64 = processImage(getCachedPath(StringDecoder.decode("", "")), targetItem)
            // cancelRequest may have cancelled the scope, or the finally block may have cleared
            // requestScope, while processImage was running. In that case the result is dropped
            // without being cached.
            val androidScope = requestScope
            if (androidScope == null || !androidScope.isActive) {
                EventTracker.logError(logTag, StringDecoder.decode("", ""))
                return@scopeNetLife
            }

            EventTracker.logDebug(logTag, StringDecoder.decode("", "") + targetItem.name)
            // Caching by classifyUrl lets a later applyItem for the same item skip the network
            // entirely.
            putCachePath(targetItem.classifyUrl, base64)
            resultPathLiveData.postValue(base64)
            selectClassify(targetItem)  //修正item
            trackCacheEvent(true)
            setLoading(false)
        }.catch {
            onNetworkError(it)
            setLoading(false)
        }.finally {
            if (requestScope === this) requestScope = null
        }
    }

    /**
     * A null argument leaves the existing trackInfo untouched.
     */
    fun updateTrackInfo(trackInfo: AIEffectTrackInfo?) {
        trackInfo?.let {
            this@AIEffectCommonViewModel.trackInfo = it
        }
    }

    fun trackPageView() {
        AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), VideoEffectTrackInfo.fromTrackInfo(trackInfo))
    }

    fun trackExposure() {
        AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), VideoEffectTrackInfo.fromTrackInfo(trackInfo))
    }

    /**
     * Example: with lastClickTime 10_000, a click at 12_500 gives 2_500, which is not over 3000,
     * so the result is false; a click at 13_001 gives true. When lastClickTime is 0, the result is
     * true.
     */
    fun isRefreshTimeout(): Boolean {
        return System.currentTimeMillis() - lastClickTime > 3000
    }

    /**
     * A cached result always wins: the in-flight request is cancelled and the item is selected at
     * once, with no throttle or lock check.
     */
    fun applyItem(item: AIEffectClassifyInfoItem) {
        getCachedPath(item.classifyUrl).let { base64 ->
            if (StringUtils2.isNotEmpty(base64)) {
                cancelRequest()
                EventTracker.logDebug(logTag, StringDecoder.decode("", "") + item.name)
                resultPathLiveData.postValue(base64)
                selectClassify(item)
                return
            }
        }

        // 如果没过3秒钟则不允许重新请求
        if (isRefreshTimeout()) {
            cancelRequest()
            // pendingItem is recorded before the lock check, so applyCurrentItem can retry this
            // item once it is unlocked.
            pendingItem = item
            // 判断是否需要解锁
            if (!checkLock(item)) {
                EventTracker.logError(logTag, StringDecoder.decode("", "") + item.name)
                return
            }
            requestScope = startConvert(item)
        } else {
            EventTracker.logError(logTag, StringDecoder.decode("", ""))
            messageLiveData.postValue(StringDecoder.decode("", ""))
        }
    }

    /**
     * Marking the item unlocked first makes checkLock pass inside applyItem. This is the path to
     * take after an unlock has been granted.
     */
    fun applyCurrentItem() {
        markUnlocked(pendingItem)
        applyItem(pendingItem)
    }

    fun reapplyCurrent() {
        applyItem(currentItem)
    }

    /**
     * Acts only while the loading flag is true. Because setLoading uses postValue, the flag read
     * here can lag behind a change that was just posted.
     */
    fun cancelRequest() {
        if (isScopeLoading()) {
            requestScope?.takeIf { it.isActive }?.let {
                EventTracker.logError(logTag, StringDecoder.decode("", ""))
                it.cancel()
                setLoading(false)
            }
        }
    }

    fun isScopeLoading(): Boolean {
        return loadingLiveData.value == true
    }

    /**
     * A classifyUrl with no recorded state defaults to FAILED, so it counts as unsaved.
     */
    fun isCurrentUnsaved(): Boolean {
        val state = getSaveState(currentItem.classifyUrl)
        return state != VolcEngineSaveState.SUCCESS && state != VolcEngineSaveState.SAVED
    }

    fun saveCurrentItem() {
        val classifyUrl = currentItem.classifyUrl
        val currentState = getSaveState(classifyUrl)
        // Only an unsaved item is written again. An already saved item only posts SAVED and
        // reports a failed save event.
        if (currentState != VolcEngineSaveState.SUCCESS && currentState != VolcEngineSaveState.SAVED) {
            val cacheImg = getCachedPath(classifyUrl)
            if (StringUtils2.isEmpty(cacheImg)) {
                postSaveState(VolcEngineSaveState.FAILED)
                trackSaveResult(false, StringDecoder.decode("", ""))
                // The FAILED state is recorded so later calls retry instead of treating the item
                // as saved.
                putSaveState(classifyUrl, VolcEngineSaveState.FAILED)
                return
            }

            // Launched on viewModelScope; saveBase64Image switches to the IO dispatcher itself.
            // The map state and the LiveData state are updated together after the write.
            viewModelScope.launch {
                val saveStatus = saveBase64Image(saveFileExtension, cacheImg)
                postSaveState(if (saveStatus) VolcEngineSaveState.SUCCESS else VolcEngineSaveState.FAILED)
                putSaveState(classifyUrl, if (saveStatus) VolcEngineSaveState.SUCCESS else VolcEngineSaveState.FAILED)
                trackSaveResult(saveStatus, if (saveStatus) null else StringDecoder.decode("", ""))
            }
        }else{
            postSaveState(VolcEngineSaveState.SAVED)
            trackSaveResult(false, StringDecoder.decode("", ""))
        }
    }

    abstract val saveFileExtension: String

    /**
     * Finds the index through indexOf, which relies on the item's equals. It syncs pendingItem
     * with currentItem and resets the throttle.
     */
    fun selectClassify(item: AIEffectClassifyInfoItem){
        currentItem = item
        val targetIndex = indexOfClassify(item)
        templateLiveData.postValue(targetIndex)
        pendingItem = item
        lastClickTime = 0L
    }

    fun handleIntent(intent: Intent) {
        val extraList = intent.getParcelableArrayListExtra<AIEffectClassifyInfoItem>(StringDecoder.decode("", ""))
        // A missing or empty extra falls back to the network list.
        if (extraList.isNullOrEmpty()) {
            EventTracker.logError(logTag, StringDecoder.decode("", ""))
            loadClassifyList()
            return
        }

        //处理数据
        val itemList = ArrayList<AIEffectClassifyInfoItem>()
        itemList.add(DEFAULT_INDEX, createDefaultItem())
        val results = extraList.filter { it.itemType_2 == 0 }
        itemList.addAll(results)

        classifyListLiveData.postValue(itemList)

        val targetUrl = intent.getStringExtra(StringDecoder.decode("", ""))

        // Returns when the extra is null or empty.
        targetUrl?.takeIf { StringUtils2.isNotEmpty(it) } ?: return
        // 查找匹配的 classifyUrl 的 Item
        val targetItem = itemList.firstOrNull { it.classifyUrl == targetUrl } ?: return

        EventTracker.logDebug(logTag, StringDecoder.decode("", "") + targetUrl + StringDecoder.decode("", ""))
        pendingItem = targetItem
        // Going through applyCurrentItem marks the item unlocked, so an item selected by the
        // intent skips the lock check.
        applyCurrentItem()
    }

    abstract val classifyType: Int

    /**
     * Checks run in this order: active VIP, then an earlier unlock of this classifyUrl, then
     * lockType 0. Only when all three fail is the lockType posted and false returned.
     */
    fun checkLock(targetItem: AIEffectClassifyInfoItem): Boolean {
        if (UserVipManager.isVipActive()) {
            return true
        }
        val isUnlocked = unlockedMap[targetItem.classifyUrl] == true
        if (isUnlocked || targetItem.lockType == 0) {
           return true
        }
        lockTypeLiveData.postValue(targetItem.lockType)

        return false
    }

    /**
     * Compares against pendingItem rather than currentItem, so an item still being converted
     * already counts as current.
     */
    fun isCurrent(item: AIEffectClassifyInfoItem): Boolean {
        return item.classifyUrl == pendingItem.classifyUrl
    }

    protected fun getCachedPath(type: String): String {
        return cachePathMap[type] ?: ""
    }

    /**
     * Returns -1 for an empty list or an item that is not found.
     */
    protected fun indexOfClassify(item: AIEffectClassifyInfoItem):Int{
        val itemList = classifyListLiveData.value ?: emptyList()
        if (itemList.isEmpty()) {
            return -1
        }
        //查找索引
       return itemList.indexOf(item)
    }


    protected fun postSaveState(state: VolcEngineSaveState) {
        saveStateLiveData.postValue(state)
    }

    protected fun getSaveState(type: String): VolcEngineSaveState {
        return saveStateMap[type] ?: VolcEngineSaveState.FAILED
    }

    protected fun markUnlocked(item: AIEffectClassifyInfoItem) {
        unlockedMap[item.classifyUrl] = true
    }

    protected fun putCachePath(key: String, path: String) {
        cachePathMap[key] = path
    }

    protected fun putSaveState(key: String, state: VolcEngineSaveState) {
        saveStateMap[key] = state
    }

    /**
     * Empty data is ignored. Non-empty data is stored under CACHE_KEY and marked SAVED, so an item
     * whose classifyUrl equals CACHE_KEY counts as already saved.
     */
    fun saveCachedPath(data: String) {
        if (StringUtils2.isEmpty(data)) return
        putCachePath(CACHE_KEY, data)
        putSaveState(CACHE_KEY, VolcEngineSaveState.SAVED)
        resultPathLiveData.value = data
    }

    /**
     * Writes into the cache directory and returns the full path. The suspendCoroutine body runs on
     * the caller's thread with no dispatcher switch. An IOException from createNewFile propagates
     * directly, while a decoding or write failure resumes with the exception.
     */
    suspend fun writeBase64ToFile(fileExtension: String, base64Str: String): String = suspendCoroutine { continuation ->
        val filePath = CACHE_DIR + fileNamePrefix + "_" + System.currentTimeMillis() + fileExtension
        val file = File(filePath)
        file.createNewFile()
        try {
            val fos = FileOutputStream(file)
            fos.write(Base64.decode(base64Str, Base64.NO_WRAP))
            fos.flush()
            fos.close()
            continuation.resume(filePath)
        } catch (e: Exception) {
            e.printStackTrace()
            continuation.resumeWithException(e)
        }
    }

    /**
     * Clears the result cache and the save states; unlockedMap is left as it is.
     */
    override fun onCleared() {
        super.onCleared()
        cachePathMap.clear()
        saveStateMap.clear()
    }

    /**
     * Uses postValue so it can be called from the IO coroutine in startConvert.
     */
    fun setLoading(state: Boolean) {
        loadingLiveData.postValue(state)
    }

}
