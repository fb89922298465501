/*
 * Drives the comic-style edit page. The original image is stored as base64 under ORIGIN_CARTOON,
 * and selecting another style sends that original to VolcNetHelper.requestJPCartoon with the
 * style's name in lower case. Results are cached per style, so switching back shows them without a
 * request, and each selection cancels the previous conversion job. saveResult writes the current
 * style's image to a public file once per style, tracked in saved. UI state is published through
 * UnPeekLiveData and exposed as ProtectedUnPeekLiveData.
 */
package com.shipai.ddx.substitute.playway.vm

import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.utils.FileUtils
import com.solvimex.effect.substitute.playway.bean.KeKeEffectPlayWayItemType
import com.solvimex.effect.substitute.playway.page.KeKeEffectPlayWayEditActivity
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.UiHelper

/**
 * 漫画风编辑：原图经云端漫画风接口按风格转换，每种风格的结果和保存状态各自保留；当前结果可保存到相册
 */
class KeKeEffectPlayWayEditVM : ViewModel() {
    private val loading = UnPeekLiveData<Boolean>()
    private val toast = UnPeekLiveData<String>()
    private val image = UnPeekLiveData<String>()
    private val typeList = UnPeekLiveData<List<KeKeEffectPlayWayItemType>>()
    private val saveState = UnPeekLiveData<VolcEngineSaveState>()
    /**
     * Index of the shown style in types. After a failed conversion it is republished for the
     * current style so the list selection moves back.
     */
    private val selectedIndex = UnPeekLiveData<Int>()

    fun loadingLiveData(): ProtectedUnPeekLiveData<Boolean> = loading
    fun toastLiveData(): ProtectedUnPeekLiveData<String> = toast
    fun imageLiveData(): ProtectedUnPeekLiveData<String> = image
    fun typeListLiveData(): ProtectedUnPeekLiveData<List<KeKeEffectPlayWayItemType>> = typeList
    fun saveStateLiveData(): ProtectedUnPeekLiveData<VolcEngineSaveState> = saveState
    fun selectedIndexLiveData(): ProtectedUnPeekLiveData<Int> = selectedIndex

    /**
     * Enum declaration order, used to map a style to its list index.
     */
    private val types = KeKeEffectPlayWayItemType.values().toList()

    /** 各风格的结果图（base64），原图在 ORIGIN_CARTOON 下 */
    private val results = HashMap<KeKeEffectPlayWayItemType, String>()
    /**
     * Styles already written to the gallery by this ViewModel.
     */
    private val saved = HashSet<KeKeEffectPlayWayItemType>()
    /**
     * Changed only in show, so it names the style whose image is on screen.
     */
    private var currentType = KeKeEffectPlayWayItemType.ORIGIN_CARTOON
    private var convertJob: Job? = null

    fun setOriginImgBase64(base64: String) {
        // Must be called before initWithIntent. Every conversion reads this entry, and when it is
        // missing the request fails and the failure toast is shown.
        results[KeKeEffectPlayWayItemType.ORIGIN_CARTOON] = base64
    }

    /** 给出风格列表，再选中进入页面时带的风格 */
    fun initWithIntent(intent: Intent) {
        typeList.value = types
        // A missing or unknown init type falls back to the original image.
        selectType(
            intent.getSerializableExtra(KeKeEffectPlayWayEditActivity.INIT_TYPE_KEY) as? KeKeEffectPlayWayItemType
                ?: KeKeEffectPlayWayItemType.ORIGIN_CARTOON
        )
    }

    fun isCurrentType(type: KeKeEffectPlayWayItemType): Boolean = type == currentType

    fun isConverting(): Boolean = convertJob?.isActive == true

    fun needSave(): Boolean = currentType !in saved

    /** 切换风格：已转换过的直接显示，否则把原图送去转换；失败时提示并退回当前风格 */
    fun selectType(type: KeKeEffectPlayWayItemType) {
        // Cancels any pending conversion before handling the new choice.
        convertJob?.cancel()
        // A cached result, including the original, is shown at once and loading is hidden.
        results[type]?.let {
            loading.value = false
            show(type, it)
            return
        }
        loading.value = true
        convertJob = viewModelScope.launch {
            // CancellationException is rethrown so a cancelled job stops instead of being treated
            // as a failed conversion. Any other exception becomes null.
            val converted = try {
                VolcNetHelper.requestJPCartoon(type.name.lowercase(), results.getValue(KeKeEffectPlayWayItemType.ORIGIN_CARTOON)).image
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            loading.value = false
            // A null or empty image counts as failure. currentType is unchanged, so its index is
            // republished to move the list back, e.g. from 3 to 0.
            if (converted.isNullOrEmpty()) {
                toast.value = "转换失败, 请稍后重试"
                selectedIndex.value = types.indexOf(currentType)
            } else {
                results[type] = converted
                show(type, converted)
            }
        }
    }

    private fun show(type: KeKeEffectPlayWayItemType, base64: String) {
        currentType = type
        image.value = base64
        selectedIndex.value = types.indexOf(type)
    }

    /** 把当前结果存进相册（DCIM），同一风格只存一次 */
    fun saveResult() {
        // Captures the style at call time, so a later switch does not change what gets written.
        val type = currentType
        // A style that is already saved reports SAVED without writing another file.
        if (type in saved) {
            saveState.value = VolcEngineSaveState.SAVED
            return
        }
        // currentType normally has an entry, because show runs only with an image that is already
        // stored.
        val base64 = results.getValue(type)
        viewModelScope.launch {
            // runCatching turns any failure while decoding or writing on the IO dispatcher into
            // false.
            val success = withContext(Dispatchers.IO) { runCatching { writeToGallery(base64) }.isSuccess }
            // Only successful saves are remembered, so a style that failed can be saved again.
            if (success) saved.add(type)
            saveState.value = if (success) VolcEngineSaveState.SUCCESS else VolcEngineSaveState.FAILED
        }
    }

    private fun writeToGallery(base64: String) {
        // The bytes are written unchanged. The header is decoded only to choose the file
        // extension.
        val bytes = Base64.decode(base64, Base64.NO_WRAP)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        // The extension is the MIME subtype, e.g. image/png gives png, and jpg is used when the
        // format is not recognised.
        val file = File(FileUtils.buildPublicPath("kekeeffect_") + "." + (options.outMimeType?.substringAfter('/') ?: "jpg"))
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
        // Passes the new file's absolute path to UiHelper.notifyMediaScan.
        UiHelper.notifyMediaScan(file.absolutePath)
    }
}
