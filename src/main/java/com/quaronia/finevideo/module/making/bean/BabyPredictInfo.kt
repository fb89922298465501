package com.quaronia.finevideo.module.making.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class BabyPredictInfo(
    val fatherFilePath: String?,
    val motherFilePath: String?,
    val completedFilePath: String,
    val girlTemplateFaceId: String?,
    val girlModelId: String?,
    val girlProjectId: String?,
    val boyTemplateFaceId: String?,
    val boyModelId: String?,
    val boyProjectId: String?,
    val isSelectGirl: Boolean,
) {
    override fun toString(): String =
        StringDecoder.DecodeSource("", "") + fatherFilePath +
                StringDecoder.DecodeSource("", "") + motherFilePath +
                StringDecoder.DecodeSource("", "") + completedFilePath +
                StringDecoder.DecodeSource("", "") + girlTemplateFaceId +
                StringDecoder.DecodeSource("", "") + girlModelId +
                StringDecoder.DecodeSource("", "") + girlProjectId +
                StringDecoder.DecodeSource("", "") + boyTemplateFaceId +
                StringDecoder.DecodeSource("", "") + boyModelId +
                StringDecoder.DecodeSource("", "") + boyProjectId +
                StringDecoder.DecodeSource("", "") + isSelectGirl + ")"
}
