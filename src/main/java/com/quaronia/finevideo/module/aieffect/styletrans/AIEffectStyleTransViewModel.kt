/*
 * Runs a style-transfer conversion on a cached source image and publishes the returned image.
 * startConvert launches a coroutine on the IO dispatcher. It loads the cached base64 source, maps
 * the item's classifyUrl through resolveStyleKey and calls BDNetHelper.requestStyleTrans. A
 * non-null image is cached under that classifyUrl, posted to resultPathLiveData and selected.
 * Otherwise the error code, message and log id are joined into one error message. Loading is
 * switched on before the request and switched off again when the scope finishes.
 */
package com.quaronia.finevideo.module.aieffect.styletrans

import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.BDNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import unnamed.EventTracker
import unnamed.StringDecoder

class AIEffectStyleTransViewModel : AIEffectCommonViewModel() {
    /**
     * Decoded once per instance at construction and returned by the logTag override.
     */
    @JvmField
    val logTag3: String = StringDecoder.decode("", "")

    /**
     * Unlike logTag3, this getter decodes again on every access.
     */
    override val saveFileExtension: String
        get() = StringDecoder.decode("", "")

    override val logTag: String
        get() = logTag3

    /**
     * Matches the classify type 9 passed as the first argument in createDefaultItem.
     */
    override val classifyType: Int
        get() = 9



    /**
     * Every saved file from this view model shares the companion's modelName as its prefix.
     */
    override val fileNamePrefix: String
        get() = modelName

    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem,
    ): String {
        return ""
    }

    override fun createDefaultItem(): AIEffectClassifyInfoItem = AIEffectClassifyInfoItem(
        9, "", "", "", StringDecoder.decode("", ""), "", 0, StringDecoder.decode("", ""), 0, 21
    )

    override fun startConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {
            EventTracker.logInfo(logTag, StringDecoder.decode("", ""))
            lastClickTime = System.currentTimeMillis()
            setLoading(true)
            // The source image must already be cached under this key; the request sends whatever
            // getCachedPath returns.
            val originImgBase64 = getCachedPath(StringDecoder.decode("", ""))
            val resultB64 = BDNetHelper.requestStyleTrans(originImgBase64, resolveStyleKey(targetItem.classifyUrl))
            // The comparison with true also catches a null requestScope, so a result whose scope
            // is gone or cancelled is neither cached nor posted.
            if (requestScope?.isActive != true) {
                EventTracker.logWarn(logTag, StringDecoder.decode("", ""))
                return@scopeNetLife
            }
            val b64 = resultB64.image
            if(b64 != null) {
                EventTracker.logInfo(logTag, StringDecoder.decode("", "") + targetItem.name)
                putCachePath(targetItem.classifyUrl, b64)
                // postValue is used because this block runs on the IO dispatcher, not the main
                // thread.
                resultPathLiveData.postValue(b64)
                selectClassify(targetItem)
                trackCacheEvent(true)
            } else {
                // 如果失败了
                onErrorMessage(StringBuilder()
                    .append(StringDecoder.decode("", ""))
                    .append(resultB64.error_code ?: "")
                    .append(StringDecoder.decode("", ""))
                    .append(resultB64.error_msg ?: "")
                    .append(StringDecoder.decode("", ""))
                    .append(resultB64.log_id ?: "").toString())

            }
        }.catch { e ->
            onServerError(e)
        }.finally {
            // Clears the loading state after success, the early return or an exception passed to
            // onServerError.
            setLoading(false)
        }
    }

    // Maps a classify key to the style value sent with the convert request.
    fun resolveStyleKey(classifyUrl: String): String {
        // classifyUrl is compared for equality with the nine companion keys in order, and any
        // unmatched value takes the else branch.
        return when (classifyUrl) {
            classifyKey0 -> StringDecoder.decode("", "")
            classifyKey1 -> StringDecoder.decode("", "")
            classifyKey2 -> StringDecoder.decode("", "")
            classifyKey3 -> StringDecoder.decode("", "")
            classifyKey4 -> StringDecoder.decode("", "")
            classifyKey5 -> StringDecoder.decode("", "")
            classifyKey6 -> StringDecoder.decode("", "")
            classifyKey7 -> StringDecoder.decode("", "")
            classifyKey8 -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    companion object {
        @JvmField
        val modelName: String = StringDecoder.decode("", "")
        @JvmField
        val classifyKey0: String = StringDecoder.decode("", "")
        @JvmField
        val classifyKey1: String = StringDecoder.decode("", "")
        @JvmField
        val classifyKey2: String = StringDecoder.decode("", "")
        @JvmField
        val classifyKey3: String = StringDecoder.decode("", "")
        @JvmField
        val classifyKey4: String = StringDecoder.decode("", "")
        @JvmField
        val classifyKey5: String = StringDecoder.decode("", "")
        @JvmField
        val classifyKey6: String = StringDecoder.decode("", "")
        @JvmField
        val classifyKey7: String = StringDecoder.decode("", "")
        @JvmField
        val classifyKey8: String = StringDecoder.decode("", "")
    }
}
