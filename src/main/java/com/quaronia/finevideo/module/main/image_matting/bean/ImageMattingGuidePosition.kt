/*
 * Holds one rectangle (left, top, width, height) with an image URL and a text; text is the only
 * property that can change after construction, and the last three strings are optional.
 */
package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep

@Keep
data class ImageMattingGuidePosition(
    val left: Int,
    val top: Int,
    val width: Int,
    val height: Int,
    val imageUrl: String,
    var text: String,
    val ringAdId: String = "",
    val name: String = "",
    val gifUrl: String = ""
)
