package com.quaronia.finevideo.module.aieffect.facepretty

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import unnamed.KeyResolver

class AIEffectFacePrettyViewModel : AIEffectCommonViewModel() {
    override val logTag: String = KeyResolver.resolve("", "")

    override val pageSize: Int
        get() = 2

    override val originImageBase64: String
        get() = KeyResolver.resolve("", "")

    override val fileNamePrefix: String
        get() = classifyKey

    override val errorTag: String
        get() = KeyResolver.resolve("", "")

    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String? {
        return VolcNetHelper.requestImage(originImgBase64).image
    }

    companion object {
        @JvmField
        val classifyKey: String = KeyResolver.resolve("", "")
    }

    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            pageSize, "", "", "", KeyResolver.resolve("", ""), "", 0, KeyResolver.resolve("", ""), 0, 21
        )
    }

}
