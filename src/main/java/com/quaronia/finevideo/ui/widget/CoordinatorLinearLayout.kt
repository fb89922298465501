/*
 * Shifts its content up by scrolling itself to a clamped offset as a list below it scrolls, and
 * snaps to fully expanded or fully collapsed on release. onScroll records the maximum offset and
 * scrolls. onSwitch and switchExpand jump to 0 or to that maximum. Every position change is
 * reported through onParentScrollChanged.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 选图页的上下联动布局：上面是裁剪区，下面是相册列表。列表上滑时整体上移（收起裁剪区），
 * 下滑到顶或点选图片时展开
 */
class CoordinatorLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnScrollListener {
        fun onReset()
        fun onExpandChanged(isExpand: Boolean)
        fun onParentScrollChanged(currentParentY: Int)
    }

    private var listener: OnScrollListener? = null
    private var expanded = true
    private var maxScrollY = 0

    fun setOnScrollListener(listener: OnScrollListener) {
        this.listener = listener
    }

    /** 列表滚到 [currentY]：整体上移，最多 [maxParentScrollY] */
    fun onScroll(currentY: Float, maxParentTranslateY: Float, maxParentScrollY: Int) {
        maxScrollY = maxParentScrollY
        // Clamped to the range; with a maximum of 300, a value of 350 gives 300 and -20 gives 0.
        val y = currentY.coerceIn(0f, maxParentScrollY.toFloat()).toInt()
        scrollTo(0, y)
        listener?.onParentScrollChanged(y)
    }

    /** 松手：上滑（[dy] > 0）收起，下滑展开 */
    fun onSwitch(dy: Int) {
        // A dy of zero also expands.
        switchExpand(dy <= 0)
    }

    fun switchExpand(expand: Boolean) {
        // Collapsing uses the maximum from the last onScroll, which is 0 until onScroll has run.
        scrollTo(0, if (expand) 0 else maxScrollY)
        // onReset fires on every expand, while onExpandChanged fires only when the state actually
        // changes.
        if (expand) listener?.onReset()
        if (expanded != expand) {
            expanded = expand
            listener?.onExpandChanged(expand)
        }
        listener?.onParentScrollChanged(scrollY)
    }
}
