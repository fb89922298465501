/*
 * Shows the signed-in user's created videos in a paged three-column grid with pull-to-refresh and
 * load-more, and lets the user delete, play or download each item. The page counter drives
 * loadVideos, which asks the presenter for data. Every result then comes back through
 * onRequestResult, which picks a branch by its type string. An item click stores selectedVideo and
 * selectedPosition, and the later delete, download and likes results act on that stored item, so
 * the click must come before its response. A finished download is saved as an UploadVideo record,
 * and onDestroy posts bus events when something was exported or deleted.
 */
package com.quaronia.finevideo.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.bean.LikeInfoResponse
import com.quaronia.finevideo.http.bean.UserVideoRequest
import com.quaronia.finevideo.http.bean.VideoDownLoadRequest
import com.quaronia.finevideo.http.bean.VideoDownResponse
import com.quaronia.finevideo.http.bean.VideosByDataResponse
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.mvp.presenter.MiVideoPresenter
import com.quaronia.finevideo.ui.adapter.HistoryVideoAdapter
import com.quaronia.finevideo.utils.FileUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.ArrayList
import java.util.Date
import unnamed.AnalyticsTracker
import unnamed.EventTracker as AppLogger
import unnamed.ClickGuard
import unnamed.Event
import unnamed.EventBus
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.ResultCallbacks
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.StringDecoder
import unnamed.UserVipManager

class HistoryCreationActivity : BaseMvpActivity(), ResultCallbacks.Listener,
    BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Set after a successful delete; onDestroy reads it to decide whether to post event 10012.
     */
    private var videoDeleted = false
    /**
     * Copied from each list response in handleVideoDataResult, together with visitCount.
     */
    private var videoCount = 0
    private var visitCount = 0
    /**
     * Target path set when a download URL arrives; the download-finished branch checks that this
     * file exists and stores the path in the record.
     */
    private var filePath: String? = null
    /**
     * Set when the UploadVideo record's asynchronous save reports back; onDestroy then posts two
     * bus events.
     */
    private var videoExported = false

    /**
     * The item last tapped; the delete, download and likes handlers read it rather than carrying
     * the item through the request.
     */
    var selectedVideo: VideosByDataResponse.VideoListBean.VideosBean? = null
    /**
     * The latest list response; onRequestError reuses its hasNext flag to restore the no-more-data
     * state.
     */
    var videosResponse: VideosByDataResponse? = null
    var videoAdapter: HistoryVideoAdapter? = null
    lateinit var presenter: MiVideoPresenter

    /**
     * One-based page index: refresh resets it to 1 and load-more raises it before requesting, so
     * two load-mores after the first page request page 3.
     */
    private var page: Int = 1
    private var pageSize: Int = 30
    /**
     * -1 means no tapped item; the delete branch only reloads when it is not -1, and the likes
     * branch redraws the cell at this index.
     */
    private var selectedPosition: Int = -1
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.activity_history_creation
    }

    /**
     * Loading page 1 makes handleVideoDataResult replace the adapter data instead of appending.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadVideos(page);
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadVideos(page);
    }

    /**
     * When UserVipManager has no user id, no request is sent.
     */
    private fun loadVideos(index: Int) {
        UserVipManager.getUserId()?.let {
            presenter.loadUserVideos(
                UserVideoRequest(
                    index,
                    it,
                    pageSize
                )
            )
        }
    }

    /**
     * Branches are compared in order against decoded constants, and the first match wins; all
     * other types are ignored.
     */
    override fun onRequestResult(type: String, result: IHttpResult<*>) {
        when (type) {
            StringDecoder.decode("", "") -> {
                // A result without data throws instead of continuing with a null response.
                val videoDownResponse = result.getData() as VideoDownResponse?
                    ?: throw NullPointerException(StringDecoder.decode("", ""));
                // An empty download URL shows a toast and starts no download.
                if (!TextUtils.isEmpty(videoDownResponse.getDownloadUrl())) {
                    // Built from the same directory, item id and suffix passed to downloadVideo,
                    // so the later existence check looks at the downloaded file.
                    filePath =
                        (FileUtils.getVideoDir() + File.separator + selectedVideo?.getId()) +
                                StringDecoder.decode("", "")
                    presenter.downloadVideo(
                        videoDownResponse.getDownloadUrl(),
                        File(FileUtils.getVideoDir()),
                        selectedVideo?.getId() + StringDecoder.decode("", "")
                    )
                } else {
                    showToast(R.string.toast_video_no_down)
                }
            }
            StringDecoder.decode("", "") -> {
                // Without the file or a selected item, the branch ends without creating a record
                // or setting the export flag.
                if (!File(filePath).exists()) return
                val videosBean = selectedVideo ?: return
                AppLogger.log(
                    StringDecoder.decode("", "") + filePath
                )
                val vm: UploadVideo = UploadVideo().apply {
                        setTitle(videosBean.getName())
                        setFilePath(this@HistoryCreationActivity.filePath)
                        setCoverUrl(videosBean.getCoverUrl())
                        // The file name is the part of filePath after the last occurrence of the
                        // decoded separator.
                        setFileName(this@HistoryCreationActivity.filePath?.substring(this@HistoryCreationActivity.filePath?.lastIndexOf(StringDecoder.decode("", ""))!!+1))
                        setTemplateId(videosBean.getVideoTemplateId())
                        setCreateDate(Date())
                        setNeedPonit(true)
                    }
                // When the asynchronous save reports back, the export flag is set and a
                // confirmation toast is shown.
                vm.saveAsync()
                    ?.listen { success ->
                        videoExported = true
                        showToast(R.string.text_export_to_creation)
                    }
            }

            StringDecoder.decode("", "") -> {
                // A nonzero result code is ignored and leaves the selection in place.
                if (result.getCode() != 0) {
                    return
                }
                // The adapter data is checked as it stands, with the deleted item not removed
                // here; reloading page 1 then replaces the whole list.
                if (selectedPosition != -1) {
                    val data = videoAdapter?.getData()
                    if (data!!.size == 0) {
                        videoAdapter?.getEmptyView()!!.visibility = View.VISIBLE
                    }
                    selectedPosition = -1

                    page = 1
                    loadVideos(page);
                    videoDeleted = true
                }
            }

            StringDecoder.decode("", "") -> {
                handleVideoDataResult(result)
            }

            // Copies the full like-user list into the selected item, marks it to show all users,
            // and redraws only that cell.
            StringDecoder.decode("", "") -> {
                val allUser = result.getData() as LikeInfoResponse?
                    ?: throw NullPointerException(StringDecoder.decode("", ""))
                if (selectedVideo != null) {
                    selectedVideo!!.setAllLikeUser(allUser.getLikeUser())
                }
                if (selectedVideo != null) {
                    selectedVideo!!.setShowAllUser(true)
                }
                videoAdapter?.notifyItemChanged(selectedPosition) ?: return
            }
        }
    }

    /**
     * The presenter is attached and the adapter bound to the RecyclerView before the first
     * loadVideos, so the first result has a list to fill.
     */
    override fun onViewReady(bundle: Bundle?) {
        presenter = MiVideoPresenter()
        attachPresenter(this, presenter)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.title_my_history)
        val emptyView = View.inflate(this,R.layout.layout_mine_child_common_empty,null)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshListener(this@HistoryCreationActivity)
            setOnLoadMoreListener(this@HistoryCreationActivity)
            setHeaderHeight(90F)
            setEnableAutoLoadMore(true)
            setEnableLoadMore(true)
        }
        videoAdapter = HistoryVideoAdapter(R.layout.item_my_history, ArrayList())
        findViewById<RecyclerView>( R.id.rv_my_creation).layoutManager = GridLayoutManager(this,3)
        // With the item animator off, notifyItemChanged redraws a cell without a change animation.
        findViewById<RecyclerView>(R.id.rv_my_creation).itemAnimator = null
        videoAdapter?.setEmptyView(emptyView)
        // Starts hidden; it is shown only when page 1 comes back empty or a delete leaves no data.
        videoAdapter?.emptyView?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_my_creation).setHasFixedSize(true)
        videoAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_my_creation))
        videoAdapter?.onItemChildClickListener = this
        loadVideos(page);

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    /**
     * These values identify the screen to the analytics base class; no source name is given.
     */
    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_history_creation)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_history_creation)
    }

    override fun getSensorSourceName(): String? {
        return null
    }

    /**
     * The back icon calls goBack; the click is recorded for every view, whatever its id.
     */
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        when (view?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                goBack()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The disposables are cleared first, then bus events 10011 and 10010 are posted if something
     * was exported, and 10012 if something was deleted, all before the superclass teardown.
     */
    override fun onDestroy() {
        disposables.clear()
        if (videoExported) {
            EventBus.getInstance().post(Event<Any?>(10011))
            EventBus.getInstance().post(Event<Any?>(10010))
        }
        if (videoDeleted) {
            EventBus.getInstance().post(Event<Any?>(10012))
        }
        super.onDestroy()
    }



    /**
     * 按钮操作
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rapid repeated taps are dropped before any state changes.
        if (ClickGuard.isFastClick()) return

        if (adapter != null) {
            // Item and position are stored before branching, because the results that arrive later
            // refer back to them.
            selectedVideo = adapter.getItem(position) as VideosByDataResponse.VideoListBean.VideosBean?
                ?: throw NullPointerException(StringDecoder.decode("", ""))
            selectedPosition = position

            when (view?.id) {
                R.id.tv_mine_delete -> {
                    // The delete request and its tracking call run only when the positive button
                    // is pressed and the item has a nonempty id; the outcome comes back through
                    // onRequestResult.
                    showConfirmDialog(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        DialogInterface.OnClickListener { dialog, which ->
                            if (!isEmptyText(selectedVideo!!.getId())) {
                                presenter.deleteVideo(selectedVideo!!.getId())
                                AnalyticsTracker.trackPageLeave(selectedVideo?.getId(), 1, selectedVideo?.getName(), selectedVideo!!.getProgressState())
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                        },
                        StringDecoder.decode("", ""), null
                    )
                    AnalyticsTracker.trackSearch( StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
                }
                R.id.iv_mine_cover -> {
                    // Opens FullPlayActivity with the item's video id, cover URL and item id as
                    // extras.
                    val intent = Intent(this, FullPlayActivity::class.java)
                    intent.putExtra(StringDecoder.decode("", ""), selectedVideo!!.getVideoId())
                    intent.putExtra(StringDecoder.decode("", ""), selectedVideo!!.getCoverUrl())
                    intent.putExtra(StringDecoder.decode("", ""), selectedVideo!!.getId())
                    launch(intent)
                    AnalyticsTracker.trackSearch( StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
                }

                R.id.tv_mine_download -> {
                    // The videoId field decides whether a download is possible, but the request is
                    // built from the item's id with both flags false.
                    if (TextUtils.isEmpty(selectedVideo?.getVideoId())) {
                        val string = getString(R.string.text_no_file)
                        toast(string)
                        return
                    }
                    presenter.requestDownloadUrl(VideoDownLoadRequest(selectedVideo!!.getId(), false, false))
                    AnalyticsTracker.trackSearch(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
                }
            }
        }
    }

    /**
     * On any failed request both indicators stop, and the last list response restores the
     * no-more-data state; before any list has arrived, only the indicators stop.
     */
    override fun onRequestError(type: String) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            finishRefresh()
            finishLoadMore()
        }
        videosResponse?.let {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(!it.isHasNext())
            if (!it.isHasNext()) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * 处理作品列表
     */
    private fun handleVideoDataResult(result: IHttpResult<*>) {
        // Throws when the data is missing, and otherwise stores the response for onRequestError.
        val videosResponseData = result.getData() as VideosByDataResponse?
            ?: throw NullPointerException(StringDecoder.decode("", ""))

        videosResponse = videosResponseData
        videoCount = videosResponseData.getVideoCount() // 视频数量
        visitCount = videosResponseData.getVisitCount()

        // Groups are flattened into one list, skipping empty ones: page 1 installs the tip header
        // and replaces the data, and later pages append. An empty page 1 clears the list and shows
        // the empty view, while an empty later page leaves the data unchanged.
        if (isListNotEmpty(videosResponseData.getVideoList())) {
            val dataList = ArrayList<VideosByDataResponse.VideoListBean.VideosBean>()
            for (videoListBean in videosResponseData.getVideoList()) {
                if (isListNotEmpty(videoListBean.getVideos())) {
                    dataList.addAll(videoListBean.getVideos())
                }
            }
            if (videosResponseData.getCurrPage() == 1) {
                val inflate = LayoutInflater.from(getActivityContext())
                    .inflate(R.layout.layout_my_creation_header, null)
                val tvTip = inflate.findViewById<TextView>(R.id.tv_header)
                tvTip.text = getActivityContext().getString(R.string.text_mini_program_tip)
                videoAdapter?.setHeaderView(inflate)
                videoAdapter?.setNewData(dataList)
            } else {
                videoAdapter?.addData(dataList)
            }
        } else if (videosResponseData.getCurrPage() == 1) {
            videoAdapter?.setNewData(ArrayList())
            videoAdapter?.emptyView!!.visibility = View.VISIBLE
        }

        // Both indicators stop, and when hasNext is false, further load-more is blocked by marking
        // no more data.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            finishRefresh()
            finishLoadMore()
            setNoMoreData(!videosResponseData.isHasNext())
            if (!videosResponseData.isHasNext()) {
                finishLoadMoreWithNoMoreData()
                finishLoadMore(true)
            }
        }
    }

}
