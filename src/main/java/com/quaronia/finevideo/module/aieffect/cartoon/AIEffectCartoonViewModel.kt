/*
 * Supplies the cartoon variant of the common AI-effect view model. It reports cartoonKey as the
 * file-name prefix, gives a save extension and a default category item, and turns a chosen
 * category and a Base64 source image into a result. To do that it resolves the category's
 * classifyUrl to an effect value and then calls the cartoon request.
 */
package com.quaronia.finevideo.module.aieffect.cartoon

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import unnamed.StringDecoder

class AIEffectCartoonViewModel : AIEffectCommonViewModel() {
    @JvmField
    val tag = StringDecoder.decode("", "")

    override val fileNamePrefix: String
        get() = AIEffectCartoonViewModel.cartoonKey

    /**
     * The effect value is looked up from targetItem.classifyUrl first, then sent with the Base64
     * image, and only the image field of the response is returned; an unknown code still sends the
     * request, with an empty effect value.
     */
    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        return VolcNetHelper.requestJPCartoon(
            aIEffectCartoonEffectEnumResolver(targetItem.classifyUrl),
            originImgBase64
        ).image
    }

    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            1,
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

    override val classifyType: Int
        get() = 1

    override val logTag: String
        get() = tag

    override val saveFileExtension: String
        get() = StringDecoder.decode("", "")

    /**
     * Maps a classify code to the value sent with the cartoon request; unknown codes give an empty string.
     */
    fun aIEffectCartoonEffectEnumResolver(classifyUrl: String): String {
        // The branches are compared in order with equals, so if two of the decoded codes were
        // equal, the earlier branch would win.
        return when (classifyUrl) {
            classifyCodeA -> StringDecoder.decode("", "")
            classifyCodeB -> StringDecoder.decode("", "")
            classifyCodeC -> StringDecoder.decode("", "")
            classifyCodeD -> StringDecoder.decode("", "")
            classifyCodeE -> StringDecoder.decode("", "")
            else -> ""
        }
    }

    companion object {
        @JvmField
        val cartoonKey = StringDecoder.decode("", "")
        @JvmField
        val classifyCodeA = StringDecoder.decode("", "")
        @JvmField
        val classifyCodeB = StringDecoder.decode("", "")
        @JvmField
        val classifyCodeC = StringDecoder.decode("", "")
        @JvmField
        val classifyCodeD = StringDecoder.decode("", "")
        @JvmField
        val classifyCodeE = StringDecoder.decode("", "")
    }
}
