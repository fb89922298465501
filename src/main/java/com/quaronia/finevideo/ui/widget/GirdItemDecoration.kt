/*
 * Sets each grid item's offsets from its adapter position, assuming every item takes one column.
 * The column is position mod spanCount. Outer columns get edgeSpace on their outer side, inner
 * sides get half of columnSpace, and the first row gets topSpace above it instead of rowSpace.
 */
package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格列表间距：两侧外边距 [edgeSpace]，行间 [rowSpace]，列间 [columnSpace]，第一行上方 [topSpace]，共 [spanCount] 列
 */
class GirdItemDecoration(
    private val edgeSpace: Int,
    private val rowSpace: Int,
    private val columnSpace: Int,
    private val topSpace: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items without an adapter position get no offsets set here.
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // With 3 columns, position 4 is column 1 and gets columnSpace/2 on both sides and rowSpace
        // above; position 0 gets edgeSpace on the left and topSpace above. With one column, both
        // sides get edgeSpace.
        outRect.left = if (column == 0) edgeSpace else columnSpace / 2
        outRect.right = if (column == spanCount - 1) edgeSpace else columnSpace / 2
        outRect.top = if (position < spanCount) topSpace else rowSpace
    }
}
