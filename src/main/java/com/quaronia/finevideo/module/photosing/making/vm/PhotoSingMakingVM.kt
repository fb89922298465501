/*
 * Runs one photo-sing making job for a screen. parseIntent reads the request from the launching
 * Intent, starts a play-credential request, and submits the first local face image as Base64
 * together with the model and project ids. After submission it waits, then polls the job status
 * with a shrinking interval. Polling stops when the status is 7, when the status is an error
 * status, or when the elapsed budget passes POLL_TIMEOUT_MS. At status 7 the video is downloaded
 * and its local path is posted. One error code triggers a delayed resubmit, up to maxRetry times.
 * Results reach observers only through the LiveData fields.
 */
package com.quaronia.finevideo.module.photosing.making.vm

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.drake.net.Get
import com.drake.net.scope.AndroidScope
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils as AppFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.ceil
import kotlin.math.max
import retrofit2.HttpException
import unnamed.AIEffectErrorInfo
import unnamed.ApiSubscriber
import unnamed.AnalyticsTracker
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager

class PhotoSingMakingVM : ViewModel() {

    companion object {
        private val TAG = StringDecoder.decode("", "")
        /**
         * Upper bound on elapsedMs. It is checked only in the polling branch for other statuses,
         * before the next wait is added.
         */
        const val POLL_TIMEOUT_MS = 30_000L
    }

    // state
    var taskId: String = ""
    /**
     * Read from the Intent for callers to inspect. Nothing here acts on it.
     */
    var autoConvert = false
    /**
     * Set from the Intent. convertSuccess clears it the first time it sees it set, so at most one
     * credit is consumed per ViewModel.
     */
    private var shouldRefresh = false
    var fromDraft = false
    /**
     * Set when a status of 7 arrives. After that, cancelFaceFusionJob does nothing.
     */
    var finished = false
    var faceMakingInfo: FaceMakingInfo? = null
    /**
     * Raw JSON as received. It is kept apart from faceMakingInfo, which toFaceMakingInfoJson
     * re-serializes.
     */
    private var faceMakingInfoJson = ""
    private val _playAuthLiveData: MutableLiveData<PlayResponse> = MutableLiveData()
    private val _videoUrlLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Receives the toast message of every failure path, through postValue, so background
     * coroutines can set it.
     */
    private val _errorLiveData = UnPeekLiveData("")
    /**
     * Receives the local path of the downloaded video once the job has produced it.
     */
    private val _statusLiveData = UnPeekLiveData("")
    private val _finishLiveData = UnPeekLiveData("")
    var mode = 0
    /**
     * Running sum of the poll waits for this ViewModel. It is never reset, so resubmissions share
     * the same timeout budget.
     */
    var elapsedMs = 0L
    /**
     * First set from the estimated processing time, then halved on every unfinished poll, with a
     * floor of 1000 ms.
     */
    var pollIntervalMs = 0L
    /**
     * Counts resubmissions across the ViewModel's life. It is compared against maxRetry.
     */
    var retryAttempts = 0

    val tips = arrayOf(
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
    )
    /**
     * Fixed at construction: 3 retries when UserVipManager reports a new user, otherwise 2.
     */
    private val maxRetry = if (!UserVipManager.isNewUser()) 2 else 3

    /**
     * The mutable fields are private and exposed through these read-only getters, so only this
     * class writes them.
     */
    val playAuthLiveData: LiveData<PlayResponse>
        get() = _playAuthLiveData
    val videoUrlLiveData: LiveData<String>
        get() = _videoUrlLiveData
    val errorLiveData: ProtectedUnPeekLiveData<String>
        get() = _errorLiveData
    val statusLiveData: ProtectedUnPeekLiveData<String>
        get() = _statusLiveData
    val finishLiveData: ProtectedUnPeekLiveData<String>
        get() = _finishLiveData

    /** 页面拉起时调用 */
    fun parseIntent(intent: Intent) {
        // The two flags are read outside the try, so they keep their values even if the JSON
        // parsing below fails.
        shouldRefresh = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        fromDraft = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        try {
            faceMakingInfoJson = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
            autoConvert = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            val gson = Gson()
            // Gson returns null for an empty string, so a missing extra starts nothing and posts
            // no error. Malformed JSON throws instead, and the catch posts an error.
            faceMakingInfo = gson.fromJson(faceMakingInfoJson, FaceMakingInfo::class.java)
            if (null != faceMakingInfo) {
                // The play-credential request and the job submission run independently. Neither
                // waits for the other.
                fetchAliyunPlayAuth()
                submitIfReady()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            _errorLiveData.postValue(StringDecoder.decode("", ""))
        }
    }

    /** 当前制作信息转为 JSON，失败时返回空串 */
    fun toFaceMakingInfoJson(): String {
        // Returns the empty string both when there is no info and when serialization throws. Only
        // the throwing case also posts an error.
        var json = ""
        try {
            if (faceMakingInfo == null) {
                return ""
            }
            json = Gson().toJson(faceMakingInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            _errorLiveData.postValue(StringDecoder.decode("", ""))
        }
        return json
    }

    /** 取消 */
    fun cancelFaceFusionJob() {
        // There is nothing to cancel before a jobId has been stored, or after status 7 has set
        // finished.
        if (StringUtils2.isEmpty(taskId) || finished) return
        scopeLife {
            TCNetHelper.cancelVideoJob(taskId)
        }
    }

    fun trackEvent(event: String, desc: String? = null) {
        AnalyticsTracker.trackEvent(
            event,
            AnalyticsTracker.trackInfo?.templateType,
            AnalyticsTracker.trackInfo?.template,
            AdProductIdConst.getProductId(),
            desc
        )
    }

    fun trackStep(step: String, desc: String = "") {
        val trackInfo = AnalyticsTracker.trackInfo
        // Without trackInfo, the step is silently dropped.
        if (trackInfo != null) {
            AnalyticsTracker.trackEffectEvent(step, trackInfo, desc)
        }
    }

    /** 开始请求 */
    private fun submitIfReady() {
        // parseIntent calls this only after a non-null parse, so this branch is a guard that only
        // logs.
        faceMakingInfo ?: run {
            EventTracker.logError(TAG, StringDecoder.decode("", ""))
            return
        }
        submitFaceDrivenJob()
    }

    /**
     * Runs in a lifecycle-bound scope. Any thrown exception, from the network call or the delay,
     * goes to the catch below and is turned into a failure message.
     */
    private fun submitFaceDrivenJob(): AndroidScope = scopeLife {
        val faceInfo = faceMakingInfo ?: return@scopeLife
        trackStep(StringDecoder.decode("", ""))
        EventTracker.logInfo(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + faceInfo.modelId + StringDecoder.decode("", "") + faceInfo.projectId
        )
        // An unreadable or missing image yields an empty string, and the submission still goes out
        // with it.
        val imageBase64 = readFaceImageBase64()
        val response = TCNetHelper.submitVideoFaceDriven(
            imageBase64,
            faceInfo.modelId,
            faceInfo.projectId
        )
        EventTracker.logInfo(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + response
        )

        if (response.response.error != null) {
            val error = response.response.error
            EventTracker.logError(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + error!!.code + StringDecoder.decode("", "") + error.message
            )
            handleRequestError(error)
        } else {
            // A null jobId leaves taskId empty, which makes cancelFaceFusionJob a no-op.
            taskId = response.response.jobId ?: ""
            EventTracker.logDebug(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + response.response.estimatedProcessTime + ""
            )
            // 以预估处理时间的 2/3 作为首次轮询间隔
            pollIntervalMs =
                ceil((response.response.estimatedProcessTime ?: 10) * 2.0 / 3.0).toInt() * 1000L
            EventTracker.logInfo(
                StringDecoder.decode("", ""), StringDecoder.decode("", "") + pollIntervalMs
                        + StringDecoder.decode("", "") + elapsedMs + StringDecoder.decode("", "")
            )
            // Here the wait comes before elapsedMs grows. The polling branch adds before it waits.
            delay(pollIntervalMs)
            elapsedMs += pollIntervalMs
            queryFaceFusionStatus()
        }
    }.catch {
        EventTracker.logError(StringDecoder.decode("", ""), it.toString())
        handleFusionError(it)
    }

    /**
     * Turns an unexpected throwable into display info, using the generic message that
     * errorMessageFor returns when called with no code.
     */
    private fun handleFusionError(it: Throwable) {
        postFailure(
            TCNetHelper.parseError(
                it,
                errorMessageFor()
            )
        )
    }

    /** 查询任务状态，未完成时继续轮询 */
    private fun queryFaceFusionStatus() {
        // Each call opens a new scope. An unfinished status schedules the next query by calling
        // this method again after the wait.
        scopeLife {
            // 轮询状态
            EventTracker.logInfo(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + taskId
            )

            val resp = TCNetHelper.queryVideoJob(taskId).response
            EventTracker.logDebug(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + resp
            )
            if (resp.error != null) {
                EventTracker.logError(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + resp.error!!.code + StringDecoder.decode("", "") + resp.error!!.message
                )
                // This may resubmit the whole job, which replaces taskId and starts a new polling
                // chain.
                handleRequestError(resp.error!!)
                return@scopeLife
            }
            // The defaulted value is used only for logging.
            val jobStatusCode = resp.jobStatusCode ?: -1
            EventTracker.logInfo(
                StringDecoder.decode("", ""), StringDecoder.decode("", "") + jobStatusCode
            )
            when (resp.jobStatusCode) {
                7 -> {
                    finished = true
                    EventTracker.logInfo(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    val url = resp.videoJobOutput?.videoUrl
                    if (StringUtils2.isNotEmpty(url)) {
                        // The download is started in its own scope. This poll chain ends here.
                        downloadVideoToCache(resp.videoJobOutput!!.videoUrl)
                    } else {
                        postError(
                            AIEffectErrorInfo(
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "") + resp.requestId
                            )
                        )
                    }
                }

                -1 -> {
                    postError(
                        AIEffectErrorInfo(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + resp.requestId
                        )
                    )
                }

                5 -> {
                    postError(
                        AIEffectErrorInfo(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + resp.requestId
                        )
                    )
                }

                else -> {
                    // Example with a 7000 ms first interval: elapsedMs goes 7000, 10500, 12250,
                    // 13250, then rises by 1000 per poll until a check sees it above 30000.
                    if (elapsedMs > POLL_TIMEOUT_MS) {
                        // 超时了
                        EventTracker.logInfo(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                        postError(
                            AIEffectErrorInfo(
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                            )
                        )
                        return@scopeLife
                    }

                    // 每次轮询间隔减半，最少 1 秒
                    pollIntervalMs = max(1000L, ceil(pollIntervalMs * 0.5f).toLong())
                    EventTracker.logInfo(
                        StringDecoder.decode("", ""), StringDecoder.decode("", "") + pollIntervalMs + StringDecoder.decode(
                            "", ""
                        ) + elapsedMs + StringDecoder.decode("", "")
                    )
                    elapsedMs += pollIntervalMs
                    delay(pollIntervalMs)
                    queryFaceFusionStatus()
                }
            }
        }.catch {
            EventTracker.logError(StringDecoder.decode("", ""), it.toString())
            handleFusionError(it)
        }
    }

    // 特定错误码在次数上限内延时重新提交，其余直接失败
    private fun handleRequestError(error: TCVisualError) {
        // The retry branch resubmits from scratch after 2 s, in viewModelScope, so the retry is
        // cancelled when the ViewModel is cleared. Once retryAttempts reaches maxRetry, this code
        // fails like every other code.
        when (error.code) {
            StringDecoder.decode("", "") -> {
                if (retryAttempts < maxRetry) {
                    retryAttempts++
                    viewModelScope.launch {
                        EventTracker.logError(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + retryAttempts
                        )
                        delay(2000)
                        EventTracker.logInfo(
                            StringDecoder.decode("", ""), StringDecoder.decode("", "") + retryAttempts
                        )
                        submitFaceDrivenJob()
                    }
                } else {
                    postFailure(
                        TCNetHelper.parseVisualError(
                            error,
                            errorMessageFor(error.code)
                        )
                    )
                }
            }

            else -> {
                postFailure(
                    TCNetHelper.parseVisualError(
                        error,
                        errorMessageFor(error.code.orEmpty())
                    )
                )
            }
        }
    }

    private fun postFailure(info: AIEffectErrorInfo) {
        // Logs the server-side message before posting, so the detail is kept even though only the
        // toast text reaches the UI.
        EventTracker.logError(TAG, StringDecoder.decode("", "") + info.serverMsg)
        postError(info)
    }

    private fun postError(info: AIEffectErrorInfo) {
        // The server message goes to analytics, and the toast text goes to observers.
        trackStep(StringDecoder.decode("", ""), info.serverMsg)
        _errorLiveData.postValue(info.toastMsg)
    }

    // 转Base64用来提交服务
    private fun readFaceImageBase64(): String {
        // Only the first entry of localFaceList is used. Every failure, including an encoding
        // exception, yields an empty string.
        faceMakingInfo ?: return ""
        if (faceMakingInfo!!.localFaceList.isEmpty()) {
            return ""
        }
        val path = faceMakingInfo!!.localFaceList[0].path
        if (!FileUtils.isFileExists(path)) {
            return ""
        }
        try {
            return encodeFileToBase64(path)
        } catch (ignore: Exception) {
        }
        return ""
    }

    /**
     * Loads the whole file into memory. NO_WRAP keeps the Base64 output on one line with no
     * newline characters.
     */
    fun encodeFileToBase64(filePath: String): String {
        val file = File(filePath)
        val uri = UriUtils.file2Uri(file)
        val bytes = UriUtils.uri2Bytes(uri)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Downloads into the app download directory and waits for the file, then hands its path on.
     * Any failure goes to handleDownloadError instead.
     */
    private fun downloadVideoToCache(videoUrl: String): AndroidScope = scopeNetLife {
        trackStep(StringDecoder.decode("", ""))
        val localFile = Get<File>(videoUrl) {
            setDownloadDir(AppFileUtils.getDownloadDir())
        }.await()
        trackStep(StringDecoder.decode("", ""))
        // 通知可以开始转换了
        convertSuccess(localFile.absolutePath)
    }.catch {
        handleDownloadError(it)
    }

    private fun errorMessageFor(errCode: String = ""): String {
        // Maps one specific code to its own message. Every other code gets the shared message.
        return when (errCode) {
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    private fun handleDownloadError(it: Throwable) {
        var detailMsg = it.toString()
        var errorMsg = StringDecoder.decode("", "")
        // For an HttpException, both texts are replaced, and the detail carries the HTTP code and
        // message.
        if (it is HttpException) {
            errorMsg = StringDecoder.decode("", "")
            detailMsg =
                it.run { StringDecoder.decode("", "") + code() + StringDecoder.decode("", "") + message }
        }
        // This check runs last, so a matching substring in the message overrides the text chosen
        // for an HttpException.
        if (it.message?.contains(StringDecoder.decode("", "")) == true) {
            errorMsg = StringDecoder.decode("", "")
        }
        postError(AIEffectErrorInfo(errorMsg, detailMsg))
    }

    /**
     * Runs on the IO dispatcher. The path is stored on faceMakingInfo before it is posted, so
     * toFaceMakingInfoJson includes it afterwards.
     */
    private fun convertSuccess(path: String): Job = viewModelScope.launch(Dispatchers.IO) {
        EventTracker.logInfo(StringDecoder.decode("", ""), StringDecoder.decode("", "") + path)
        faceMakingInfo?.privateOutputFilePath = path
        _statusLiveData.postValue(path)
        shouldRefresh.let {
            if (shouldRefresh) {
                shouldRefresh = false
                UserVipManager.consumeOneCredit()
            }
        }
    }

    /** 获取播放凭证 */
    fun fetchAliyunPlayAuth(): Job = viewModelScope.launch(Dispatchers.IO) {
        val videoId = faceMakingInfo?.videoId
        val id = faceMakingInfo?.id
        // Both ids are needed for the request, so the request is skipped when either is empty.
        if (StringUtils2.isEmpty(videoId) || StringUtils2.isEmpty(id)) {
            return@launch
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            PlayRequest(videoId!!, id, 1),
            object : ApiSubscriber<HttpResult<PlayResponse>>() {
                override fun onSuccess(response: HttpResult<PlayResponse>) {
                    // A response with an empty playAuth posts nothing, so observers keep their
                    // previous value.
                    if (StringUtils2.isNotEmpty(response.data.playAuth)) {
                        _playAuthLiveData.postValue(response.data)
                    }
                }
            })
    }
}
