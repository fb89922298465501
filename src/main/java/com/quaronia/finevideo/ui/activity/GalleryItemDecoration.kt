/*
 * Spaces items in the auto-scrolling gallery: the first adapter item gets a 6 dp left inset, and
 * every item gets a 15 dp right inset.
 */
package com.quaronia.finevideo.ui.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.ui.widget.AutoPollRecyclerView
import unnamed.DensityUtils2

class GalleryItemDecoration(private val recyclerView: AutoPollRecyclerView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Adapter position rather than child index, so the leading gap stays on item 0 after
        // scrolling.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = DensityUtils2.dp2px(6, recyclerView.context)
        }
        outRect.right = DensityUtils2.dp2px(15, recyclerView.context)
    }
}
