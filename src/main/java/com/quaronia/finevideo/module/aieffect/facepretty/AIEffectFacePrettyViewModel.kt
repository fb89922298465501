/*
 * Fills the hooks of the shared AI effect view model for classify type 2. It provides decoded tags
 * and an extension, uses the companion key as file name prefix, and builds a default item.
 */
package com.quaronia.finevideo.module.aieffect.facepretty

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import unnamed.StringDecoder

class AIEffectFacePrettyViewModel : AIEffectCommonViewModel() {
    override val logTag: String = StringDecoder.decode("", "")

    override val classifyType: Int
        get() = 2

    override val saveFileExtension: String
        get() = StringDecoder.decode("", "")

    override val fileNamePrefix: String
        get() = classifyKey

    override val errorTag: String
        get() = StringDecoder.decode("", "")

    /**
     * Sends the Base64 source image to VolcNetHelper and returns the image field of its reply. The
     * request does not use targetItem, so every item sends the same request.
     */
    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        return VolcNetHelper.requestImage(originImgBase64).image
    }

    companion object {
        @JvmField
        val classifyKey: String = StringDecoder.decode("", "")
    }

    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        // The first argument is classifyType, so the default entry belongs to type 2.
        return AIEffectClassifyInfoItem(
            classifyType, "", "", "", StringDecoder.decode("", ""), "", 0, StringDecoder.decode("", ""), 0, 21
        )
    }

}
