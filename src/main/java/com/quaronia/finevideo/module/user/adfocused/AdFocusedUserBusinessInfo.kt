/*
 * Immutable value holder of integer counts and a boolean that defaults to false when not passed.
 */
package com.quaronia.finevideo.module.user.adfocused

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keep exempts this class from code shrinking.
 */
@Keep
data class AdFocusedUserBusinessInfo(
    val detainmentPop: Int,
    val detainmentPopNum: Int,
    val drawNum: Int,
    val freeUseMaterial: Int,
    val totalDrawNum: Int,
    val vipLoginPop: Int,
    val adFocusedUser: Boolean = false
) : Serializable
