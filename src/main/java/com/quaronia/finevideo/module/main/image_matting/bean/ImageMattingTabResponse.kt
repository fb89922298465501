package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep

/** 抠图分类列表 */
@Keep
class ImageMattingTabResponse : ArrayList<ImageMattingTabItem>()
