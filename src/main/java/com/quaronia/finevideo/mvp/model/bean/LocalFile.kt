package com.quaronia.finevideo.mvp.model.bean

import java.io.Serializable

/**
 * 本地素材文件：路径、大小、修改时间
 */
class LocalFile @JvmOverloads constructor(
    var path: String = "",
    var size: Long = 0,
    var lastModified: Long = 0,
) : Serializable {
    /** 素材里人脸的性别：0 未识别，1 男，2 女 */
    var gender: Int = 0

    /** 列表里的类型：2 为拍照项 */
    var type: Int = 0
}
