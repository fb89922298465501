/*
 * Holds one integer user status, printed by toString after a decoded label.
 */
package com.quaronia.finevideo.module.user

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class NewUserStatusBean(
    val userStatus: Int
) {
    override fun toString(): String {
        return "${StringDecoder.decode("", "")}$userStatus)"
    }
}
