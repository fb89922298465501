package com.quaronia.business.net.bean

import com.google.gson.annotations.SerializedName

/**
 * 人脸融合的返回：成功时 fusedImage 为融合后的图片地址，失败时 error 有值
 */
class TCFuseFaceResponse(
    @SerializedName("Response") val response: Result = Result(),
) {
    class Result(
        @SerializedName("FusedImage") val fusedImage: String? = null,
        @SerializedName("Error") val error: TCVisualError? = null,
    )
}
