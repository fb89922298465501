/*
 * Shows one category's video templates as a paged list with pull-to-refresh and opens a detail
 * screen on tap. initView reads the launch arguments that newInstance stored and hands the
 * category and type to VideoListVM. It also wires the adapter's load-more to loadNextPage and the
 * refresh layout to refresh, and observes the view model's results. Each loaded page comes back
 * through videoLiveData into onDataLoaded, which uses the view model's page and hasNext to append
 * or replace rows and to end paging. A tap looks the item up in the view model's templateItems and
 * passes that list and the matching index to the detail activity.
 */
package com.quaronia.finevideo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentVideoListBinding
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.fuseface.page.FuseFaceDetailActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.vm.VideoListVM
import unnamed.AnalyticsTracker
import unnamed.StringDecoder

/**
 * 一个分类的视频模板列表：分页加载，下拉刷新，点模板进视频模板详情（玩法页的列表进换脸秀详情）
 */
class VideoListFragment : BaseVBFragment<FragmentVideoListBinding, VideoListVM>(),
    VideoListAdapter.OnVideoItemClickListener {

    companion object {
        const val ARG_ID = "id"
        const val ARG_ICON = "icon"
        const val ARG_TITLE = "title"
        const val ARG_TYPE = "type"
        const val ARG_IS_FIRST = "is_first"
        const val ARG_OPEN_FROM_MATTING = "open_from_matting"
        const val ARG_ENABLE_REFRESH = "enable_refresh"
        const val ARG_ENABLE_LOAD_MORE = "enable_load_more"

        /**
         * Packs the values into the fragment's arguments Bundle under the ARG_ keys; initView
         * reads them back by the same keys, so a key changed here must change there too.
         */
        fun newInstance(
            id: Int,
            icon: String,
            title: String,
            type: Int,
            isFirst: Boolean = false,
            openFromMatting: Boolean = false,
            useNetData: Boolean = true,
            enableRefresh: Boolean = true,
            enableLoadMore: Boolean = true
        ): VideoListFragment = VideoListFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_ID, id)
                putString(ARG_ICON, icon)
                putString(ARG_TITLE, title)
                putInt(ARG_TYPE, type)
                putBoolean(ARG_IS_FIRST, isFirst)
                putBoolean(ARG_OPEN_FROM_MATTING, openFromMatting)
                putBoolean(ARG_ENABLE_REFRESH, enableRefresh)
                putBoolean(ARG_ENABLE_LOAD_MORE, enableLoadMore)
            }
        }
    }

    private var adapter: VideoListAdapter? = null
    /**
     * Replaced by FuseFaceDetailActivity in initView when the id argument is -1, and used as the
     * Intent target in onVideoItemClick.
     */
    private var detailPage: Class<out Activity> = VideoDetailActivity::class.java
    private var title = ""
    /**
     * Decides which callback asks for the first page: initView when true, onFirstUserVisible when
     * false.
     */
    private var isFirst = false

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVideoListBinding =
        FragmentVideoListBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle()
        title = args.getString(ARG_TITLE) ?: ""
        isFirst = args.getBoolean(ARG_IS_FIRST)
        // 玩法页（id 为 -1）列的是换脸秀模板
        if (args.getInt(ARG_ID) == -1) detailPage = FuseFaceDetailActivity::class.java
        // The icon argument, not the id, is what the view model receives as classifyId.
        viewModel.classifyId = args.getString(ARG_ICON) ?: ""
        viewModel.type = args.getInt(ARG_TYPE)
        viewModel.firstLaunchApp = args.getBoolean(ARG_OPEN_FROM_MATTING)

        adapter = VideoListAdapter(R.layout.item_video_list, mutableListOf(), title).also {
            it.setOnVideoItemClickListener(this)
            it.setOnLoadMoreListener({ viewModel.loadNextPage() }, binding.videoList)
            it.setEnableLoadMore(args.getBoolean(ARG_ENABLE_LOAD_MORE, true))
            // The list asks for the next page when it comes within 15 items of its end, so loading
            // starts before the user reaches the bottom.
            it.setPreLoadNumber(15)
            it.bindToRecyclerView(binding.videoList)
        }
        binding.refreshLayout.setEnableRefresh(args.getBoolean(ARG_ENABLE_REFRESH, true))
        // Paging is done by the adapter's load-more, so the refresh layout's own load-more stays
        // off and cannot trigger a second request.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { refresh() }

        viewModel.videoLiveData.observe(viewLifecycleOwner) { onDataLoaded(it) }
        // On failure both the refresh spinner and the adapter's loading footer are stopped, so the
        // user can retry either gesture.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            binding.refreshLayout.finishRefresh()
            adapter?.loadMoreComplete()
        }
        // This check and the one in onFirstUserVisible test opposite values of isFirst, so only
        // one of the two paths makes the initial request.
        if (isFirst) {
            viewModel.loadVideos()
        }
    }

    override fun onFirstUserVisible(savedInstanceState: Bundle?) {
        if (!isFirst) {
            viewModel.loadVideos()
        }
    }

    private fun onDataLoaded(videos: List<VideoItem>) {
        binding.refreshLayout.finishRefresh()
        // The view model's page tells which request this result answers. Page 1 (first load or
        // refresh) replaces the rows, and any later page is appended; for example, after two
        // scroll loads page is 3 and the new items follow the existing ones.
        if (viewModel.page > 1) {
            adapter?.addData(videos)
        } else {
            adapter?.setNewData(videos.toMutableList())
        }
        // When hasNext is false the adapter is told paging has ended, so it stops calling
        // loadNextPage.
        if (viewModel.hasNext) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd(true)
        }
    }

    /** 重新加载第一页 */
    fun refresh() {
        viewModel.refresh()
    }

    override fun onVideoItemClick(view: View?, position: Int) {
        val adapter = adapter ?: return
        // Adapter positions count header rows, so with one header a tap at position 3 is data
        // index 2.
        val dataPosition = position - adapter.headerLayoutCount
        val item = adapter.getItem(dataPosition) ?: return
        // Only item types 1 and 5 open a detail page; taps on any other type do nothing.
        if (item.itemType != 1 && item.itemType != 5) {
            return
        }
        // Finds the tapped item's place in the full template list by id; the result is -1 when no
        // template has that id.
        val index = viewModel.templateItems.indexOfFirst { it.templateId == item.id }
        val intent = Intent(requireContext(), detailPage)
        // The template list, source, title, data position and template index are passed under keys
        // obtained from StringDecoder.
        intent.putExtra(StringDecoder.decode("", ""), viewModel.templateItems)
        intent.putExtra(StringDecoder.decode("", ""), adapter.from)
        intent.putExtra(StringDecoder.decode("", ""), title)
        intent.putExtra(StringDecoder.decode("", ""), dataPosition)
        intent.putExtra(StringDecoder.decode("", ""), index)
        startActivity(intent)
        // The track info is stored on AnalyticsTracker before the event is sent, so it stays
        // available after this method returns.
        AnalyticsTracker.trackInfo =
            VideoEffectTrackInfo.fromVideoItem(item, title, StringDecoder.decode("", ""))
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it)
        }
    }
}
