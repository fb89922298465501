/*
 * Carries integer A/B values; all but newUserUseMaterialAbValue are nullable and default to 0 when
 * omitted.
 */
package com.quaronia.finevideo.module.splash.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class ABValueResponse(
    val newUserUseMaterialAbValue: Int,
    val eid0000465: Int? = 0,
    val adAddAbValue: Int? = 0,
    val eid0000513: Int? = 0,
    val eid0000514: Int? = 0,
    val iconAbValue: Int? = 0,
) {
    /**
     * Puts a decoded label before each of the six fields, in declaration order, then a closing
     * parenthesis.
     */
    override fun toString(): String {
        return "${StringDecoder.decode("", "")}$newUserUseMaterialAbValue${StringDecoder.decode("", "")}$eid0000465${StringDecoder.decode("", "")}$adAddAbValue${StringDecoder.decode("", "")}$eid0000513${StringDecoder.decode("", "")}$eid0000514${StringDecoder.decode("", "")}$iconAbValue)"
    }
}
