/*
 * Hair style variant of the shared view model. It uses category type 7 and saves results with a
 * .png extension and a name prefix from AppConstants. Each image is converted through
 * VolcNetHelper.requestHairStyle using the chosen style's classifyUrl.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import unnamed.AppConstants
import unnamed.StringDecoder

/**
 * AI 特效 - 发型编辑：发型列表（分类类型 7），按所选发型在云端转换图片
 */
class AIEffectHairStyleViewModel : AIEffectCommonViewModel() {

    override val classifyType: Int
        get() = 7

    override val saveFileExtension: String
        get() = ".png"

    override val fileNamePrefix: String
        get() = AppConstants.AiEffectKeys.hairStyleKey

    override suspend fun processImage(originImgBase64: String, targetItem: AIEffectClassifyInfoItem): String {
        // Suspends until the call returns and keeps only the response's image field.
        return VolcNetHelper.requestHairStyle(targetItem.classifyUrl, originImgBase64).image
    }

    /** 原图：列表第一项 */
    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            classifyType, "", "", "", StringDecoder.decode("", ""), "", 0, StringDecoder.decode("", ""), 0, 21
        )
    }
}
