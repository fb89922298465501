package com.quaronia.business.net.bean.detectface

import com.google.gson.annotations.SerializedName

/**
 * 人脸属性：年龄，性别（0-100，大于等于 50 为男性）
 */
class FaceAttributesInfo(
    @SerializedName("Age") val age: Int = 0,
    @SerializedName("Gender") val gender: Int = 0,
)
