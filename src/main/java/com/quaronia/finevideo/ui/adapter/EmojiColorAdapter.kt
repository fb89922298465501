/*
 * Renders a list of color strings as round swatches built in code. The adapter-wide
 * selectedPosition decides which swatch gets the accent ring. In background mode, position 0
 * becomes a transparent swatch with its "none" label shown.
 */
package com.quaronia.finevideo.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

/**
 * 表情文字颜色（或文字背景色）列表：每项一个色块，选中的带框；背景色列表的第一项是“无背景”
 */
class EmojiColorAdapter(colors: List<String>, private val isBackground: Boolean = false) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_emoji_color, colors) {

    /**
     * -1 matches no position, so no swatch is ringed until setSelectedPosition is called.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Every row is redrawn because the old position is not kept, and both the old and the new
        // ring must change.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val none = isBackground && helper.adapterPosition == 0
        val swatch = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Strings that do not start with '#' are drawn transparent and never reach parseColor;
            // for example, "#FF0000" fills red.
            setColor(if (none || !item.startsWith("#")) Color.TRANSPARENT else Color.parseColor(item))
            setStroke(4, if (helper.adapterPosition == selectedPosition) Color.parseColor("#FFFF5A5F") else Color.LTGRAY)
        }
        helper.getView<android.view.View>(R.id.v_color).background = swatch
        // setGone with true shows the label, so it appears only on the "none" swatch.
        helper.setGone(R.id.tv_none, none)
    }
}
