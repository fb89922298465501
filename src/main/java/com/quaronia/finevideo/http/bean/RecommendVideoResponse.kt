/*
 * One page of recommended templates; hasNext decides whether to load more.
 */
package com.quaronia.finevideo.http.bean

/**
 * 推荐模板：按分类分组的一页模板，hasNext 表示还有下一页
 */
class RecommendVideoResponse {
    val videos: List<VideoListResponse.Videos> = emptyList()
    /**
     * Read only through isHasNext; false when missing.
     */
    private val hasNext: Boolean = false

    fun isHasNext(): Boolean = hasNext
}
