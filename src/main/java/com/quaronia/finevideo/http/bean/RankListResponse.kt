/*
 * Top templates by popularity; both list and item fields have defaults for missing values.
 */
package com.quaronia.finevideo.http.bean

/**
 * 排行榜：按热度排好的模板
 */
class RankListResponse {
    val list: List<RankListBean> = emptyList()

    /** 榜上的一个模板：封面、名称、类型和制作次数 */
    class RankListBean {
        val id: String? = null
        val name: String = ""
        val coverUrl: String? = null
        // Defaults to 1 when the reply leaves it out.
        val templateType: Int = 1
        val visitCount: Int = 0
    }
}
