/*
 * Adds a gap on the right of every item in a horizontal RecyclerView except the last. The dp value
 * is converted to pixels on each call.
 */
package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils2

/**
 * 横向列表的间距：除最后一项外，每项右侧留 [space] dp
 */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter the limit is -1, so no item gets the gap.
        if (parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.right = DensityUtils2.dp2px(space.toFloat())
        }
    }
}
