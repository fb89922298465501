package com.quaronia.finevideo.mvp.model.bean

import java.io.Serializable

/**
 * 本地相册文件夹：名称、封面和其中的素材
 */
class LocalFolder @JvmOverloads constructor(
    var name: String = "",
    var cover: String? = null,
    var localFiles: ArrayList<LocalFile> = ArrayList(),
) : Serializable
