/*
 * Carries paging and category parameters for template and material list requests. The (id, type)
 * constructor fixes pageIndex to 1 and pageSize to 0. The four-argument constructor maps a null
 * classId to an empty id and passes status on as isNewTopic.
 */
package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 模板列表请求：分页、分类 id
 */
class VideoListRequest(
    val pageIndex: Int,
    val pageSize: Int,
    val id: String = "",
    val isNewTopic: Boolean = false,
    val type: Int = 0,
) : BaseRequestData() {
    var firstLaunchApp: Int = 0

    /** 按分类 id 和类型请求（素材列表） */
    constructor(id: String, type: Int) : this(1, 0, id, type = type)

    /** 分类模板列表：第 pageNum 页，分类 classId（可为空） */
    constructor(pageNum: Int, pageSize: Int, classId: String?, status: Boolean) :
        this(pageIndex = pageNum, pageSize = pageSize, id = classId.orEmpty(), isNewTopic = status)

    var classify: String? = null
    var shuffleStatus: Int = 0
    var showList: Boolean = false
}
