/*
 * Runs the all-age generation effect. startConvert works in a net scope on the IO dispatcher. It
 * sends a path from getCachedPath, together with an index chosen from the item's classifyUrl, to
 * TCNetHelper.requestService. A result image is cached under that classifyUrl, posted to
 * resultPathLiveData, and its item is selected. Response errors go to onVisualError and thrown
 * failures go to onServerError. Loading is switched off in finally whatever the outcome.
 */
package com.quaronia.finevideo.module.aieffect.allagegeneration

import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.TCNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * @Description: 全年龄：AI分龄生图 AI全年龄生成
 */
class AIEffectAllAgeGenerationViewModel : AIEffectCommonViewModel() {

    /**
     * SCENE_TAG doubles as the saved file name prefix. The four age URL constants are the keys
     * matched in getClassifyIndex.
     */
    companion object {
        @JvmField
        val SCENE_TAG = StringDecoder.decode("", "")
        @JvmField
        val AGE_STYLE_URL_CHILD = StringDecoder.decode("", "")
        @JvmField
        val AGE_STYLE_URL_TEEN = StringDecoder.decode("", "")
        @JvmField
        val AGE_STYLE_URL_ADULT = StringDecoder.decode("", "")
        @JvmField
        val AGE_STYLE_URL_ELDER = StringDecoder.decode("", "")
        @JvmField
        val AGE_STYLE_URL_OTHER = StringDecoder.decode("", "")
    }

    override val logTag = StringDecoder.decode("", "")

    override val fileNamePrefix: String get() = SCENE_TAG

    /**
     * Matches the 3 passed as the first argument of createDefaultItem.
     */
    override val classifyType: Int get() = 3

    override val saveFileExtension: String get() = StringDecoder.decode("", "")

    // 提交转换请求，成功后缓存并回传结果图
    override fun startConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {
            EventTracker.trackEvent(logTag, StringDecoder.decode("", ""))
            // The click time is recorded at the start of each request, before loading is shown.
            lastClickTime = System.currentTimeMillis()
            setLoading(true)
            val requestParam = getCachedPath(StringDecoder.decode("", ""))
            val requestUrl = StringDecoder.decode("", "")
            val requestBody = TCNetHelper.buildUrl(requestParam, getClassifyIndex(targetItem.classifyUrl))
            val response = TCNetHelper.requestService(requestUrl, body = requestBody).response
            // If requestScope is null or no longer active when the response arrives, the result is
            // dropped. Nothing is cached or posted, and only a log event is sent.
            if (requestScope?.isActive != true) {
                EventTracker.logEvent(logTag, StringDecoder.decode("", ""))
                return@scopeNetLife
            }
            val resultImage = response.resultImage
            val error = response.error
            // resultImage takes precedence over error. When both are null, nothing happens beyond
            // finally clearing the loading state.
            if (resultImage != null) {
                EventTracker.trackEvent(logTag, StringDecoder.decode("", "") + targetItem.name)
                putCachePath(targetItem.classifyUrl, resultImage)
                resultPathLiveData.postValue(resultImage)
                selectClassify(targetItem)
                trackCacheEvent(true)
            } else if (error != null) {
                onVisualError(error)
            }
        }.catch {
            // Exceptions from the request end up here rather than in the response branches.
            onServerError(it)
        }.finally {
            setLoading(false)
        }
    }

    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        return ""
    }

    /**
     * Builds the entry used when no category item is given, with classify type 3.
     */
    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            3,
            "",
            "",
            "",
            StringDecoder.decode("", ""),
            "",
            0,
            StringDecoder.decode("", ""),
            0,
            21
        )
    }

    /**
     * Plain equality match: AGE_STYLE_URL_TEEN gives 20, which then goes to buildUrl. Any URL
     * other than the four listed, including AGE_STYLE_URL_OTHER, falls through to 80.
     */
    private fun getClassifyIndex(classifyUrl: String) = when (classifyUrl) {
        AGE_STYLE_URL_CHILD -> 8
        AGE_STYLE_URL_TEEN -> 20
        AGE_STYLE_URL_ADULT -> 35
        AGE_STYLE_URL_ELDER -> 65
        else -> 80
    }
}
