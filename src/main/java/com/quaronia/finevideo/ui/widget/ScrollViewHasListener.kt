/*
 * A NestedScrollView that forwards each scroll change to an optional listener, passing only the
 * new vertical offset.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * 会报告滚动距离的 ScrollView
 */
class ScrollViewHasListener @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    interface ScrollListener {
        /** 滚到了离顶部 [dy] 的位置 */
        fun onScrolled(dy: Int)
    }

    var scrollListener: ScrollListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // t is the absolute scroll position after the change, not the difference from oldt.
        scrollListener?.onScrolled(t)
    }
}
