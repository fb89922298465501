/*
 * Shows each feedback type as a label whose selected state mirrors the item's select flag. Taps on
 * the label go to the item-child click listener, so the highlight changes only when that listener
 * updates select and refreshes the list.
 */
package com.quaronia.finevideo.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.FeedbackType

/**
 * 意见反馈类型：名称，选中的一项高亮，点击交给子项点击监听
 */
class FeedBackTypeAdapter(data: List<FeedbackType>?) :
    BaseQuickAdapter<FeedbackType, BaseViewHolder>(R.layout.item_feedback_type, data) {

    override fun convert(helper: BaseViewHolder, item: FeedbackType) {
        helper.setText(R.id.tv_feedback_type, item.name)
        helper.getView<android.view.View>(R.id.tv_feedback_type).isSelected = item.select
        helper.addOnClickListener(R.id.tv_feedback_type)
    }
}
