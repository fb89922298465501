/*
 * Immutable tab descriptor kept by @Keep so that shrinking neither renames nor removes it, with a
 * hand-written toString.
 */
package com.quaronia.finevideo.module.main.template.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class PhotoStudioTabItem(
    val actionType: Int,
    val channels: String,
    val id: String,
    val lockType: Int,
    val name: String,
    val needAd: Int,
    val type: Int,
    val classifyUrl: String?
) {
    /**
     * Replaces the generated toString and joins all eight fields in declaration order between
     * decoded labels; a null classifyUrl prints as "null".
     */
    override fun toString(): String {
        return "${StringDecoder.decode("", "")}$actionType${StringDecoder.decode("", "")}$channels${StringDecoder.decode("", "")}$id${StringDecoder.decode("", "")}$lockType${StringDecoder.decode("", "")}$name${StringDecoder.decode("", "")}$needAd${StringDecoder.decode("", "")}$type${StringDecoder.decode("", "")}$classifyUrl)"
    }
}
