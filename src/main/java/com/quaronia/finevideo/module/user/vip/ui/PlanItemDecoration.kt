/*
 * Item decoration that sets only the left offset of each plan item. The first item gets a wider
 * gap than the rest, and dp values become pixels through the list's context.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils2

/**
 * 会员方案列表左侧间距：首项 16，其余 10
 */
class PlanItemDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view with no adapter position, reported as NO_POSITION (-1), takes the 10 dp branch.
        if (recyclerView.getChildAdapterPosition(view) == 0) {
            outRect.left = DensityUtils2.dpToPx(16, recyclerView.context)
        } else {
            outRect.left = DensityUtils2.dpToPx(10, recyclerView.context)
        }
    }
}
