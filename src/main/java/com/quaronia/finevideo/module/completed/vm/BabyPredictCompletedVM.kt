/*
 * Drives the screen that shows a predicted baby photo. The intent carries a JSON BabyPredictInfo
 * with the parents' photo paths and per-gender project, model and template face ids.
 * requestImageFaceFusion picks a parent photo for the chosen gender and sends it Base64-encoded
 * for face fusion; on success it hands off to requestConvert, which styles the fused image, writes
 * it to the cache directory and publishes the path. Loading state, the finished image and error
 * toasts reach the UI through LiveData, while selectGirl and the two per-gender paths record which
 * result is current and which can be saved. loadPredictInfoFromIntent has to run first, because
 * the request methods read predictInfo.
 */
package com.quaronia.finevideo.module.completed.vm

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.module.making.bean.BabyPredictInfo
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.AnalyticsTracker
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UiHelper

class BabyPredictCompletedVM : ViewModel() {

    /**
     * Receives the parsed info once it is loaded, or null when parsing throws.
     */
    private val _predictInfoLiveData = MutableLiveData<BabyPredictInfo?>()
    val predictInfoLiveData: LiveData<BabyPredictInfo?> get() = _predictInfoLiveData

    /**
     * Set true when a fusion request starts; the validation, error and final steps of the request
     * chain post false.
     */
    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> get() = _loadingLiveData

    /**
     * UnPeekLiveData does not replay old values, so an observer that attaches late does not
     * receive a stale image path or toast.
     */
    private val _completedImageLiveData = UnPeekLiveData<String>("")
    val completedImageLiveData: ProtectedUnPeekLiveData<String> get() = _completedImageLiveData

    private val _errorMessageLiveData = UnPeekLiveData<String>("")
    val errorMessageLiveData: ProtectedUnPeekLiveData<String> get() = _errorMessageLiveData

    /**
     * Written by loadPredictInfoFromIntent and read by requestImageFaceFusion. A missing extra
     * leaves it null.
     */
    var predictInfo: BabyPredictInfo? = null

    var inputText = StringDecoder.decode("", "")

    val logTag: String
        get() = StringDecoder.decode("", "")

    /**
     * Gender of the result shown now. It defaults to girl when the info is missing or lacks the
     * flag.
     */
    var selectGirl = true

    /**
     * Each gender keeps its own finished path, so both results can exist together and be saved
     * separately.
     */
    var boyCompletedFilePath: String? = null
    var girlCompletedFilePath: String? = null

    fun loadPredictInfoFromIntent(intent: Intent) {
        try {
            val predictInfoJson = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
            // The stored completedFilePath goes to whichever gender the info marks as selected, so
            // an earlier result can be saved without a new request.
            predictInfo = Gson().fromJson(predictInfoJson, BabyPredictInfo::class.java)
            selectGirl = predictInfo?.isSelectGirl ?: true
            if (selectGirl) {
                girlCompletedFilePath = predictInfo?.completedFilePath
            } else {
                boyCompletedFilePath = predictInfo?.completedFilePath
            }
            _predictInfoLiveData.postValue(predictInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            _predictInfoLiveData.postValue(null)
        }
    }

    /**
     * 根据路径刷新展示的照片
     */
    private fun setCompletedFilePath(selectGirl: Boolean, completedFilePath: String) {
        // Called by requestConvert on success. It records the path for the given gender and pushes
        // it to completedImageLiveData, so the save methods and the UI use the same file.
        EventTracker.logInfo(StringDecoder.decode("", ""), StringDecoder.decode("", "") + completedFilePath)
        this.selectGirl = selectGirl
        if (selectGirl) {
            this.girlCompletedFilePath = completedFilePath
        } else {
            this.boyCompletedFilePath = completedFilePath
        }
        _completedImageLiveData.postValue(completedFilePath)
    }

    /**
     * 保存女孩的照片
     */
    fun saveGirlImage() = viewModelScope.launch(Dispatchers.Main) {
        // Copies the cached result to a newly generated file name, then asks for a media scan so
        // the gallery lists it. Nothing happens while no girl result exists.
        girlCompletedFilePath?.let {
            val newFileName = FileUtils.generateFileName(StringDecoder.decode("", ""))
            FileUtils.copyFileTo(File(it), newFileName)
            UiHelper.notifyMediaScan(newFileName)
        }
    }

    /**
     * 保存男孩的照片
     */
    fun saveBoyImage() = viewModelScope.launch(Dispatchers.Main) {
        // Same steps as saveGirlImage, but using the boy result.
        boyCompletedFilePath?.let {
            val newFileName = FileUtils.generateFileName(StringDecoder.decode("", ""))
            FileUtils.copyFileTo(File(it), newFileName)
            UiHelper.notifyMediaScan(newFileName)
        }
    }

    /**
     * 上报效果事件
     */
    fun reportEffectEvent(trackEventName: String, errorContent: String = "") {
        // Nothing is reported while the tracker has no current track info.
        val trackInfo = AnalyticsTracker.trackInfo
        trackInfo?.apply {
            AnalyticsTracker.trackEffectEvent(trackEventName, this, errorContent)
        }
    }

    /**
     * 统一处理错误信息
     */
    private fun publishError(aiEffectErrorInfo: AIEffectErrorInfo) {
        // One AIEffectErrorInfo feeds both outputs: the server message goes to analytics and the
        // toast message goes to the UI.
        reportEffectEvent(StringDecoder.decode("", ""), aiEffectErrorInfo.serverMsg)
        _errorMessageLiveData.postValue(aiEffectErrorInfo.toastMsg)
    }

    /**
     * 网络接口错误
     */
    private fun showErrorMessage(aiEffectErrorInfo: AIEffectErrorInfo) {
        // Both service-reported errors and thrown exceptions end here, so each failure is logged,
        // reported and shown once.
        EventTracker.logError(StringDecoder.decode("", ""), StringDecoder.decode("", "") + aiEffectErrorInfo.serverMsg)
        publishError(aiEffectErrorInfo)
    }

    /**
     * 人脸融合请求
     */
    fun requestImageFaceFusion(selectGirl: Boolean = true) = scopeNetLife(Dispatchers.Main) {
        _loadingLiveData.postValue(true)
        // Prefer the parent matching the chosen gender, otherwise fall back to whichever photo exists
        val filePath = if (selectGirl && StringUtils2.isNotEmpty(predictInfo?.motherFilePath)) {
            predictInfo!!.motherFilePath ?: ""
        } else if (!selectGirl && StringUtils2.isNotEmpty(predictInfo?.fatherFilePath)) {
            predictInfo!!.fatherFilePath ?: ""
        } else {
            predictInfo?.fatherFilePath ?: predictInfo?.motherFilePath ?: ""
        }
        // Project, model and template face ids are all taken from the chosen gender; a missing id
        // becomes "".
        val projectId = if (selectGirl) {
            predictInfo?.girlProjectId ?: ""
        } else {
            predictInfo?.boyProjectId ?: ""
        }
        var modelId = if (selectGirl) {
            predictInfo?.girlModelId ?: ""
        } else {
            predictInfo?.boyModelId ?: ""
        }
        val templateFaceId = if (selectGirl) {
            predictInfo?.girlTemplateFaceId ?: ""
        } else {
            predictInfo?.boyTemplateFaceId ?: ""
        }
        // Stops before any network call when no readable photo was found, and clears the loading
        // flag.
        if (StringUtils2.isEmpty(filePath) || !FileUtils.isValidFile(filePath)) {
            EventTracker.logInfo(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            _loadingLiveData.postValue(false)
            return@scopeNetLife
        }
        EventTracker.logInfo(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        val img1 = fileToBase64(filePath)
        // Sends one MergeInfo that pairs the template face with the parent photo. The response
        // carries either fusedImage or an error.
        val response = TCNetHelper.requestFuseFace(listOf(MergeInfo(templateFaceId, img1)), modelId, projectId).response
        val errorDate = response.error
        val resultImage = response.fusedImage
        // On success the loading flag stays true; requestConvert takes over and clears it in its
        // finally block.
        if (resultImage != null) {
            requestConvert(selectGirl, resultImage)
        } else {
            if (errorDate != null) {
                EventTracker.logError(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorDate.code + StringDecoder.decode("", "") + errorDate.message)
                handleVisualError(errorDate)
                _loadingLiveData.postValue(false)
            }
        }
    }.catch {
        // Thrown failures from the request are turned into an error message through parseError,
        // and loading is cleared.
        handleRequestError(it)
        _loadingLiveData.postValue(false)
    }

    /**
     * 图生图转换
     */
    private fun requestConvert(selectGirl: Boolean = true, originImg: String) = scopeNetLife(Dispatchers.Main) {
        EventTracker.logInfo(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        val styleId = StringDecoder.decode("", "")
        // The fused image is re-encoded by TCNetHelper before it is sent for styling.
        val imageBase64 = TCNetHelper.encodeImage(originImg, 8)
        val response = TCNetHelper.requestFT(styleId, null, null, imageBase64).response
        val resultImage = response.resultImage
        val error = response.error
        // The styled Base64 image is saved to the cache and published as the result for the gender
        // this chain was started with.
        if (resultImage != null) {
            EventTracker.logInfo(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            val filePath = saveFileFromBase64(resultImage)
            setCompletedFilePath(selectGirl, filePath)
        } else {
            if (error != null) {
                handleVisualError(error)
            }
        }
    }.catch {
        handleRequestError(it)
    }.finally {
        // Runs whether the conversion succeeded, returned an error or threw, so loading always
        // ends after this request.
        _loadingLiveData.postValue(false)
    }

    private suspend fun saveFileFromBase64(base64Str: String) = withContext(Dispatchers.Main) {
        // The current time in milliseconds is part of the file name, so each new result gets its
        // own file.
        val completedFilePath: String = FileUtils.getCacheDirPath() + File.separator + StringDecoder.decode("", "") + System.currentTimeMillis() + StringDecoder.decode("", "")
        val completedFile = File(completedFilePath)
        try {
            val fos = FileOutputStream(completedFile)
            val decodedBytes: ByteArray = android.util.Base64.decode(base64Str, android.util.Base64.NO_WRAP)
            fos.write(decodedBytes)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            // A write failure returns "" instead of a path.
            return@withContext ""
        }
        return@withContext completedFilePath
    }

    private fun fileToBase64(filePath: String): String {
        val file = File(filePath)
        val uri = UriUtils.file2Uri(file)
        val bytes = UriUtils.uri2Bytes(uri)
        // NO_WRAP keeps the encoded payload on a single line.
        val base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP)
        return base64Str
    }

    /**
     * Turns an error returned by the service into an AIEffectErrorInfo, tagged with logTag, and
     * shows it.
     */
    private fun handleVisualError(errorDate: TCVisualError) = showErrorMessage(TCNetHelper.parseVisualError(errorDate, logTag))

    /**
     * Does the same for exceptions thrown during either request.
     */
    private fun handleRequestError(throwable: Throwable) = showErrorMessage(TCNetHelper.parseError(throwable, logTag))
}
