package com.quaronia.finevideo.mvp.model.bean

/**
 * 新素材列表项
 */
class NewMaterialList(
    val id: String? = null,
    val name: String? = null,
    val coverUrl: String? = null,
)
