/*
 * Lists category tabs and draws the one at selectedPosition larger, bold and with its indicator
 * visible. selectPosition moves that index and redraws just the two affected rows.
 */
package com.quaronia.finevideo.module.detail.image_matting.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import unnamed.StringDecoder

class ImageMattingDetailTabAdapter :
    BaseQuickAdapter<ImageMattingTabItem, BaseViewHolder>(R.layout.item_image_matting_detail_classify, ArrayList()) {

    /**
     * Starts at 0, so the first tab shows as selected before any selectPosition call.
     */
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: ImageMattingTabItem) {
        val tv = holder.getView<TextView>(R.id.tv_classify_name)
        val isSelected = selectedPosition == holder.layoutPosition

        tv.text = item.name
        tv.setTextColor(Color.parseColor(if (isSelected) StringDecoder.decode("", "") else StringDecoder.decode("", "")))
        tv.textSize = if (isSelected) 18f else 14f
        tv.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)

        holder.setVisible(R.id.iv_indicator, isSelected)
    }

    fun selectPosition(position: Int) {
        // Out-of-range input is ignored and the current tab stays selected.
        if (position < 0 || position > itemCount - 1) return
        val prev = selectedPosition
        selectedPosition = position
        // Reselecting the same tab causes no redraw.
        if (prev != position) {
            notifyItemChanged(prev)
            notifyItemChanged(selectedPosition)
        }
    }
}
