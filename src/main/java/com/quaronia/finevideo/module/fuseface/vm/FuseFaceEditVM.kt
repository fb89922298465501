/*
 * Drives a face-fusion editing screen. Each request encodes a chosen image to Base64, sends it
 * with a model id and project id through TCNetHelper, and stores the returned Base64 image in a
 * per-path cache. The list of submitted paths, the selected index and path, and the cache together
 * decide which preview is posted; selecting a file reposts its cached result, or an empty string
 * if it has none. Failures from the response and thrown exceptions both end in applyFuseResult,
 * which drops the file, clears loading and posts a message. makeWork and getTempFilePath later
 * decode the selected cached result to a file, and makeWork also saves a record and posts a result
 * Intent.
 */
package com.quaronia.finevideo.module.fuseface.vm

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.drake.net.scope.AndroidScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.HashMap
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.AnalyticsTracker
import unnamed.Event
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UiHelper

/**
 * 换脸编辑
 */
class FuseFaceEditVM : ViewModel() {

    // 加载状态
    private val loading = UnPeekLiveData<Boolean>(false)

    // 预览图
    private val preview = UnPeekLiveData<String>()

    // 进度
    private val progress = UnPeekLiveData<Int>()

    // 信息
    private val message = UnPeekLiveData<String>("")

    // 结果intent
    private val resultIntent = UnPeekLiveData<Intent>()

    /**
     * Must be set before makeWork for the saved record, the result Intent and the bus event to
     * happen; when it is null, makeWork still writes the image file but stops there.
     */
    var videoDetail: VideoDetailModel? = null

    companion object {
        val logTag = StringDecoder.decode("", "")
        /**
         * Evaluated once, when the companion is first used; saveFileFromBase64 writes saved images
         * under this directory.
         */
        private val tempDir = FileUtils.getSaveDir()
    }

    // 选中文件
    private var selectedPath = ""
    /**
     * Index into fileList, posted for the UI by addFile and selectFile; this class never reads it
     * back.
     */
    private val selectedIndex = UnPeekLiveData<Int>(0)

    // 文件列表
    private val fileList = UnPeekLiveData<ArrayList<String>>(ArrayList())

    // 缓存每个文件的换脸结果
    private val cachedResults = HashMap<String, String>()

    /**
     * 请求换脸
     */
    fun launchFuse(filePath: String, modelId: String, projectId: String, extraJsonUrl: String): AndroidScope = scopeNetLife(
        Dispatchers.IO
    ) {
        // 埋点
        trackEvent(StringDecoder.decode("", ""))
        EventTracker.info(logTag, StringDecoder.decode("", ""))
        // The block runs on Dispatchers.IO, so every LiveData update here uses postValue. The
        // selected path is set and added before the request so that the success and failure
        // handlers act on it.
        setLoading(true)
        selectedPath = filePath
        addFile(selectedPath)

        // The upper bound of nextInt is exclusive, so the initial progress is a value from 0 to 9.
        progress.postValue(Random.nextInt(0, 10))


        // 当前文件base64字符串
        val imgBase64String = encodeFileToBase64(filePath)

        val extraJson  = resolveExtraJson (extraJsonUrl)
        // The extra JSON and the encoded image form the single MergeInfo sent in the request.
        val list = listOf(MergeInfo(extraJson, imgBase64String))

        // 设置结果
        val response = TCNetHelper.fuseFace(list, modelId, projectId).response

        val respImage = response.fusedImage
        val respError = response.error
        // A fused image takes priority over an error; if both are null, neither handler runs and
        // nothing is posted.
        if (respImage != null) {
            EventTracker.info(logTag, StringDecoder.decode("", ""))
            onFuseSuccess(respImage)

        } else if (respError != null) {
            // Logs the error code and message before they are parsed into user-facing text.
            EventTracker.error(
                logTag,
                StringDecoder.decode("", "") + respError.code + StringDecoder.decode("", "") + respError.message
            )
            handleVisualError(respError)
        }
    }.catch { handleThrowable(it) }

    /**
     * 保存图
     */
    private suspend fun saveFileFromBase64(base64Str: String): String = withContext(Dispatchers.IO) {
        // Creates the directory if it is absent; the file name carries the current time in
        // milliseconds, so successive saves get distinct names.
        FileUtils.createOrExistsDir(tempDir)

        // 写入图片的地址
        val path =
            tempDir + StringDecoder.decode("", "") + System.currentTimeMillis() + StringDecoder.decode("", "")
        val file = File(path)
        try {
            val fop = FileOutputStream(file)
            val bytes: ByteArray = Base64.decode(base64Str, Base64.NO_WRAP)
            fop.write(bytes)
            fop.flush()
            fop.close()
            //通知相册更新
            UiHelper.notifyMediaScan(file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while writing yields an empty path, which makeWork treats as nothing
            // saved.
            return@withContext ""
        }

        return@withContext path
    }

    private fun resolveExtraJson(extraJsonUrl: String): String {

        return ""
    }

    /**
     * 将文件转化为 Base64 编码。
     */
    private fun encodeFileToBase64(filePath: String): String {
        // 当前文件base64字符串
        val imgBase64String: String =
            Base64.encodeToString(
                UriUtils.uri2Bytes(UriUtils.file2Uri(File(filePath))),
                Base64.NO_WRAP
            )
        return imgBase64String
    }

    // 埋点
    fun trackEvent(status: String, extra: String = "") {
        // Tracking is skipped entirely when no track info is available.
        val trackParams = AnalyticsTracker.trackInfo ?: return
        AnalyticsTracker.track(
            status,
            trackParams,
            extra
        )
    }

    /**
     * 处理接口返回的换脸错误。
     */
    private fun handleVisualError(respError: TCVisualError) {
        // getFallbackMessage supplies the default text handed to the parser together with the
        // response error.
        val errorInfo = TCNetHelper.parseVisualError(respError, getFallbackMessage())
        reportFuseResult(errorInfo)
    }

    /**
     * 请求换脸时发生异常。
     */
    private fun handleThrowable(e: Throwable) {
        // Reached from the scope's catch, so an exception thrown anywhere in the request block
        // ends here.
        val errorInfo = TCNetHelper.parseError(e, getFallbackMessage())
        reportFuseResult(errorInfo)
    }

    /**
     * 记录换脸失败并更新状态。
     */
    private fun reportFuseResult(errorInfo: AIEffectErrorInfo) {
        // serverMsg goes to the log and to tracking, while toastMsg is the text posted for the
        // user.
        EventTracker.log(6, StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorInfo.serverMsg, null)
        applyFuseResult(errorInfo)
    }


    private fun applyFuseResult(errorInfo: AIEffectErrorInfo) {
        // Removing the path also clears selectedPath and reselects the last remaining file, so the
        // preview falls back to that file's cached result.
        removeFile(selectedPath)
        setLoading(false)
        message.postValue(errorInfo.toastMsg)
        trackEvent(StringDecoder.decode("", ""), errorInfo.serverMsg)
    }

    // 文件列表操作
    private fun addFile(path: String) {
        // getFileListValue returns the list held by the LiveData, so the add mutates it in place
        // and the same instance is posted.
        val list = getFileListValue()
        list.add(path)
        fileList.postValue(list)
        // The new path is the last entry, so the posted index points at it; for example, adding a
        // third file posts index 2.
        selectedIndex.postValue(list.lastIndex)
    }

    fun removeFile(path: String) {
        val list = getFileListValue()
        list.remove(path)
        fileList.postValue(list)
        // Clearing selectedPath first keeps the same-path check in selectFile from stopping early,
        // so the preview is reposted for the new last entry. On an empty list, lastIndex is -1 and
        // selectFile does nothing.
        selectedPath = ""
        selectFile(list.lastIndex)
    }

    // 选择文件
    fun selectFile(position: Int) {
        // 不能超过索引
        val list = getFileListValue()
        // lastIndex is -1 for an empty list, which makes the range empty and rejects every
        // position; with three files, position 3 is rejected.
        if (position !in 0..list.lastIndex) {
            // 直接不处理
            return
        }
        selectedIndex.postValue(position)

        val curPath = list[position]
        // The index is posted before this check, so reselecting the current file still updates the
        // index but does not repost the preview.
        if (curPath == selectedPath) {
            // 同一个不处理
            return
        }

        selectedPath = list[position]

        // A file with no cached result posts an empty string as its preview.
        preview.postValue(getCachedResult(selectedPath))
    }

    fun hasCachedResult(path: String): Boolean = cachedResults.containsKey(path)

    private fun getCachedResult(path: String): String = cachedResults[path] ?: ""

    fun cacheResult(path: String, result: String) {
        cachedResults[path] = result
    }

    fun removeCachedResult(path: String) {
        cachedResults.remove(path)
    }

    /**
     * position must be a valid index, or list[position] throws. The cached result for that path is
     * dropped together with the entry.
     */
    fun removeFileAt(position: Int) {
        val list = getFileListValue()
        val path = list[position]
        list.removeAt(position)
        removeCachedResult(path)
        fileList.postValue(list)
        // 选中最后一个
        val nextIndex = list.lastIndex
        // With files left, the last one is selected. With none left, selection and preview are
        // cleared here directly, because selectFile would ignore index -1.
        if (nextIndex >= 0) {
            selectFile(nextIndex)
        } else {
            selectedPath = ""
            preview.postValue("")
        }
    }

    private fun onFuseSuccess(base64: String) {
        // The result is cached under the path set when the request began, and the same Base64
        // string becomes the preview.
        cacheResult(selectedPath, base64)
        preview.postValue(base64)
        setLoading(false)
        trackEvent(StringDecoder.decode("", ""))
    }

    override fun onCleared() {
        super.onCleared()
        // onCleared runs on the main thread, so the list is reset with a direct value assignment
        // rather than a post.
        cachedResults.clear()
        fileList.value = ArrayList()
        selectedPath = ""
    }

    fun makeWork(setWallpaper: Boolean = false) {
        // Both a selection and its cached result are required; otherwise only a message is posted
        // and nothing is written.
        if (selectedPath.isEmpty() || getCachedResult(selectedPath).isEmpty()) {
            message.postValue(StringDecoder.decode("", ""))
            return
        }

        val cachedResult = getCachedResult(selectedPath)

        viewModelScope.launch {
            // Runs in viewModelScope, so it is cancelled with the ViewModel; saveFileFromBase64
            // switches to IO itself.
            val finalPath = saveFileFromBase64(cachedResult)
            if (StringUtils2.isNotEmpty(finalPath)) {
                trackEvent(StringDecoder.decode("", ""))

                // 保存数据库
                videoDetail?.let {
                    // The record copies its template fields from videoDetail and points at the
                    // newly written file.
                    val uploadVideo = UploadVideo().also { video ->
                        video.creationType = 2002
                        video.title = videoDetail!!.templateName
                        video.coverUrl = videoDetail!!.coverUrl
                        // Takes the text after the last separator; if the separator is absent,
                        // lastIndexOf returns -1 and the whole path is used.
                        video.fileName = finalPath.substring(
                            finalPath.lastIndexOf(StringDecoder.decode("", "")) + 1
                        )
                        video.filePath = finalPath
                        video.templateId = videoDetail!!.templateId
                        video.createDate = Date()
                        video.needPonit = true
                        video.templateLockType = videoDetail!!.templateLockType
                        video.categoryName = videoDetail?.categoryName
                        video.templateIndex = videoDetail!!.templateIndex
                        video.sharePath = videoDetail!!.sharePath
                        video.sharePicUrl = videoDetail!!.sharePicUrl
                        video.originalId = videoDetail!!.originalId
                        video.tryType = videoDetail!!.tryType
                    }
                    // The record is saved before the Intent and the bus event are posted.
                    uploadVideo.save()

                    // 发送消息
                    resultIntent.postValue(
                        buildResultIntent(
                            it,
                            finalPath,
                            setWallpaper
                        )
                    )

                    EventBus.getDefault().post(Event<Any>(10010))
                }
            }
        }
    }

    private fun buildResultIntent(
        it: VideoDetailModel,
        finalPath: String,
        needOpenTemplate: Boolean
    ): Intent {
        return Intent().apply {
            putExtra(StringDecoder.decode("", ""), 1)
            // it is the VideoDetailModel passed in; it is added as an extra together with the
            // saved file path and its template id.
            putExtra(StringDecoder.decode("", ""), it)
            putExtra(StringDecoder.decode("", ""), finalPath)
            putExtra(StringDecoder.decode("", ""), it.templateId)
            // This flag extra is added only when needOpenTemplate is true, which makeWork passes
            // from its setWallpaper argument.
            if (needOpenTemplate) {
                putExtra(StringDecoder.decode("", ""), true)
            }
        }
    }

    fun isCachedResultsEmpty(): Boolean = cachedResults.isEmpty()

    // 只暴露必要的 LiveData
    fun getSelectedIndex(): ProtectedUnPeekLiveData<Int> = selectedIndex
    /**
     * Preview, loading and progress are exposed as the mutable type, while the other getters
     * return ProtectedUnPeekLiveData.
     */
    fun getPreview(): UnPeekLiveData<String> = preview
    fun getLoading(): UnPeekLiveData<Boolean> = loading
    fun getProgress(): UnPeekLiveData<Int> = progress
    fun getMessage(): ProtectedUnPeekLiveData<String> = message
    fun getFileList(): ProtectedUnPeekLiveData<ArrayList<String>> = fileList
    fun getResultIntent(): ProtectedUnPeekLiveData<Intent> = resultIntent

    /** 将当前选中的换脸结果写入临时文件 */
    suspend fun getTempFilePath(): String = withContext(Dispatchers.IO) {

        // Unlike saveFileFromBase64, this writes to the cache dir, creates no directory and
        // triggers no media scan; the name is timestamped to the millisecond.
        val path: String = FileUtils.getCacheDir() + File.separator + StringDecoder.decode("", "") + System.currentTimeMillis() + StringDecoder.decode("", "")
        val file = File(path)
        try {
            val fop = FileOutputStream(file)
            val bytes: ByteArray = Base64.decode(getCachedResult(selectedPath), Base64.NO_WRAP)
            fop.write(bytes)
            fop.flush()
            fop.close()
        } catch (e: Exception) {
            // A write failure returns an empty path for the caller to check.
            e.printStackTrace()
            // 返回空
            return@withContext ""
        }

        return@withContext path
    }

    // 封装 LiveData 的 getValue 方法
    fun isLoading(): Boolean = loading.value ?: false
    /**
     * Falls back to a new list when the LiveData holds null; that list is not stored unless the
     * caller posts it.
     */
    fun getFileListValue(): ArrayList<String> = fileList.value ?: ArrayList()

    fun setLoading(loading: Boolean) {
        // postValue makes this callable from the IO coroutine in launchFuse; observers receive the
        // new value later, on the main thread.
        this.loading.postValue(loading)
    }

    private fun getFallbackMessage(): String {
        return StringDecoder.decode("", "")
    }


}
