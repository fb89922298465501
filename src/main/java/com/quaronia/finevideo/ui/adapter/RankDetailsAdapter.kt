/*
 * Binds rank entries to cells numbered from 1 by their position. It also exposes the category it
 * was built with, both raw and as an index among RankDesActivity's four rank keys, where -1 means
 * the category matches none of them.
 */
package com.quaronia.finevideo.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.RankListResponse
import com.quaronia.finevideo.ui.activity.RankDesActivity
import unnamed.GlideImageLoader

/**
 * 排行榜列表：名次、封面、名称和制作次数；点一项交给页面的 OnItemChildClickListener
 */
class RankDetailsAdapter(
    list: List<RankListResponse.RankListBean>,
    private val category: String?,
    layoutResId: Int
) : BaseQuickAdapter<RankListResponse.RankListBean, BaseViewHolder>(layoutResId, list.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: RankListResponse.RankListBean) {
        // The rank comes from the bound position, not from the data: the first row reads 1 and the
        // tenth row reads 10.
        helper.setText(R.id.tv_rank, (helper.bindingAdapterPosition + 1).toString())
        helper.setText(R.id.tv_title, item.name)
        helper.setText(R.id.tv_use_count, item.visitCount.toString())
        GlideImageLoader.loadDefault(helper.itemView.context, item.coverUrl, helper.getView(R.id.iv_cover))
        // Only the whole-row view is registered, so a tap reaches the item-child listener and not
        // the item listener.
        helper.addOnClickListener(R.id.ll_rank_item)
    }

    /** 榜单类型 */
    fun getRankType(): String? = category

    /** 榜单在发现页里的序号（历史、热门、月榜、飙升） */
    fun getPageIndex(): Int = listOf(RankDesActivity.getHistoryKey(), RankDesActivity.getHotKey(),
        RankDesActivity.getMonthKey(), RankDesActivity.getFastKey()).indexOf(category)
}
