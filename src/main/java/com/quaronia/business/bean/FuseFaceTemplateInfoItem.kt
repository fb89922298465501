package com.quaronia.business.bean

import androidx.annotation.Keep

/** 换脸模板里的一张人脸 */
@Keep
class FuseFaceTemplateInfoItem
