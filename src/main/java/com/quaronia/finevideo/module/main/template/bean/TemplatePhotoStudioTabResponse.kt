package com.quaronia.finevideo.module.main.template.bean

import androidx.annotation.Keep

/**
 * 照片秀 tab 列表
 */
@Keep
class TemplatePhotoStudioTabResponse : ArrayList<PhotoStudioTabItem>()
