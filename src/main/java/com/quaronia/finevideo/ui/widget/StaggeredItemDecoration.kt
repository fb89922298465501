/*
 * Sets item offsets for a StaggeredGridLayoutManager list. Outer columns get singleSidePadding on
 * their outer side, and inner edges get half of horizontalSpace each, so two neighbours add up to
 * the full gap. Every item gets verticalSpace below it, and items among the first spanCount
 * adapter positions get firstItemSpace above. Full-span items count as column 0 and get the outer
 * padding on both sides.
 */
package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 瀑布流间距：列间 [horizontalSpace]，行间 [verticalSpace]，第一行上方 [firstItemSpace]，两侧外边距 singleSidePadding
 */
class StaggeredItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val firstItemSpace: Int
) : RecyclerView.ItemDecoration() {

    private var singleSidePadding = 0

    fun setSingleSidePadding(padding: Int) {
        singleSidePadding = padding
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Views not laid out by a staggered grid keep zero offsets.
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        val spanCount = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: 1
        val column = if (params.isFullSpan) 0 else params.spanIndex
        outRect.left = if (column == 0) singleSidePadding else horizontalSpace / 2
        // With 2 spans and horizontalSpace 20, column 0 gets padding on the left and 10 on the
        // right, and column 1 gets 10 on the left and padding on the right.
        outRect.right = if (params.isFullSpan || column == spanCount - 1) singleSidePadding else horizontalSpace / 2
        outRect.top = if (parent.getChildAdapterPosition(view) < spanCount) firstItemSpace else 0
        outRect.bottom = verticalSpace
    }
}
