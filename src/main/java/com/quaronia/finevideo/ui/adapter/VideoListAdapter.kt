package com.quaronia.finevideo.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.AnalyticsTracker
import unnamed.GlideImageLoader

/**
 * 模板列表（两列网格）：封面、名称和使用次数；点击交给 [OnItemClickListener]，
 * 给了埋点参数时每个模板第一次显示上报一次曝光。
 */
class VideoListAdapter(
    layoutResId: Int,
    data: MutableList<VideoItem>,
    private val categoryName: String? = null,
    private val from: Int = 0,
    private val isNewTopic: Boolean = false
) : BaseQuickAdapter<VideoItem, BaseViewHolder>(layoutResId, data) {

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    private var trackSource = 0
    private var trackPageTitle: String? = null
    private var trackPageSize = 1
    private val exposedIds = HashSet<String>()

    fun setItemClickListener(listener: OnItemClickListener) {
        setOnItemClickListener { _, view, position -> listener.onItemClick(view, position) }
    }

    /** 曝光埋点：来源、页面名和每页条数（曝光序号按页内位置） */
    fun setTrackParams(source: Int, pageTitle: String?, pageSize: Int) {
        trackSource = source
        trackPageTitle = pageTitle
        trackPageSize = pageSize.coerceAtLeast(1)
    }

    override fun convert(helper: BaseViewHolder, item: VideoItem) {
        helper.setText(R.id.tv_title, item.name)
        helper.setText(R.id.tv_use_count, item.visitCountStr ?: item.visitCount.toString())
        GlideImageLoader.loadPlaceholder(mContext, item.coverUrl, helper.getView(R.id.iv_cover), R.color.color_9e9e9e)
        val position = helper.layoutPosition
        if (trackPageTitle != null && exposedIds.add(item.id.orEmpty())) {
            AnalyticsTracker.trackTemplateExpose(
                trackPageTitle, trackSource.toString(), from.toString(), item.id, item.templateType ?: 1,
                item.name, categoryName, position % trackPageSize + 1, isMulti = isNewTopic
            )
        }
    }
}
