package com.quaronia.business.bean

import androidx.annotation.Keep

/**
 * 换脸模板里的一张人脸的信息（来自模板的 extra json，随制作信息原样传递）
 */
@Keep
class FuseFaceTemplateInfoItem
