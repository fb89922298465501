/*
 * Feedback image entry; file is lateinit, so reading it on an entry built without one throws.
 */
package com.quaronia.finevideo.mvp.model.bean

import java.io.File

/**
 * 反馈图片列表的一项：itemType 1 为已选图片（带 file），2 为添加按钮
 */
class ImgFileBeanResponse(val itemType: Int) {
    lateinit var file: File

    constructor(file: File, itemType: Int) : this(itemType) {
        this.file = file
    }
}
