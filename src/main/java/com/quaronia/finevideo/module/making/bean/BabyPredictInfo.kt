/*
 * Holds the file paths of two input images and a result, two sets of template face, model and
 * project ids, and a selection flag, and gives them a readable toString.
 */
package com.quaronia.finevideo.module.making.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * Keep stops code shrinking from removing or renaming the class and its fields.
 */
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
    /**
     * Builds the text by plain string concatenation, so any null field appears as null; only
     * completedFilePath and isSelectGirl can never be null.
     */
    override fun toString(): String =
        StringDecoder.decode("", "") + fatherFilePath +
                StringDecoder.decode("", "") + motherFilePath +
                StringDecoder.decode("", "") + completedFilePath +
                StringDecoder.decode("", "") + girlTemplateFaceId +
                StringDecoder.decode("", "") + girlModelId +
                StringDecoder.decode("", "") + girlProjectId +
                StringDecoder.decode("", "") + boyTemplateFaceId +
                StringDecoder.decode("", "") + boyModelId +
                StringDecoder.decode("", "") + boyProjectId +
                StringDecoder.decode("", "") + isSelectGirl + ")"
}
