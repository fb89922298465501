/*
 * Sets each item's spacing in a horizontal RecyclerView: a gap to the left of every item but the
 * first, outer margins on the first and last item, and equal top and bottom padding.
 */
package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表的间距：项与项之间 [space]，上下 [vertical]，首项左边和末项右边 [edge]
 */
class HomeSortItemDecoration(private val space: Int, private val vertical: Int, private val edge: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With a single item, position 0 is also last, so that item gets edge on both sides.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) edge else space
        outRect.right = if (position == last) edge else 0
        outRect.top = vertical
        outRect.bottom = vertical
    }
}
