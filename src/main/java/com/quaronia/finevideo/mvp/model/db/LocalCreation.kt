/*
 * LitePal table row for a locally saved creation. It holds template data, file paths, an export
 * path, and an output width and height that start at 0.
 */
package com.quaronia.finevideo.mvp.model.db

import java.io.Serializable
import java.util.Date
import org.litepal.crud.LitePalSupport

/**
 * 数据库表：本地保存的作品（图片、表情），带它的模板信息、导出路径和输出宽高
 */
class LocalCreation(
    /** 作品类型：1001 为表情 */
    var creationType: Int = 0,
    var title: String? = null,
    var coverUrl: String? = null,
    var fileName: String? = null,
    var filePath: String? = null,
    var templateId: String? = null,
    var templateType: Int = 0,
    var templateLockType: Int = 0,
    var categoryName: String? = null,
    var templateIndex: Int = 0,
    var materialUrl: String? = null,
    var createDate: Date? = null
) : LitePalSupport(), Serializable {

    /** 导出到公共目录后的路径 */
    var exportPath: String? = null

    /**
     * Private with only a setter here; it stays 0 until setOutputWidth is called.
     */
    private var outputWidth = 0

    private var outputHeight = 0

    /**
     * Stores the value as given, with no range check.
     */
    fun setOutputWidth(width: Int) {
        outputWidth = width
    }

    fun setOutputHeight(height: Int) {
        outputHeight = height
    }
}
