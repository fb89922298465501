/*
 * Wraps a single Int value, userIdea, kept through code shrinking by @Keep.
 */
package com.quaronia.finevideo.module.user.idea.bean

import androidx.annotation.Keep

@Keep
data class UserIdeaBean(
    val userIdea: Int
)
