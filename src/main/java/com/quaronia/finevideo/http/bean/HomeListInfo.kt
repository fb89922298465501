package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

/**
 * 首页列表信息：分类列表
 */
@Keep
class HomeListInfo {

    /**
     * 分类：id、名称、类型与分类地址
     */
    @Keep
    data class ClassifyListBean(
        val id: String,
        val name: String,
        val type: Int,
        val classifyUrl: String?
    )
}
