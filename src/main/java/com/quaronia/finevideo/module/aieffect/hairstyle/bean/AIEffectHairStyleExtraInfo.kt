/*
 * Holds two nullable ids, template and classify, and compares, hashes and prints them by hand.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class AIEffectHairStyleExtraInfo(// 模板id
    val templateId: String? = null,
    // 分类id
    val classifyId: String? = null
) {

    /**
     * Two instances are equal only when both ids match, and null matches null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AIEffectHairStyleExtraInfo) return false

        if (templateId != other.templateId) return false
        if (classifyId != other.classifyId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes as 0. templateId is multiplied by 31 before classifyId is added, so two
        // null ids give 0.
        var result = templateId?.hashCode() ?: 0
        result = 31 * result + (classifyId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Decoded labels are joined with the raw ids, so a null id prints as "null".
        return StringDecoder.decode("", "") + templateId +
                StringDecoder.decode("", "") + classifyId + ")"
    }
}
