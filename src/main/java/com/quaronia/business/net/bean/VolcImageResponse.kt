package com.quaronia.business.net.bean

import com.google.gson.annotations.SerializedName

/**
 * 火山引擎图像接口的返回：成功时 image 为结果图（base64），图生视频时 video 为结果视频（base64）
 */
class VolcImageResponse(
    @SerializedName("image") val image: String = "",
    @SerializedName("video") val video: String = "",
    @SerializedName("message") val message: String? = null,
)
