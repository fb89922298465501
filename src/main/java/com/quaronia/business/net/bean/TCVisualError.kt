package com.quaronia.business.net.bean

import com.google.gson.annotations.SerializedName

/**
 * 腾讯云接口返回的错误
 */
class TCVisualError(
    @SerializedName("Code") val code: String? = null,
    @SerializedName("Message") val message: String? = null,
)
