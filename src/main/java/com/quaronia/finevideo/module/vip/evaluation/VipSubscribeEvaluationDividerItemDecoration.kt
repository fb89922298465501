/*
 * Draws a solid divider above every review row except the first. getItemOffsets reserves
 * dividerHeight at the top of those rows, and onDraw fills that gap between the parent's
 * horizontal paddings.
 */
package com.quaronia.finevideo.module.vip.evaluation

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 评价列表项之间的分割线
 */
class VipSubscribeEvaluationDividerItemDecoration(
    private val dividerHeight: Int,
    color: Int
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 gets no gap, and so does a view without a position (NO_POSITION is -1).
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = dividerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Same rule as getItemOffsets, so a bar is drawn only where a gap was reserved.
            if (parent.getChildAdapterPosition(child) <= 0) continue
            // The bar ends at the child's top: top 120 with height 2 fills y 118 to 120.
            val bottom = child.top.toFloat()
            c.drawRect(
                parent.paddingLeft.toFloat(),
                bottom - dividerHeight,
                (parent.width - parent.paddingRight).toFloat(),
                bottom,
                paint
            )
        }
    }
}
