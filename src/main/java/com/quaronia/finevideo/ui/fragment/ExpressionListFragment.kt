/*
 * Pages through one emoji category's templates with DiyPresenter and shows them in a three-column
 * DiyListAdapter grid. The category id and name come from the arguments that newInstance sets, and
 * page tracks the last requested page. The presenter's callbacks replace the list for page 1 and
 * append later pages. Tapping an item sends its cover URL to the host activity if that activity
 * implements EmojiContract.EmojiCallback.
 */
package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.DiyPresenter
import com.quaronia.finevideo.ui.adapter.DiyListAdapter
import unnamed.DiyContract
import unnamed.EmojiContract

/**
 * 表情爆梗里的一个分类：分页列出分类下的表情，选中的表情交给宿主页面（EmojiContract.EmojiCallback）
 */
class ExpressionListFragment : Fragment(R.layout.fragment_expression_list), DiyContract.View {

    private val presenter = DiyPresenter()
    private var adapter: DiyListAdapter? = null
    /**
     * Set by load before each request, so the result callback knows whether it answers page 1.
     */
    private var page = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_emoji)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        adapter = DiyListAdapter(requireArguments().getString(ARG_NAME), ArrayList()).apply {
            bindToRecyclerView(list)
            setOnItemClickListener { _, _, position ->
                getItem(position)?.coverUrl?.let { (activity as? EmojiContract.EmojiCallback)?.onEmojiSelected(it) }
            }
            // Load more asks for the page after the last one requested.
            setOnLoadMoreListener({ load(page + 1) }, list)
        }
        // Attached before the first request so the result can reach this view.
        presenter.attachView(this)
        load(1)
    }

    private fun load(page: Int) {
        this.page = page
        presenter.requestVideoList(VideoListRequest(page, PAGE_SIZE, requireArguments().getString(ARG_ID), false))
    }

    override fun onVideoListResult(what: Int, result: IHttpResult<*>) {
        val response = result.data as VideoListResponse
        // Flattens every group's templates into one list in server order.
        val items = response.videos.flatMap { it.videoTemplates }
        if (page == 1) adapter?.setNewData(items.toMutableList()) else adapter?.addData(items)
        // When isHasNext is false, paging ends and the footer stops asking for more.
        if (response.isHasNext) adapter?.loadMoreComplete() else adapter?.loadMoreEnd()
    }

    override fun onLoadFailed(message: String) {
        // Steps back so the next load-more retries the same page: if page 3 fails, page becomes 2
        // and the retry requests 3 again.
        page--
        adapter?.loadMoreFail()
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_NAME = "name"
        private const val PAGE_SIZE = 30

        fun newInstance(id: String, name: String): ExpressionListFragment =
            ExpressionListFragment().apply { arguments = bundleOf(ARG_ID to id, ARG_NAME to name) }
    }
}
