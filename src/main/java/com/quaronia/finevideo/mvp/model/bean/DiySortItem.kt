/*
 * Read-only id and name of an expression category.
 */
package com.quaronia.finevideo.mvp.model.bean

/**
 * 表情分类
 */
class DiySortItem {
    val id: String? = null
    val name: String? = null
}
