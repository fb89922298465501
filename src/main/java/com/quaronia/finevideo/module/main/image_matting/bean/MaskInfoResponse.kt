/*
 * A response that pairs a nullable prompt with an integer type; toString joins decoded labels,
 * both values and a closing parenthesis.
 */
package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class MaskInfoResponse(
    val prompt: String?,
    val type: Int
) {
    override fun toString(): String {
        return StringDecoder.decode("", "") + prompt +
                StringDecoder.decode("", "") + type + ")"
    }
}
