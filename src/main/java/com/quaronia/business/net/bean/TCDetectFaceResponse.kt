package com.quaronia.business.net.bean

import com.google.gson.annotations.SerializedName
import com.quaronia.business.net.bean.detectface.FaceAttributesInfo

/**
 * 人脸检测的返回：成功时 faceInfos 为检测到的人脸，失败（如没有人脸）时 error 有值
 */
class TCDetectFaceResponse(
    @SerializedName("Response") val response: Result = Result(),
) {
    class Result(
        @SerializedName("FaceInfos") val faceInfos: List<FaceInfo>? = null,
        @SerializedName("Error") val error: TCVisualError? = null,
    )

    class FaceInfo(
        @SerializedName("FaceAttributesInfo") val faceAttributesInfo: FaceAttributesInfo? = null,
    )
}
