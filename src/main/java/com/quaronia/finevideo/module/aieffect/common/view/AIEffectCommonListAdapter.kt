/*
 * Lists AI effect categories and highlights the one selected row. setSelectedPosition redraws only
 * the old and new rows, not the whole list. Any lockType other than 0 shows the lock badge.
 */
package com.quaronia.finevideo.module.aieffect.common.view

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem

/**
 * AI 特效编辑页的分类列表：缩略图、名称、锁标记，选中项带边框
 */
class AIEffectCommonListAdapter :
    BaseQuickAdapter<AIEffectClassifyInfoItem, BaseViewHolder>(R.layout.item_ai_effect_common_list) {

    /**
     * -1 means no row is selected.
     */
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: AIEffectClassifyInfoItem) {
        holder.setText(R.id.tv_name, item.name)
        holder.getView<View>(R.id.view_selected).visibility =
            if (holder.layoutPosition == selectedPosition) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.iv_lock).visibility = if (item.lockType == 0) View.GONE else View.VISIBLE
        Glide.with(holder.itemView).load(item.bgUrlSmall).into(holder.getView<ImageView>(R.id.iv_cover))
    }

    fun setSelectedPosition(position: Int) {
        // Selecting the same index again does nothing. For example, moving from 2 to 5 refreshes
        // rows 2 and 5, while moving from -1 to 5 refreshes only row 5.
        if (position == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = position
        if (previous >= 0) notifyItemChanged(previous)
        notifyItemChanged(position)
    }
}
