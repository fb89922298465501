/*
 * Spreads a grid's spacing over each item's left and right offsets by column, so every column
 * keeps the same width and neighbouring gaps add up to the spacing.
 */
package com.quaronia.finevideo.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格列表的间距：每列间隔 [spacing]，[includeEdge] 时左右和顶部边缘也留出间距
 */
class MediaGridInset(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // With 3 columns, spacing 30 and edges: columns get left/right 30/10, 20/20 and 10/30,
            // each totalling 40.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Without edges the same grid gets 0/20, 10/10 and 20/0, so only inner gaps remain.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Only rows after the first get a top gap.
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
