/*
 * Holds the single type field for a request, on top of the fields BaseRequestData supplies.
 */
package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData
import unnamed.StringDecoder

@Keep
class ImageMattingTopRequest(
    val type: String = StringDecoder.decode("", "")
) : BaseRequestData()
