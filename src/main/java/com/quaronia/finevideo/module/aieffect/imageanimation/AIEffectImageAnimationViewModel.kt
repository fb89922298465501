package com.quaronia.finevideo.module.aieffect.imageanimation

import androidx.lifecycle.scopeNetLife
import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import kotlinx.coroutines.isActive
import unnamed.EventTracker
import unnamed.in4

/**
 * AI特效-图生动画-viewModel
 *
 */
class AIEffectImageAnimationViewModel : AIEffectCommonViewModel() {


    companion object {
        val CLASSIFY_KEY = in4.BGq("", "")
        val PATH_PREFIX = in4.BGq("", "")
    }

    override fun startConvert(targetItem: AIEffectClassifyInfoItem) = scopeNetLife {
        loading = true
        val originImgPath = getCachedPath(in4.BGq("", ""))
        val result = processImage(originImgPath, targetItem)
        // 转换作用域已失效时不再处理结果
        if (convertScope?.isActive != true) {
            EventTracker.track(in4.BGq("", ""), in4.BGq("", ""))
            return@scopeNetLife
        }
        // 将其路径保存下来
        putCachePath(targetItem.classifyUrl, result)
        resultUrl = writeBase64ToFile(in4.BGq("", ""), result)
        resultPathLiveData.postValue(result)
        selectClassify(targetItem)
        setResultExist(true)
    }.catch {
        onNetworkError(it)
    }.finally {
        loading = false
    }

    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        val base64 = getCachedPath(in4.BGq("", ""))
        return VolcNetHelper.requestI2v(base64, 1).video
    }

    override fun getLogTag(): String = title

    override fun getOriginImageBase64(): String {
        return in4.BGq("", "")
    }

    override fun getFileNamePrefix(): String {
        return CLASSIFY_KEY
    }

    override fun getPageSize(): Int = 5

    val title = in4.BGq("", "")

    /**
     * 结果视频文件路径
     */
    var resultUrl: String = ""

    fun isSameAsBuiltUrl(result: String): Boolean {
        return getCachedPath(PATH_PREFIX) == result
    }

    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(5, "", "", "", in4.BGq("", ""), "", 0,
            in4.BGq("", ""), 0, 21)
    }

}
