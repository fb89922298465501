/*
 * Sticker categories; an empty list when the reply has none.
 */
package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.mvp.model.bean.DiySortItem

/**
 * 表情分类列表
 */
class DiySortResponse {
    val list: List<DiySortItem> = emptyList()
}
