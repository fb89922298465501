/*
 * Binds video template items to cells with a cover, title, use count and VIP badge, and forwards
 * each item tap to up to two optional listeners. It reports an exposure event the first time it
 * binds each template id, but only after setTrackParams has supplied a page title and only while
 * recommend mode is off. The reported index is the row's position within its page, so the page
 * size given must match the one used for loading.
 */
package com.quaronia.finevideo.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.AnalyticsTracker
import unnamed.GlideImageLoader

/**
 * 视频模板列表：封面、名称、使用次数，付费模板带 VIP 角标；点击交给两种监听
 */
class VideoListAdapter(
    layoutResId: Int,
    data: MutableList<VideoItem>,
    val categoryName: String?,
    val from: Int = 0,
    private val isNewTopic: Boolean = false
) : BaseQuickAdapter<VideoItem, BaseViewHolder>(layoutResId, data) {

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    interface OnVideoItemClickListener {
        fun onVideoItemClick(view: View?, position: Int)
    }

    private var itemClickListener: OnItemClickListener? = null
    private var videoItemClickListener: OnVideoItemClickListener? = null
    private var trackSource = 0
    private var trackPageTitle: String? = null
    private var trackPageSize = 1
    private val exposedIds = HashSet<String>()

    /**
     * One base listener feeds both callbacks, so either can be set after construction, and both
     * run on the same tap.
     */
    init {
        setOnItemClickListener { _, view, position ->
            itemClickListener?.onItemClick(view, position)
            videoItemClickListener?.onVideoItemClick(view, position)
        }
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnVideoItemClickListener(listener: OnVideoItemClickListener?) {
        videoItemClickListener = listener
    }

    /** 推荐列表（结果页下方）：它的模板不报曝光 */
    fun setRecommendMode(recommend: Boolean) {
        recommendMode = recommend
    }

    private var recommendMode = false

    /** 曝光埋点：来源、页面名和每页条数（曝光序号按页内位置） */
    fun setTrackParams(source: Int, pageTitle: String?, pageSize: Int) {
        trackSource = source
        trackPageTitle = pageTitle
        // Kept at 1 or more so the modulo in convert never divides by zero.
        trackPageSize = pageSize.coerceAtLeast(1)
    }

    override fun convert(helper: BaseViewHolder, item: VideoItem) {
        GlideImageLoader.loadRemoteOrWebp(
            helper.itemView.context, 0, item.coverUrl, item.coverGifUrl, helper.getView(R.id.iv_cover)
        )
        helper.setText(R.id.tv_title, item.name)
        // Prefers the server's formatted count string and falls back to the raw number.
        helper.setText(R.id.tv_use_count, item.visitCountStr ?: item.visitCount.toString())
        helper.setVisible(R.id.iv_tag_vip, item.lockType == 2 || item.lockType == 4)
        val position = helper.layoutPosition
        // add returns false for an id already seen, so each template is reported once per adapter,
        // even when rows are rebound on scroll. Items with a null id share the empty key, so only
        // the first of them is reported. With a page size of 20, position 25 reports index 6.
        if (!recommendMode && trackPageTitle != null && exposedIds.add(item.id.orEmpty())) {
            AnalyticsTracker.trackTemplateExpose(
                trackPageTitle, trackSource.toString(), from.toString(), item.id, item.templateType ?: 1,
                item.name, categoryName, position % trackPageSize + 1, isMulti = isNewTopic
            )
        }
    }
}
