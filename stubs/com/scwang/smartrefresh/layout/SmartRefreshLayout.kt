/*
 * Stand-in for SmartRefreshLayout 1.x (the served 2.x AAR is built on the support library, not AndroidX): a layout
 * that reports a refresh when its content, scrolled to the top, is pulled down far enough, until finishRefresh, and
 * asks for more when its content, scrolled to the end, is pulled up as far, until finishLoadMore (never once it has
 * no more data).
 */
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var triggerDistance = 64 * resources.displayMetrics.density
    private var enableRefresh = true
    private var enableLoadMore = true
    private var refreshing = false
    private var listener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var loading = false
    private var noMoreData = false
    private var loadMoreWhenNotFull = true
    private var downY = 0f

    fun setEnableRefresh(enabled: Boolean): SmartRefreshLayout = apply { enableRefresh = enabled }

    fun setEnableLoadMore(enabled: Boolean): SmartRefreshLayout = apply { enableLoadMore = enabled }

    fun setOnRefreshListener(listener: OnRefreshListener): SmartRefreshLayout = apply { this.listener = listener }

    override fun finishRefresh(): RefreshLayout = apply { refreshing = false }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener): SmartRefreshLayout = apply { loadMoreListener = listener }

    fun finishLoadMore(): SmartRefreshLayout = apply { loading = false }

    fun finishLoadMore(success: Boolean): SmartRefreshLayout = finishLoadMore()

    fun finishLoadMoreWithNoMoreData(): SmartRefreshLayout = apply { loading = false; noMoreData = true }

    fun setNoMoreData(noMoreData: Boolean): SmartRefreshLayout = apply { this.noMoreData = noMoreData }

    /** Whether content too short to scroll may still ask for more. */
    fun setEnableLoadMoreWhenContentNotFull(enabled: Boolean): SmartRefreshLayout = apply { loadMoreWhenNotFull = enabled }

    private fun canPull(): Boolean =
        enableRefresh && !refreshing && childCount > 0 && !getChildAt(0).canScrollVertically(-1)

    private fun canPullUp(): Boolean {
        if (!enableLoadMore || loading || noMoreData || loadMoreListener == null || childCount == 0) return false
        val content = getChildAt(0)
        return !content.canScrollVertically(1) && (loadMoreWhenNotFull || content.canScrollVertically(-1))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> if (canPull() && ev.y - downY > touchSlop || canPullUp() && downY - ev.y > touchSlop) return true
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP && canPull() && event.y - downY >= triggerDistance) {
            refreshing = true
            listener?.onRefresh(this)
        } else if (event.actionMasked == MotionEvent.ACTION_UP && canPullUp() && downY - event.y >= triggerDistance) {
            loading = true
            loadMoreListener?.onLoadMore(this)
        }
        return true
    }

    /** The pull distance, in dp, that starts a refresh. */
    fun setHeaderHeight(heightDp: Float): SmartRefreshLayout = apply { triggerDistance = heightDp * resources.displayMetrics.density }

    /** This stand-in neither bounces nor drags past its ends, nor loads more without a pull: these stay off. */
    fun setEnableOverScrollBounce(enabled: Boolean): SmartRefreshLayout = this

    fun setEnableOverScrollDrag(enabled: Boolean): SmartRefreshLayout = this

    fun setEnableAutoLoadMore(enabled: Boolean): SmartRefreshLayout = this
}
