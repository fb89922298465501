package com.quaronia.finevideo.module.aieffect.cartoon

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import unnamed.StringDecoder

class AIEffectCartoonViewModel : AIEffectCommonViewModel() {
    @JvmField
    val tag = StringDecoder.decode("", "")

    override fun getFileNamePrefix(): String {
        return AIEffectCartoonViewModel.cartoonKey
    }

    override suspend fun requestNetForResultBase64(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String? {
        return VolcNetHelper.requestJPCartoon(
            aIEffectCartoonEffectEnumResolver(targetItem.classifyUrl),
            originImgBase64
        ).image
    }

    override fun createDefaultClassifyInfo(): AIEffectClassifyInfoItem {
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

    override fun getPageSize(): Int {
        return 1
    }

    override fun getLogTag(): String {
        return tag
    }

    override fun getOriginalImageBase64(): String {
        return StringDecoder.decode("", "")
    }

    /**
     * Maps a classify code to the value sent with the cartoon request; unknown codes give an empty string.
     */
    fun aIEffectCartoonEffectEnumResolver(classifyUrl: String): String {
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
