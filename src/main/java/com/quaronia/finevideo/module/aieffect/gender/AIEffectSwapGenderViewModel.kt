package com.quaronia.finevideo.module.aieffect.gender

import androidx.lifecycle.scopeNetLife

import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.TCNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import kotlinx.coroutines.isActive

import unnamed.EventTracker
import unnamed.KeyResolver
import unnamed.mo0

class AIEffectSwapGenderViewModel : AIEffectCommonViewModel() {
    override val logTag: String = KeyResolver.resolve("", "")

    override val pageSize: Int
        get() = 6

    override val originImageBase64: String
        get() = KeyResolver.resolve("", "")

    override val fileNamePrefix: String
        get() = classifyKey

    companion object {
        @JvmField
        val classifyKey: String = KeyResolver.resolve("", "")
        @JvmField
        val genderTypeOneUrl: String = KeyResolver.resolve("", "")
        @JvmField
        val genderTypeZeroUrl: String = KeyResolver.resolve("", "")
    }

    fun getGenderType(classifyUrl: String) =
        if (classifyUrl != genderTypeZeroUrl && classifyUrl == genderTypeOneUrl) 1 else 0


    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String = ""

    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            pageSize, "", "", "", KeyResolver.resolve("", ""), "", 0, KeyResolver.resolve("", ""), 0, 21
        )
    }

    override fun startConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope = scopeNetLife(mo0.PKU()) {
        EventTracker.info(logTag, KeyResolver.resolve("", ""))
        lastClickTime = System.currentTimeMillis()
        setLoading(true)
        val cachedPath = getCachedPath(KeyResolver.resolve("", ""))
        val action = KeyResolver.resolve("", "")
        val payload = TCNetHelper.buildPayload(cachedPath, getGenderType(targetItem.classifyUrl))
        val response = TCNetHelper.request(action, payload = payload).response
        // Drop the result when the request scope is gone or no longer active
        if (requestScope?.isActive != true) {
            EventTracker.warn(logTag, KeyResolver.resolve("", ""))
            return@scopeNetLife
        }
        val resultImg = response.resultImage
        val errorMsg = response.error
        if (null != resultImg) {
            EventTracker.info(logTag, KeyResolver.resolve("", "") + targetItem.name)
            putCachePath(targetItem.classifyUrl, resultImg)
            resultPathLiveData.postValue(resultImg)
            selectClassify(targetItem)
            updateLoading(true)
        } else if (null != errorMsg) {
            onVisualError(errorMsg)
        }
    }.catch { error ->
        onServerError(error)
    }.finally {
        setLoading(false)
    }

}
