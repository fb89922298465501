/*
 * Handles the swap-gender effect for classify type 6 in startConvert, because processImage here
 * only returns an empty string. startConvert runs on Dispatchers.IO, sends a cached path and a 0
 * or 1 gender type to TCNetHelper, then caches and posts the result or reports an error.
 */
package com.quaronia.finevideo.module.aieffect.gender

import androidx.lifecycle.scopeNetLife

import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.TCNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import kotlinx.coroutines.isActive

import unnamed.EventTracker
import unnamed.StringDecoder
import kotlinx.coroutines.Dispatchers

class AIEffectSwapGenderViewModel : AIEffectCommonViewModel() {
    override val logTag: String = StringDecoder.decode("", "")

    override val classifyType: Int
        get() = 6

    override val saveFileExtension: String
        get() = StringDecoder.decode("", "")

    override val fileNamePrefix: String
        get() = classifyKey

    companion object {
        @JvmField
        val classifyKey: String = StringDecoder.decode("", "")
        @JvmField
        val genderTypeOneUrl: String = StringDecoder.decode("", "")
        @JvmField
        val genderTypeZeroUrl: String = StringDecoder.decode("", "")
    }

    /**
     * Returns 1 only when the URL equals genderTypeOneUrl and differs from genderTypeZeroUrl.
     * Every other URL yields 0, including genderTypeZeroUrl itself.
     */
    fun getGenderType(classifyUrl: String) =
        if (classifyUrl != genderTypeZeroUrl && classifyUrl == genderTypeOneUrl) 1 else 0


    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String = ""

    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            classifyType, "", "", "", StringDecoder.decode("", ""), "", 0, StringDecoder.decode("", ""), 0, 21
        )
    }

    override fun startConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope = scopeNetLife(Dispatchers.IO) {
        EventTracker.info(logTag, StringDecoder.decode("", ""))
        lastClickTime = System.currentTimeMillis()
        setLoading(true)
        val cachedPath = getCachedPath(StringDecoder.decode("", ""))
        val action = StringDecoder.decode("", "")
        val payload = TCNetHelper.buildPayload(cachedPath, getGenderType(targetItem.classifyUrl))
        val response = TCNetHelper.request(action, payload = payload).response
        // Drop the result when the request scope is gone or no longer active
        if (requestScope?.isActive != true) {
            // Returning here skips the result handling, but finally still runs and clears loading.
            EventTracker.warn(logTag, StringDecoder.decode("", ""))
            return@scopeNetLife
        }
        val resultImg = response.resultImage
        val errorMsg = response.error
        // A result image takes precedence over an error. When both are null, nothing is reported
        // and only finally runs.
        if (null != resultImg) {
            EventTracker.info(logTag, StringDecoder.decode("", "") + targetItem.name)
            // The result is cached under the item's classifyUrl, the same value its gender type
            // came from.
            putCachePath(targetItem.classifyUrl, resultImg)
            // postValue is needed because this block runs on Dispatchers.IO rather than the main
            // thread.
            resultPathLiveData.postValue(resultImg)
            selectClassify(targetItem)
            setLoading(true)
        } else if (null != errorMsg) {
            onVisualError(errorMsg)
        }
    }.catch { error ->
        onServerError(error)
    }.finally {
        setLoading(false)
    }

}
