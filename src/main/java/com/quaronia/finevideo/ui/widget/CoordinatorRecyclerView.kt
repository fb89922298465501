/*
 * Forwards its scroll distance to a listener as a proposed parent offset, and asks the listener to
 * snap when scrolling stops part way. It knows the parent's offset and range only as values pushed
 * in through its setters and never updates parentScrollY itself. The caller must therefore feed
 * the new offset back after each onScroll, or every callback adds dy to a stale value.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 选图页的相册列表：滚动时把位置交给上下联动布局；裁剪区收起时列表自己滚动
 */
class CoordinatorRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnCoordinatorListener {
        fun onScroll(currentY: Float, maxParentTranslateY: Float, maxParentScrollY: Int)
        fun onClickAt(rawX: Int, rawY: Int)
        fun onSwitch(dy: Int)
    }

    private var listener: OnCoordinatorListener? = null
    private var expand = true
    private var parentScrollY = 0
    private var maxParentScrollRange = 0

    fun setOnCoordinatorListener(listener: OnCoordinatorListener) {
        this.listener = listener
    }

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only while expanded; once collapsed, the list scrolls on its own without moving
                // the parent.
                if (expand && dy != 0) {
                    // The range is passed as both the maximum translation and the maximum scroll
                    // offset.
                    listener?.onScroll((parentScrollY + dy).toFloat(), maxParentScrollRange.toFloat(), maxParentScrollRange)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Snaps only when stopped strictly between expanded and collapsed, and more than
                // half way counts as collapsing. With a range of 400, an offset of 250 sends 1 and
                // an offset of 150 sends -1.
                if (newState == SCROLL_STATE_IDLE && parentScrollY in 1 until maxParentScrollRange) {
                    listener?.onSwitch(if (parentScrollY > maxParentScrollRange / 2) 1 else -1)
                }
            }
        })
    }

    fun reset() {
        parentScrollY = 0
    }

    fun setExpand(isExpand: Boolean) {
        expand = isExpand
    }

    fun setCurrentParenScrollY(y: Int) {
        parentScrollY = y
    }

    fun setMaxParentScrollRange(range: Int) {
        maxParentScrollRange = range
    }
}
