/*
 * Holds one material entry's image, title, redirect target, show state and lock type; @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.quaronia.finevideo.module.main.main.bean

import androidx.annotation.Keep

@Keep
data class MaterialCarryResponse(
    val img: String?,
    val redirectType: Int,
    val redirectUrl: String?,
    val showState: Int,
    val title: String?,
    val lockType: Int,
)
