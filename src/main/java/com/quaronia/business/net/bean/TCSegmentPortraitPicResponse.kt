package com.quaronia.business.net.bean

import com.google.gson.annotations.SerializedName

/**
 * 人像分割的返回：成功时 resultImage 为抠出的人像（base64），失败时 error 有值
 */
class TCSegmentPortraitPicResponse(
    @SerializedName("Response") val response: Result = Result(),
) {
    class Result(
        @SerializedName("ResultImage") val resultImage: String? = null,
        @SerializedName("Error") val error: TCVisualError? = null,
    )
}
