package com.quaronia.finevideo.module.aieffect.styletrans

import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.BDNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import unnamed.EventTracker
import unnamed.in4

class AIEffectStyleTransViewModel : AIEffectCommonViewModel() {
    @JvmField
    val logTag3: String = in4.BGq("", "")

    override val originImageBase64: String
        get() = in4.BGq("", "")

    override val logTag: String
        get() = logTag3

    override val pageSize: Int
        get() = 9



    override val fileNamePrefix: String
        get() = modelName

    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem,
    ): String {
        return ""
    }

    override fun createDefaultItem(): AIEffectClassifyInfoItem = AIEffectClassifyInfoItem(
        9, "", "", "", in4.BGq("", ""), "", 0, in4.BGq("", ""), 0, 21
    )

    override fun startConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {
            EventTracker.logInfo(logTag, in4.BGq("", ""))
            lastClickTime = System.currentTimeMillis()
            setLoading(true)
            val originImgBase64 = getCachedPath(in4.BGq("", ""))
            val resultB64 = BDNetHelper.requestStyleTrans(originImgBase64, resolveStyleKey(targetItem.classifyUrl))
            if (requestScope?.isActive != true) {
                EventTracker.logWarn(logTag, in4.BGq("", ""))
                return@scopeNetLife
            }
            val b64 = resultB64.image
            if(b64 != null) {
                EventTracker.logInfo(logTag, in4.BGq("", "") + targetItem.name)
                putCachePath(targetItem.classifyUrl, b64)
                resultPathLiveData.postValue(b64)
                selectClassify(targetItem)
                notifyLoaded(true)
            } else {
                // 如果失败了
                onErrorMessage(StringBuilder()
                    .append(in4.BGq("", ""))
                    .append(resultB64.error_code ?: "")
                    .append(in4.BGq("", ""))
                    .append(resultB64.error_msg ?: "")
                    .append(in4.BGq("", ""))
                    .append(resultB64.log_id ?: "").toString())

            }
        }.catch { e ->
            onServerError(e)
        }.finally {
            setLoading(false)
        }
    }

    // Maps a classify key to the style value sent with the convert request.
    fun resolveStyleKey(classifyUrl: String): String {
        return when (classifyUrl) {
            classifyKey0 -> in4.BGq("", "")
            classifyKey1 -> in4.BGq("", "")
            classifyKey2 -> in4.BGq("", "")
            classifyKey3 -> in4.BGq("", "")
            classifyKey4 -> in4.BGq("", "")
            classifyKey5 -> in4.BGq("", "")
            classifyKey6 -> in4.BGq("", "")
            classifyKey7 -> in4.BGq("", "")
            classifyKey8 -> in4.BGq("", "")
            else -> in4.BGq("", "")
        }
    }

    companion object {
        @JvmField
        val modelName: String = in4.BGq("", "")
        @JvmField
        val classifyKey0: String = in4.BGq("", "")
        @JvmField
        val classifyKey1: String = in4.BGq("", "")
        @JvmField
        val classifyKey2: String = in4.BGq("", "")
        @JvmField
        val classifyKey3: String = in4.BGq("", "")
        @JvmField
        val classifyKey4: String = in4.BGq("", "")
        @JvmField
        val classifyKey5: String = in4.BGq("", "")
        @JvmField
        val classifyKey6: String = in4.BGq("", "")
        @JvmField
        val classifyKey7: String = in4.BGq("", "")
        @JvmField
        val classifyKey8: String = in4.BGq("", "")
    }
}
