package com.quaronia.business.net.bean

import com.google.gson.annotations.SerializedName

/**
 * 图生图的返回：成功时 resultImage 为生成的图片（base64），失败时 error 有值
 */
class TCImageToImageResponse(
    @SerializedName("Response") val response: Result = Result(),
) {
    class Result(
        @SerializedName("ResultImage") val resultImage: String? = null,
        @SerializedName("Error") val error: TCVisualError? = null,
    )
}
