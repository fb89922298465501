/*
 * Shows one category's emoji templates in a three-column grid and lets the user save or share a
 * chosen item's cover image. The category id and name come from the launching intent. Pages are
 * fetched through the presenter and appended to two parallel lists: the adapter shows
 * `videoItems`, and the item menu uses `templateItems`. The refresh and load-more callbacks move
 * `page` before each request, and the result or failure callback closes the refresh layout's
 * indicators. A menu action starts a cover download whose tag is read back when the download ends,
 * which decides whether to show a toast or open a share path.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.DiyTemplateItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.DiyPresenter
import com.quaronia.finevideo.ui.adapter.DiyListAdapter
import com.quaronia.finevideo.ui.widget.GirdItemDecoration
import com.quaronia.finevideo.utils.FileUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import unnamed.AnalyticsTracker
import unnamed.DiyContract
import unnamed.MoreMenuPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import unnamed.DensityUtils2 as ScreenUtils
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.ShareHelper
import unnamed.StringDecoder
import unnamed.TemplateMenuListener

/**
 * Emoji分类列表界面
 */
class EmojiClassifyActivity : BaseActivity(), DiyContract.View, OnRefreshListener,
    OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    override fun getLayoutId(): Int = R.layout.activity_emoji_classify
    /**
     * Read from the launching intent in onViewReady and sent with every list request; it may be
     * null.
     */
    private var categoryId: String? = null
    /**
     * Read from the intent, defaulted to an empty string, and passed to the adapter, the edit
     * screen and analytics.
     */
    private var categoryName: String? = null
    private var adapter: DiyListAdapter? = null
    /**
     * Assigned in onViewReady. The QQ share branch of taskEnd reads it, so that branch relies on
     * onViewReady having run first.
     */
    lateinit var shareApi: UMShareAPI
    /**
     * Holds only the most recent download; each startDownload replaces it, while the shared
     * listener still gets callbacks for every task.
     */
    private var downloadTask: DownloadTask? = null
    /**
     * One-based page number. onRefresh resets it to 1, onLoadMore raises it, and onLoadFailed
     * lowers it again after a failed later page.
     */
    private var page = 1
    private val pageSize = 30
    /**
     * Kept index-aligned with templateItems: each template in a response is appended to both, so
     * an adapter position also indexes the menu list.
     */
    private var videoItems: ArrayList<VideoItem> = ArrayList()
    private var templateItems: ArrayList<DiyTemplateItem> = ArrayList()
    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_category)
    }

    /**
     * Its result is force-unwrapped in the analytics calls below, so it must not return null.
     */
    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_category)
    }

    override fun getToolbarTitle(): String? {
        return getString(R.string.title_video_collection)
    }
    /**
     * Created on first use; loadVideoList attaches this activity as its view before each request.
     */
    private val emojiPresenter: DiyPresenter by lazy {
        DiyPresenter()
    }

    /**
     * Pull-to-refresh goes back to page 1. The old items are cleared only when the page-1 result
     * arrives, so the list stays visible until then.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadVideoList()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        shareApi = UMShareAPI.get(this)
        categoryId = intent.getStringExtra(StringDecoder.decode("", ""))
        categoryName = intent.getStringExtra(StringDecoder.decode("", ""))
        // A missing name becomes an empty string, which makes the later non-null assertion hold.
        if (null == categoryName) {
            categoryName = ""
        }
        setupTitle(categoryName!!, getString(R.string.title_expression_collection))
        adapter = DiyListAdapter(categoryName, ArrayList())
        // Three columns; the decoration's last argument uses the same count, and its dp spacings
        // are converted to pixels for this screen.
        findViewById<RecyclerView>(R.id.rv_emoji).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_emoji).addItemDecoration(
            GirdItemDecoration(
                ScreenUtils.dpToPx(18f),
                ScreenUtils.dpToPx(12f),
                ScreenUtils.dpToPx(13f),
                ScreenUtils.dpToPx(18f),
                3
            )
        )
        // The adapter starts with an empty list; onVideoListResult supplies the data.
        adapter?.bindToRecyclerView(findViewById(R.id.rv_emoji))
        adapter?.setOnItemClickListener(this)
        // Enables both pull-to-refresh and automatic load-more, with over-scroll bounce and drag
        // turned off.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.apply {
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setOnRefreshListener(this@EmojiClassifyActivity)
            setOnLoadMoreListener(this@EmojiClassifyActivity)
            setHeaderHeight(90f)
            setEnableAutoLoadMore(true)
            setEnableLoadMore(true)
        }
        loadVideoList()
    }

    /**
     * Sends a request for the current page, attaching the view only when the presenter is not yet
     * attached, so repeated loads don't attach it twice.
     */
    private fun loadVideoList() {
        if (!emojiPresenter.isAttached) {
            emojiPresenter.attachView(this)
        }
        emojiPresenter.requestVideoList(VideoListRequest(page, pageSize, categoryId, false))
    }

    /**
     * Ignores clicks outside the adapter's current data range.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter != null && position >= 0 && position < adapter.itemCount) {
            // Requires the adapter's data to hold VideoItem objects, which is what
            // onVideoListResult sets.
            val videoItem = adapter.data[position] as VideoItem
            // Hands the whole templateItems list and the clicked position to the popup. This
            // relies on templateItems staying aligned with the adapter's data.
            MoreMenuPopup.getInstance().showMenu(
                this,
                findViewById<SmartRefreshLayout>(R.id.refresh_layout),
                templateItems,
                position,
                object : TemplateMenuListener {
                    override fun onSaveVideo(item: DiyTemplateItem?) {
                        if (isTextNotEmpty(item?.coverUrl)) {
                            // The file name is the URL text after its last slash. For example,
                            // "img/cat.gif" gives "cat.gif". With no slash, lastIndexOf returns
                            // -1, so the whole string is used.
                            val saveFileName = item!!.coverUrl!!.substring(
                                item.coverUrl!!.lastIndexOf(
                                    '/'
                                ) + 1
                            )
                            val coverPath = FileUtils.getDownloadDir() + File.separator + saveFileName
                            // Tag 2000 makes taskEnd show the export-success toast after the file
                            // is scanned.
                            startDownload(item.coverUrl!!, coverPath, 2000)
                            AnalyticsTracker.trackSearch(
                                getSensorTitle()!!, StringDecoder.decode("", ""), ""
                            )
                        }
                    }

                    // Opens the edit screen with the template's id and name, two fixed integers,
                    // the category name and a position.
                    override fun onEditTemplate(item: DiyTemplateItem?) {
                        val saveIntent = Intent(this@EmojiClassifyActivity, EmojiEditActivity::class.java)
                        saveIntent.putExtra(
                            StringDecoder.decode("", ""),
                            item?.id
                        )
                        saveIntent.putExtra(
                            StringDecoder.decode("", ""),
                            item?.name
                        )
                        saveIntent.putExtra(
                            StringDecoder.decode("", ""), 4
                        )
                        saveIntent.putExtra(
                            StringDecoder.decode("", ""), 15
                        )
                        saveIntent.putExtra(
                            StringDecoder.decode("", ""), categoryName
                        )
                        // The position is sent one-based, so the first grid cell is sent as 1.
                        saveIntent.putExtra(
                            StringDecoder.decode("", ""), 1 + position
                        )

                        launchActivity(saveIntent)
                        // Reads back an integer extra from the intent just built, with 0 if that
                        // key was not set, and passes it to the analytics call.
                        val value = saveIntent.getIntExtra(StringDecoder.decode("", ""), 0)
                        AnalyticsTracker.trackTemplateUse(
                            StringDecoder.decode("", ""),
                            videoItem.id,
                            5,
                            videoItem.name,
                            1,
                            categoryName, value, 15,
                            false
                        )
                    }


                    override fun onShareWithSystem(item: DiyTemplateItem?) {
                        if (isTextNotEmpty(item?.coverUrl)) {
                            val fileName = item!!.coverUrl!!.substring(
                                item.coverUrl!!.lastIndexOf(
                                    '/'
                                ) + 1
                            )
                            val coverPath = FileUtils.getDownloadDir() + File.separator + fileName
                            // Tag 2001 sends the downloaded file to the WeChat emoji share in
                            // taskEnd.
                            startDownload(item.coverUrl!!, coverPath, 2001)
                            AnalyticsTracker.trackTemplateMenuClick(
                                getSensorTitle()!!, StringDecoder.decode("", ""), "",
                                item.id, 5, item.name,
                                categoryName, 3
                            )
                        }
                    }

                    override fun onShareToQQ(item: DiyTemplateItem?) {
                        if (isTextNotEmpty(item?.coverUrl)) {
                            val qqFileName = item!!.coverUrl!!.substring(
                                item.coverUrl!!.lastIndexOf(
                                    '/'
                                ) + 1
                            )
                            val coverPath = FileUtils.getDownloadDir() + File.separator + qqFileName
                            // Tag 2005 sends the downloaded file to the QQ image share in taskEnd,
                            // using shareApi.
                            startDownload(item.coverUrl!!, coverPath, 2005)
                            AnalyticsTracker.trackTemplateMenuClick(
                                getSensorTitle()!!, StringDecoder.decode("", ""), "",
                                item.id, 5, item.name,
                                categoryName, 3
                            )
                        }
                    }
                })
        }
    }

    override fun onVideoListResult(what: Int, result: IHttpResult<*>) {
        // Only results whose what code is 1006 are handled; any other code is ignored.
        if (what == 1006) {
            val videoListResponse = result.data as VideoListResponse
            // Clearing happens only for page 1, so later pages are appended to the existing items.
            if (page == 1) {
                videoItems.clear()
                templateItems.clear()
            }
            if (isListNotEmpty(videoListResponse.videos)) {
                // The title is taken from the first group's classifyName and is updated only when
                // that name is non-empty.
                if (isTextNotEmpty(videoListResponse.videos[0].classifyName)) {
                    updateTitle(videoListResponse.videos[0].classifyName)
                }
                // Flattens every group's templates in order. Each VideoItem is mirrored by a
                // DiyTemplateItem built from its fields, with an empty string in the sixth
                // argument.
                videoListResponse.videos.forEach { classifyVideo ->
                    if (isListNotEmpty(classifyVideo.videoTemplates)) {
                        classifyVideo.videoTemplates.forEach { videoItem ->
                            videoItems.add(videoItem)
                            templateItems.add(
                                DiyTemplateItem(
                                    videoItem.id, videoItem.name, videoItem.coverUrl,
                                    videoItem.templateType, videoItem.templateLockType, "",
                                    videoItem.itemType
                                )
                            )
                        }
                    }
                }
            }
            // Gives the adapter the accumulated list, not just the newly fetched page.
            adapter?.setNewData(videoItems)

            findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
                finishRefresh()
                finishLoadMore()
                // When the response has no next page, load-more is marked as finished with no more
                // data. Otherwise the no-more flag is cleared again.
                setNoMoreData(!videoListResponse.isHasNext)
                if (!videoListResponse.isHasNext) {
                    finishLoadMoreWithNoMoreData()
                    finishLoadMore(true)
                }
            }
        }
    }

    override fun onLoadFailed(message: String) {
        // Undoes the increment from onLoadMore. For example, page goes 1 to 2, the request fails,
        // and page returns to 1 so the next load-more asks for page 2 again. A failed page 1
        // leaves page at 1.
        if (page > 1) page--
        findViewById<SmartRefreshLayout?>(R.id.refresh_layout)?.run {
            finishRefresh()
            finishLoadMore()
        }
    }

    /**
     * The page moves forward before the request; onLoadFailed reverses it if the request fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadVideoList()
    }

    private fun startDownload(downloadUrl: String, strDownFilePath: String, what: Int) {
        // Blank URLs or paths start no download.
        if (!isTextNotEmpty(downloadUrl) || !isTextNotEmpty(strDownFilePath)) {
            return
        }
        // Progress callbacks are throttled to 20 ms. Setting pass-if-already-completed to false
        // makes the task download again even if an earlier download of it completed.
        downloadTask = DownloadTask.Builder(downloadUrl, File(strDownFilePath))
            .setMinIntervalMillisCallbackProcess(20).setPassIfAlreadyCompleted(false).build()
        // The menu action code travels on the task's tag so that taskEnd can choose what to do
        // with the file.
        downloadTask?.tag = what
        downloadTask?.enqueue(downloadListener)
    }

    /**
     * Broadcasts an intent whose data is a URI formed by prefixing the file path. This is called
     * on each completed download before the action for its tag runs.
     */
    private fun scanMediaFile(filePath: String) {
        val contentUri: Uri =
            Uri.parse((StringDecoder.decode("", "")) + filePath)
        val mediaScanIntent =
            Intent(StringDecoder.decode("", ""))
        mediaScanIntent.data = contentUri
        sendBroadcast(mediaScanIntent)
    }

    private val downloadListener: DownloadListener4WithSpeed = object : DownloadListener4WithSpeed() {
        // Only taskEnd does any work; the progress and connection callbacks are left empty.
        override fun taskStart(task: DownloadTask) {}
        override fun connectStart(
            task: DownloadTask,
            blockIndex: Int,
            requestHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun connectEnd(
            task: DownloadTask,
            blockIndex: Int,
            responseCode: Int,
            responseHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun infoReady(
            task: DownloadTask,
            info: BreakpointInfo,
            fromBreakpoint: Boolean,
            model: Listener4SpeedAssistExtend.Listener4SpeedModel
        ) {
        }

        override fun progressBlock(
            task: DownloadTask,
            blockIndex: Int,
            currentBlockOffset: Long,
            blockSpeed: SpeedCalculator
        ) {
        }

        override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {}
        override fun blockEnd(
            task: DownloadTask,
            blockIndex: Int,
            info: BlockInfo?,
            blockSpeed: SpeedCalculator
        ) {
        }

        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?,
            taskSpeed: SpeedCalculator
        ) {
            // A task without a file, or one that ended in any way other than COMPLETED with an
            // existing file, produces the download-failed toast.
            if (null != task.file) {
                if (cause == EndCause.COMPLETED && task.file?.exists() == true) {
                    val coverPath = task.file!!.absolutePath
                    // If the absolute path is empty, the failure toast is shown and neither the
                    // scan nor the tag action runs.
                    if (!isTextNotEmpty(coverPath)) {
                        showToast(R.string.toast_expression_download_fail)
                        return
                    }
                    scanMediaFile(coverPath)
                    // Tags 2000, 2001 and 2005 come from startDownload. Any other tag gets only
                    // the media scan.
                    when (task.tag) {
                        2000 -> {
                            showToast(R.string.toast_export_video_success)
                        }

                        2001 -> {
                            // The app name is passed as both of the two text arguments to the
                            // WeChat share.
                            val appName = getString(R.string.app_name)
                            ShareHelper.shareEmojiToWechat(
                                this@EmojiClassifyActivity,
                                coverPath, appName, appName
                            )
                        }

                        2005 -> {
                            ShareHelper.shareImageFile(
                                this@EmojiClassifyActivity,
                                shareApi,
                                SHARE_MEDIA.QQ,
                                File(coverPath)
                            )
                        }
                    }
                } else {
                    showToast(R.string.toast_expression_download_fail)
                }
            } else {
                showToast(R.string.toast_expression_download_fail)
            }
        }
    }

}
