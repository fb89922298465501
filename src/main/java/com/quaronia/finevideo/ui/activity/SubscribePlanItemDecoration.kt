/*
 * Spaces the subscription plan cards horizontally: the card at child index 0 gets a 16 dp left
 * inset, and every other card gets 10.5 dp.
 */
package com.quaronia.finevideo.ui.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils2

class SubscribePlanItemDecoration(
    private val recyclerView: RecyclerView,
    private val activity: VipActivity
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // indexOfChild gives the position among views attached right now; a view that is not
        // attached returns -1 and takes the 10.5 dp branch.
        if (recyclerView.indexOfChild(view) != 0) {
            outRect.left = DensityUtils2.dp2px(10.5f, activity)
        } else {
            outRect.left = DensityUtils2.dp2px(16, activity)
        }
    }
}
