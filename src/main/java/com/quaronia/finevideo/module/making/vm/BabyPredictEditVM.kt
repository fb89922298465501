/*
 * Collects the father's and mother's photos and the chosen gender, then turns one parent's photo
 * into a predicted baby image. startPredict takes the mother's photo when a girl is chosen and the
 * father's otherwise. It sends the photo as base64 for face fusion with that gender's template
 * face, model and project ids, then passes the fused image to a second conversion request. The
 * converted image is written to the cache directory and its path is posted in completedPath. Any
 * failure posts a toast message instead, and loading is cleared in every case. resolvePredictPath
 * packs both paths, all six ids and the gender into json for the result page.
 */
package com.quaronia.finevideo.module.making.vm

import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife

import com.google.gson.Gson
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.finevideo.module.making.bean.BabyPredictInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.utils.FileUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import unnamed.UserVipManager

/**
 * Description: 宝宝预测编辑页VM
 *
 * 记下父亲、母亲的照片和所选性别，用所选性别对应的一方照片做人脸融合，再转成宝宝图。
 */
class BabyPredictEditVM : ViewModel() {

    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> get() = _loadingState

    private val _messageState = MutableLiveData<String>()
    val messageState: LiveData<String> get() = _messageState

    private val _completedPath = MutableLiveData<String>()
    val completedPath: LiveData<String> get() = _completedPath

    private var source = ""
    private var father: LocalFile? = null
    private var mother: LocalFile? = null
    /**
     * Records which photo frame was tapped last; both isFatherSlotEmpty and isGenderValid read it.
     */
    private var pickingFather = true
    private var girlSelected = true
    /**
     * Can also be set from outside through setProcessing; startPredict sets it and clears it in
     * finally.
     */
    private var processing = false

    private val girlTemplateFaceId = StringDecoder.decode("", "")
    private val girlModelId = StringDecoder.decode("", "")
    private val girlProjectId = StringDecoder.decode("", "")
    private val boyTemplateFaceId = StringDecoder.decode("", "")
    private val boyModelId = StringDecoder.decode("", "")
    private val boyProjectId = StringDecoder.decode("", "")
    private val logTag = StringDecoder.decode("", "")

    fun setInitialSource(source: String) {
        this.source = source
    }

    fun pageSource(): String = source

    /** 点了父亲（true）还是母亲（false）的照片框 */
    fun selectParent(isFather: Boolean) {
        pickingFather = isFather
    }

    /** 选回来的照片放进父亲框 */
    fun isFatherSlotEmpty(): Boolean = pickingFather

    /** 未识别性别的照片都可用；识别了的要和所点的一方相符 */
    fun isGenderValid(gender: Int): Boolean = gender == 0 || gender == (if (pickingFather) 1 else 2)

    fun setFather(file: LocalFile) {
        father = file
    }

    fun setMother(file: LocalFile) {
        mother = file
    }

    fun setGirlSelected(selected: Boolean) {
        girlSelected = selected
    }

    /**
     * Both photos are required even though only one is sent, because resolvePredictPath passes
     * both to the result page.
     */
    fun canStartPredict(): Boolean = father != null && mother != null

    fun hasFreeChance(): Boolean = UserVipManager.hasRemindFreeNum()

    fun setProcessing(processing: Boolean) {
        this.processing = processing
    }

    fun trackEvent(eventName: String) {
        AnalyticsTracker.trackEffectEvent(eventName, AnalyticsTracker.trackInfo)
    }

    /**
     * 人脸融合后转成宝宝图，成功时发出结果图的路径，失败时发出提示
     */
    fun startPredict() {
        // Returns only when both the flag and the loading value are set, so setProcessing(true)
        // alone does not block a start.
        if (processing && _loadingState.value == true) return
        // If the needed parent's photo is missing, nothing starts and no message is posted.
        val parent = (if (girlSelected) mother else father) ?: return
        processing = true
        // Set through value rather than postValue, so this must be called on the main thread.
        _loadingState.value = true
        scopeNetLife(Dispatchers.Main) {
            val image = Base64.encodeToString(File(parent.path).readBytes(), Base64.NO_WRAP)
            val faceId = if (girlSelected) girlTemplateFaceId else boyTemplateFaceId
            val fused = TCNetHelper.requestFuseFace(
                listOf(MergeInfo(faceId, image)),
                if (girlSelected) girlModelId else boyModelId,
                if (girlSelected) girlProjectId else boyProjectId
            ).response
            val fusedImage = fused.fusedImage
            if (fusedImage == null) {
                // A missing image without an error object ends the request silently, with no
                // message.
                fused.error?.let { _messageState.value = TCNetHelper.parseVisualError(it, logTag).toastMsg }
                return@scopeNetLife
            }
            val converted = TCNetHelper.requestFT(
                StringDecoder.decode("", ""), null, null, TCNetHelper.encodeImage(fusedImage, 8)
            ).response
            val resultImage = converted.resultImage
            if (resultImage == null) {
                converted.error?.let { _messageState.value = TCNetHelper.parseVisualError(it, logTag).toastMsg }
                return@scopeNetLife
            }
            // Only a successful conversion reaches this point; saveResult moves the file write to
            // the IO dispatcher.
            _completedPath.value = saveResult(resultImage)
        }.catch {
            // Exceptions from either request or from reading or writing the file become a toast
            // through parseError.
            _messageState.value = TCNetHelper.parseError(it, logTag).toastMsg
        }.finally {
            processing = false
            // Runs after success, an early return or an exception alike, so loading is always
            // cleared.
            _loadingState.value = false
        }
    }

    private suspend fun saveResult(base64: String): String = withContext(Dispatchers.IO) {
        // The current time in milliseconds gives each saved result a new file in the cache
        // directory.
        val file = File(FileUtils.getCacheDirPath(), StringDecoder.decode("", "") + System.currentTimeMillis())
        file.writeBytes(Base64.decode(base64, Base64.NO_WRAP))
        file.path
    }

    /** 结果页要的预测信息（json） */
    fun resolvePredictPath(path: String): String = Gson().toJson(
        BabyPredictInfo(
            father?.path, mother?.path, path,
            girlTemplateFaceId, girlModelId, girlProjectId,
            boyTemplateFaceId, boyModelId, boyProjectId,
            girlSelected
        )
    )
}
