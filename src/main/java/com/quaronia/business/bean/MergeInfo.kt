package com.quaronia.business.bean

import com.google.gson.annotations.SerializedName

/**
 * 人脸融合的一张人脸：模板里的人脸 id 与用户图片（base64）
 */
class MergeInfo(
    @SerializedName("TemplateFaceID") val templateFaceId: String?,
    @SerializedName("Image") val image: String?,
)
