package com.quaronia.finevideo.mvp.model.db

import java.util.Date
import org.litepal.crud.LitePalSupport

/**
 * 已上传的视频（LitePal 表）：用户的作品，带它的模板信息和上传到七牛的地址
 */
class UploadVideo : LitePalSupport() {
    // 作品类型
    var creationType: Int = 0
    var title: String? = null
    var coverUrl: String? = null
    var fileName: String? = null
    var filePath: String? = null
    var templateId: String? = null
    var createDate: Date? = null
    var needPonit: Boolean = false
    var templateLockType: Int = 0
    var categoryName: String? = null
    var templateIndex: Int = 0
    var sharePath: String? = null
    var sharePicUrl: String? = null
    var originalId: String? = null
    var tryType: Int = -1
    var videoType: Int = 0
    var userWorkId: String? = null
    var uploadQiniuTime: Long = 0L
    var qiniuUrl: String? = null
}
