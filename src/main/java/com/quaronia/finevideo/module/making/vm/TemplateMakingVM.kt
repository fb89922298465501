/*
 * Runs one template-making job. It reads the making info from the intent, shows the template as a
 * video or an image while it works, fuses the user's faces with the template face and saves the
 * fused image locally. handleIntent parses the info json, requests play auth for a video template
 * that has a video id or posts the cover image otherwise, and then starts making. startMaking
 * encodes each local face, sends them all in one fusion request, downloads the fused image into
 * the template directory and stores its path in the info. The info json then goes to
 * finalResultLiveData or to makingDoneLiveData, chosen by templateId. Failures post to
 * errorLiveData and are reported to analytics.
 */
package com.quaronia.finevideo.module.making.vm

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.StringUtils2

/**
 * 模板制作：把用户的人脸融合进模板，制作中播放模板视频并轮换提示
 */
class TemplateMakingVM : ViewModel() {

    companion object {
        private val TAG = StringDecoder.decode("", "")
    }

    var makingInfo: FaceMakingInfo? = null

    /** 制作完成后直接转换（去成品页而不是预览页） */
    var templateId = false

    /** 预览页的额外标记 */
    var previewSource = false

    var resultPath = ""

    /**
     * Position in makingTips; the view model only holds it and never changes it itself.
     */
    var tipIndex = 0

    /**
     * Read from resources once, when the view model is created.
     */
    val makingTips: List<String> = AppContext.getInstance().resources.getStringArray(R.array.template_making_tips).toList()

    /**
     * Kept so that cancelMaking can stop the running fusion or download.
     */
    private var makingJob: Job? = null

    private val _playAuthLiveData = MutableLiveData<PlayResponse>()
    val playAuthLiveData: LiveData<PlayResponse> get() = _playAuthLiveData

    private val _templateImageLiveData = MutableLiveData<String>()
    val templateImageLiveData: LiveData<String> get() = _templateImageLiveData

    private val _errorLiveData = UnPeekLiveData<String>()
    val errorLiveData: ProtectedUnPeekLiveData<String> get() = _errorLiveData

    private val _makingDoneLiveData = UnPeekLiveData<String>()
    val makingDoneLiveData: ProtectedUnPeekLiveData<String> get() = _makingDoneLiveData

    private val _finalResultLiveData = UnPeekLiveData<String>()
    val finalResultLiveData: ProtectedUnPeekLiveData<String> get() = _finalResultLiveData

    fun handleIntent(intent: Intent) {
        val infoJson = intent.getStringExtra(StringDecoder.decode("", "")).orEmpty()
        templateId = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        previewSource = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        // Bad json yields null instead of throwing, and the check below reports it.
        makingInfo = try {
            Gson().fromJson(infoJson, FaceMakingInfo::class.java)
        } catch (e: Exception) {
            null
        }
        val info = makingInfo
        // Without info nothing is shown or made; only the error message is posted.
        if (info == null) {
            _errorLiveData.postValue(AppContext.getInstance().getString(R.string.toast_template_error))
            return
        }
        // A video template without a video id falls back to showing the cover image.
        if (info.isVideo && StringUtils2.isNotEmpty(info.videoId)) {
            fetchPlayAuth(info)
        } else {
            _templateImageLiveData.postValue(info.coverImg)
        }
        // Making starts at once and runs in parallel with the play auth request.
        startMaking(info)
    }

    private fun fetchPlayAuth(info: FaceMakingInfo) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            PlayRequest(info.videoId, info.id, 1),
            object : ApiSubscriber<HttpResult<PlayResponse>>() {
                override fun onSuccess(response: HttpResult<PlayResponse>) {
                    // Responses without playAuth are dropped, so the player is never given an
                    // empty auth.
                    if (StringUtils2.isNotEmpty(response.data.playAuth)) {
                        _playAuthLiveData.postValue(response.data)
                    }
                }
            }
        ) { EventTracker.logError(TAG, it.toString()) }
    }

    /** 用户的每张人脸与模板人脸融合，融合图下载到本地后即为成品；结果是带成品路径的制作信息 json（预览页读它） */
    private fun startMaking(info: FaceMakingInfo) {
        makingJob = viewModelScope.launch {
            try {
                // Every local face is paired with the same template face id; for example, two
                // faces give two MergeInfo entries in a single request.
                val mergeInfos = info.localFaceList.map { MergeInfo(info.templateFaceId, encodeFile(it.path)) }
                val response = TCNetHelper.requestFuseFace(mergeInfos, info.modelId, info.projectId).response
                val error = response.error
                val image = response.fusedImage
                // An error together with an image, or no image without an error, both count as
                // failure. With no error object, the generic failure text is shown.
                if (error != null || image == null) {
                    putResult(StringDecoder.decode("", ""), error?.code + " " + error?.message)
                    _errorLiveData.postValue(error?.message ?: AppContext.getInstance().getString(R.string.template_making_failed))
                    return@launch
                }
                // The info is updated in place, so resultPath and the posted json carry the local
                // path of the downloaded image.
                info.privateOutputFilePath = download(image)
                resultPath = Gson().toJson(info)
                if (templateId) _finalResultLiveData.postValue(resultPath) else _makingDoneLiveData.postValue(resultPath)
            } catch (e: IOException) {
                EventTracker.logError(TAG, e.toString())
                putResult(StringDecoder.decode("", ""), e.toString())
                _errorLiveData.postValue(AppContext.getInstance().getString(R.string.template_making_failed))
            }
        }
    }

    private suspend fun encodeFile(path: String): String = withContext(Dispatchers.IO) {
        Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
    }

    private suspend fun download(url: String): String = withContext(Dispatchers.IO) {
        // mkdirs creates the template directory when it is missing, and the file is named with the
        // current time in milliseconds plus .jpg.
        val dir = File(FileUtils.templateDir()).apply { mkdirs() }
        val file = File(dir, System.currentTimeMillis().toString() + ".jpg")
        // Both streams close through use even if the copy fails, and the IOException then reaches
        // the catch in startMaking.
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    }

    fun cancelMaking() {
        makingJob?.cancel()
    }

    /** 制作阶段的埋点 */
    fun updateStatus(status: String) {
        AnalyticsTracker.trackEffectEvent(status, AnalyticsTracker.trackInfo)
    }

    /** 制作结果（失败原因）的埋点 */
    fun putResult(result: String, detail: String) {
        AnalyticsTracker.trackEffectEvent(result, AnalyticsTracker.trackInfo, detail)
    }

    fun reportAdError(action: String, errorMsg: String?) {
        AnalyticsTracker.trackAd(StringDecoder.decode("", ""), action, null, "", errorMsg)
    }
}
