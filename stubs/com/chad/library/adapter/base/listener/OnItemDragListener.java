/* Stand-in for BaseRecyclerViewAdapterHelper 2.x OnItemDragListener: told when a dragged item moves. */
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);
}
