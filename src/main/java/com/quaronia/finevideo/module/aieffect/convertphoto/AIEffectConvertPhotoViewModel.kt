/*
 * Photo conversion variant of the shared AI effect view model. It uses category type 4. It sends
 * the base64 original with the chosen item's classifyUrl to VolcNetHelper.requestJPCartoon and
 * returns the image field of the response. Its log tag, file extension and file name prefix are
 * decoded strings.
 */
package com.quaronia.finevideo.module.aieffect.convertphoto

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import unnamed.StringDecoder

/**
 * AI 特效 - 照片转换：按所选分类把图片在火山引擎转换
 */
class AIEffectConvertPhotoViewModel : AIEffectCommonViewModel() {
    override val logTag: String = StringDecoder.decode("", "")

    override val classifyType: Int
        get() = 4

    override val saveFileExtension: String
        get() = StringDecoder.decode("", "")

    override val fileNamePrefix: String
        get() = StringDecoder.decode("", "")

    override suspend fun processImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        // Suspends until the remote call returns; only the image field is kept.
        return VolcNetHelper.requestJPCartoon(targetItem.classifyUrl, originImgBase64).image
    }

    /**
     * Built around this class's classifyType, with every other argument fixed.
     */
    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            classifyType, "", "", "", StringDecoder.decode("", ""), "", 0, StringDecoder.decode("", ""), 0, 21
        )
    }
}
