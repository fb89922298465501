/*
 * Runs the image-to-animation effect on top of AIEffectCommonViewModel. startConvert reads a
 * cached source image and passes it to processImage, which calls VolcNetHelper.requestI2v and
 * returns the response's video field. startConvert then caches, writes and publishes that result.
 * The overrides supply the log tag, file extension, file-name prefix, classify type and default
 * item for the shared base view model.
 */
package com.quaronia.finevideo.module.aieffect.imageanimation

import androidx.lifecycle.scopeNetLife
import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import kotlinx.coroutines.isActive
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * AI特效-图生动画-viewModel
 *
 */
class AIEffectImageAnimationViewModel : AIEffectCommonViewModel() {


    companion object {
        val CLASSIFY_KEY = StringDecoder.decode("", "")
        val PATH_PREFIX = StringDecoder.decode("", "")
    }

    /**
     * Loading is shown for the whole request. Any failure goes to onNetworkError, and the finally
     * block clears loading in every case, including the early return below.
     */
    override fun startConvert(targetItem: AIEffectClassifyInfoItem) = scopeNetLife {
        setLoading(true)
        val originImgPath = getCachedPath(StringDecoder.decode("", ""))
        val result = processImage(originImgPath, targetItem)
        // 转换作用域已失效时不再处理结果
        if (requestScope?.isActive != true) {
            // On this path only the event is tracked, and the result is neither cached nor posted.
            EventTracker.track(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return@scopeNetLife
        }
        // 将其路径保存下来
        putCachePath(targetItem.classifyUrl, result)
        // resultUrl keeps whatever writeBase64ToFile returns, while observers receive the raw
        // result string on the next line.
        resultUrl = writeBase64ToFile(StringDecoder.decode("", ""), result)
        resultPathLiveData.postValue(result)
        selectClassify(targetItem)
        trackCacheEvent(true)
    }.catch {
        onNetworkError(it)
    }.finally {
        setLoading(false)
    }

    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        // The request input is read from the cache, not taken from originImgBase64.
        val base64 = getCachedPath(StringDecoder.decode("", ""))
        return VolcNetHelper.requestI2v(base64, 1).video
    }

    override val logTag: String get() = title

    override val saveFileExtension: String
        get() = StringDecoder.decode("", "")

    override val fileNamePrefix: String
        get() = CLASSIFY_KEY

    /**
     * This is the same value as the first argument in createDefaultItem.
     */
    override val classifyType: Int get() = 5

    val title = StringDecoder.decode("", "")

    /**
     * 结果视频文件路径
     */
    var resultUrl: String = ""

    /**
     * Uses plain string equality with the value getCachedPath returns for PATH_PREFIX.
     */
    fun isSameAsBuiltUrl(result: String): Boolean {
        return getCachedPath(PATH_PREFIX) == result
    }

    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(5, "", "", "", StringDecoder.decode("", ""), "", 0,
            StringDecoder.decode("", ""), 0, 21)
    }

}
