/*
 * Shows a two-column grid of video templates for one category, loaded page by page through a
 * presenter that calls back into this activity. The initial load, pull-to-refresh and adapter
 * load-more all build the same request and differ only in the shared page counter, which the
 * success and failure callbacks read to decide whether to replace or append rows. Successful pages
 * also feed an accumulated list of template entries, which a click hands to the detail screen
 * along with the clicked item's index in that list. Type-3 items go to image editing instead.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.VideoPresenter
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_video_list.*

import unnamed.AnalyticsTracker
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.DensityUtils2
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.StringDecoder
import unnamed.VideoContract
import unnamed.VideoLoadMoreView

class VideoClassifyActivity : BaseActivity(), VideoContract.IVideoTemplateView,
    VideoListAdapter.OnVideoItemClickListener,
    OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private var classifyId: String? = null
    private var adapter: VideoListAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var loadingView: View? = null
    private var categoryName: String? = null
    /**
     * One-based page counter shared by every request path. Page 1 means replace the list, any
     * higher value means append.
     */
    private var pageNumber = 1
    private val pageSize = 40
    private val disposables = CompositeDisposable()
    /**
     * Template entries accumulated across all loaded pages. Only item types 1 and 5 are added, so
     * indexes here can differ from adapter positions. The list is cleared whenever page 1 arrives.
     */
    private val templateItems = ArrayList<VideoTemplateItem>()
    private val videoPresenter: VideoPresenter by lazy {
        VideoPresenter()
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_video_list
    override fun getSensorEventId(): String? =
        getString(R.string.sensor_event_id_category)
    override fun getSensorTitle(): String? =
        getString(R.string.sensor_title_category)

    /**
     * The view is attached to the presenter before the first request so that the callbacks have a
     * target.
     */
    override fun onViewReady(bundle: Bundle?) {
        classifyId = intent.getStringExtra(StringDecoder.decode("", ""))
        videoPresenter.attachView(this)

        categoryName = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        setupTitle(
            categoryName ?: "",
            getString(R.string.title_video_collection)
        )
        // The category name read above is handed to the adapter as well as to the title.
        adapter = VideoListAdapter(R.layout.item_video_list, arrayListOf(), categoryName, from = 2)
        gridLayoutManager = GridLayoutManager(this, 2)
        video_list.layoutManager = gridLayoutManager
        val space = DensityUtils2.dp2px(14f)
        video_list.addItemDecoration(VideoListItemDecoration(space, space, space).apply {
            // A negative offset of 7dp is applied on top of the 14dp spacing.
            setOffset(-DensityUtils2.dp2px(7f))
        })
        video_list.animation = null
        video_list.setHasFixedSize(true)
        adapter?.setOnVideoItemClickListener(this)
        adapter?.bindToRecyclerView(video_list)
        adapter?.setLoadMoreView(VideoLoadMoreView())
        // The adapter requests the next page once the list is scrolled to within 15 items of its
        // end.
        adapter?.setPreLoadNumber(15)
        adapter?.setOnLoadMoreListener(this, video_list)
        // The refresh layout handles only pull-to-refresh. Its own load-more is disabled because
        // paging is driven by the adapter's load-more listener.
        refresh_layout?.apply {
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setOnRefreshListener(this@VideoClassifyActivity)
            setEnableAutoLoadMore(false)
            setHeaderHeight(90f)
            setEnableLoadMore(false)
        }

        // Show the scroll-to-top button once the list has scrolled past the first rows
        video_list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The value is the adapter position of the first visible cell. It is -1 when
                // nothing is shown, which hides the button. With two columns, a value above 1
                // means the first row has scrolled out of view.
                val visibleItemCount =
                    gridLayoutManager?.findFirstVisibleItemPosition()
                if (visibleItemCount != null) {
                    if (visibleItemCount > 1) {
                        btn_scroll_top?.visibility = View.VISIBLE
                    } else {
                        btn_scroll_top?.visibility = View.GONE
                    }
                }
            }
        })
        btn_scroll_top?.setOnClickListener(this)
        // The first load uses page 1, so the success callback replaces the grid.
        videoPresenter.requestVideoList(
            VideoListRequest(
                pageNum = pageNumber,
                pageSize = pageSize,
                classId = classifyId,
                status = false
            )
        )
    }

    /**
     * Only the first entry of response.videos is read, both for the title and for the rows. The
     * has-next flag is applied even when that entry is missing or empty, so load-more still ends
     * or resumes.
     */
    override fun onRequestSuccess(i: Int, result: IHttpResult<*>) {
        // 1200: video list request
        if (i == 1200) {
            val response = result.data as VideoListResponse
            // A page-1 result comes from the first load or a refresh, so stale template entries
            // are dropped and the refresh spinner stops.
            if (pageNumber == 1) {
                templateItems.clear()
                refresh_layout?.finishRefresh()
            }
            if (isListNotEmpty(response.videos)) {
                if (isTextNotEmpty((response.videos[0] as VideoListResponse.Videos).classifyName)) {
                    updateTitle((response.videos[0] as VideoListResponse.Videos).classifyName)
                }
                val list = (response.videos[0] as VideoListResponse.Videos).videoTemplates
                if (isListNotEmpty(list)) {
                    if (pageNumber == 1) {
                        adapter?.setNewData(list)
                    } else {
                        adapter?.addData(list)
                    }
                    // Only item types 1 and 5 are kept for the detail page's template list
                    for (item in list) {
                        if (item.itemType == 1 || item.itemType == 5) {
                            templateItems.add(VideoTemplateItem().apply {
                                exchangeByVideoItem(item)
                            })
                        }
                    }
                }
            }
            if (response.isHasNext) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd()
            }
        }
    }

    override fun onVideoItemClick(view: View?, position: Int) {
        // The adapter position is converted to a data index by subtracting header views. A
        // negative result means a header was tapped and nothing happens.
        val dataPosition = position - adapter!!.headerLayoutCount
        if (dataPosition >= 0) {
            val item = adapter?.getItem(dataPosition)
            if (item != null) {
                if (item.itemType == 1 || item.itemType == 5) {
                    // This is the clicked item's index within templateItems, matched by id, or -1
                    // if no entry matches. For example, if types are 1, 3, 5, 1 and the last item
                    // is tapped, dataPosition is 3 but indexTemplate is 2, because the type-3 item
                    // was never added.
                    var indexTemplate = -1
                    for (templateItem in templateItems) {
                        if (templateItem.templateId == item.id) {
                            indexTemplate = templateItems.indexOf(templateItem)
                            break
                        }
                    }
                    val templateName = item.name
                    // A null template type falls back to 1 for the analytics call.
                    val templateType = item.templateType ?: 1
                    val isLock = item.templateLockType
                    val intent = Intent(this, VideoDetailActivity::class.java)
                    // The whole accumulated template list is passed, so the detail screen sees
                    // every page loaded so far, not just the clicked item.
                    intent.putExtra(
                        StringDecoder.decode("", ""),
                        templateItems
                    )
                    intent.putExtra(
                        StringDecoder.decode("", ""),
                        2
                    )
                    intent.putExtra(StringDecoder.decode("", ""), categoryName)
                    intent.putExtra(StringDecoder.decode("", ""), dataPosition)
                    intent.putExtra(StringDecoder.decode("", ""), indexTemplate)
                    launchActivity(intent)

                    // The click is recorded after the detail screen is launched, using the same
                    // data index that was passed in the intent.
                    AnalyticsTracker.trackTemplateClick(
                        item.id,
                        templateName,
                        categoryName,
                        templateType,
                        dataPosition,
                        isLock,
                        2
                    )
                } else if (item.itemType == 3) {
                    openImageEdit(item, dataPosition)
                }
            }
        }
    }

    /**
     * The index is passed as index + 1, so the image editor receives a one-based position.
     */
    fun openImageEdit(item: VideoItem, index: Int) {
        val intent = Intent(this, ImageEditActivity::class.java)
        intent.apply {
            putExtra(StringDecoder.decode("", ""), item.id)
            putExtra(StringDecoder.decode("", ""), item.name)
            putExtra(StringDecoder.decode("", ""), item.templateType)
            putExtra(StringDecoder.decode("", ""), 1)
            putExtra(StringDecoder.decode("", ""), categoryName)
            putExtra(StringDecoder.decode("", ""), index + 1)
        }
        launchActivity(intent)
    }

    override fun onSignInResult(result: IHttpResultSignIn<*>) {

    }

    /**
     * The page counter is rolled back so the next load-more asks for the same page again. For
     * example, if page 3 fails the counter returns to 2 and the next request increments it back to
     * 3. Page 1 is never decremented. The adapter's load-more failure is signalled only when
     * refresh_layout is non-null, because the call sits inside that block.
     */
    override fun onRequestFailed(errMsg: String) {
        if (pageNumber > 1) pageNumber--
        refresh_layout?.apply {
            finishRefresh()
            adapter?.loadMoreFail()
        }
    }

    override fun getToolbarTitle(): String? {
        return getString(R.string.title_video_collection)
    }

    /**
     * Resetting to page 1 makes the success callback clear templateItems and replace the adapter
     * data.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        videoPresenter.requestVideoList(
            VideoListRequest(
                pageNum = pageNumber,
                pageSize = pageSize,
                classId = classifyId,
                status = false
            )
        )
    }

    /**
     * The counter is incremented before the request, and onRequestFailed undoes this if the
     * request fails.
     */
    override fun onLoadMoreRequested() {
        pageNumber++
        videoPresenter.requestVideoList(
            VideoListRequest(
                pageNum = pageNumber,
                pageSize = pageSize,
                classId = classifyId,
                status = false
            )
        )
    }

    /**
     * Scrolling to position 0 also hides the button again through the scroll listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.solvimex.effect.R.id.btn_scroll_top -> {
                video_list?.scrollToPosition(0)
            }
        }
    }
}
