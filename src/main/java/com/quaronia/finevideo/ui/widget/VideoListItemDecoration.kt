/*
 * Spaces the items of a GridLayoutManager list, working out each item's column from its adapter
 * position. Outer columns get edgeSpace plus offset on their outer side, and inner edges get half
 * of itemSpacing. The first row gets topSpace above and every item gets bottomSpace below. The
 * setters only store values, which are read on the next getItemOffsets call.
 */
package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格模板列表间距：两侧外边距 [edgeSpace]，第一行上方 [topSpace]，每行下方 [bottomSpace]，列间 itemSpacing
 */
class VideoListItemDecoration(
    private var edgeSpace: Int,
    private val topSpace: Int,
    private val bottomSpace: Int
) : RecyclerView.ItemDecoration() {

    private var itemSpacing = 0
    private var offset = 0

    /** 两侧外边距再加 [offset]（可为负） */
    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setItemSpacing(spacing: Int) {
        itemSpacing = spacing
    }

    fun setEdgeSpace(space: Int) {
        edgeSpace = space
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as ones being removed, get no offset.
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // The column is position % spanCount, so each item counts as one span; with 3 spans,
        // position 5 is column 2 and gets edgeSpace + offset on its right.
        val column = position % spanCount
        outRect.left = if (column == 0) edgeSpace + offset else itemSpacing / 2
        outRect.right = if (column == spanCount - 1) edgeSpace + offset else itemSpacing / 2
        outRect.top = if (position < spanCount) topSpace else 0
        outRect.bottom = bottomSpace
    }
}
