/*
 * Integer left and top offsets kept as a data class; toString prints both between decoded labels
 * and ends with a parenthesis.
 */
package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class SingTabGuidePosition(
    val left: Int,
    val top: Int
) {
    override fun toString(): String {
        return StringDecoder.decode("", "") + left +
                StringDecoder.decode("", "") + top + ")"
    }
}
