/*
 * Supplies the list adapter's load-more footer with the view_video_load_more layout.
 */
package unnamed

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.quaronia.finevideo.R

/**
 * 模板列表底部的加载更多视图
 */
class VideoLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.view_video_load_more
}
