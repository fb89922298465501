/*
 * A request body that carries a single type string on top of BaseRequestData's fields; the default
 * type comes from StringDecoder.decode.
 */
package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep

import com.quaronia.finevideo.http.header.BaseRequestData

import unnamed.StringDecoder

@Keep
class ImageMattingCenterRequest(val type: String = StringDecoder.decode("", "")) : BaseRequestData()
