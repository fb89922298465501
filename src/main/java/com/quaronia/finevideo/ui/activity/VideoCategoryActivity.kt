/*
 * Shows one video category as a collapsing header above a two-column grid of templates, loaded
 * page by page through VideoPresenter. onViewReady runs initViews, which builds the adapter, grid,
 * refresh layout and toolbar fade. It then runs loadData, which reads the category id and mode
 * from the intent and requests page 1. Pull-to-refresh, load-more and result code 1009 from a
 * launched screen all reset or advance currentPage and send the same presenter requests;
 * onHttpResult fills the header and replaces or appends list data depending on whether currentPage
 * is 1. templateItems mirrors the playable entries of the list, so onItemClick can hand the whole
 * set and the tapped index to a detail screen.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoCategoryResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.photosing.detail.page.PhotoSingDetailActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.AdInfo
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.VideoPresenter
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import com.quaronia.finevideo.utils.ArithHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.ArrayList

import kotlin.lazy

import unnamed.VideoContract
import unnamed.TemplateTypeHelper
import unnamed.VideoLoadMoreView
import unnamed.AnalyticsTracker
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.DensityUtils2
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.StringUtils2
import unnamed.UiHelper

/**
 * Serves as the presenter's view, the pull-to-refresh listener, the grid click listener and the
 * load-more listener at once, so all paging state lives in the fields below and changes only from
 * these callbacks.
 */
class VideoCategoryActivity : BaseActivity(), VideoContract.View, OnRefreshListener,
    VideoListAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created on first access; loadData attaches this activity as its view before the first
     * request is sent.
     */
    val videoPresenter by lazy {
        VideoPresenter()
    }

    /**
     * Sent with every request in both category and single-template modes.
     */
    val pageSize = 40

    /**
     * Read from the intent in loadData; an empty id makes loadData finish the activity, and while
     * it is null the refresh and load-more handlers send nothing.
     */
    var categoryId: String? = null

    var videoListAdapter: VideoListAdapter? = null

    var categoryName: String? = null

    var adInfo: AdInfo? = null

    /**
     * Picks requestCategoryVideos when false and requestVideoList when true, in every request
     * path; set from the intent in loadData.
     */
    var isSingleTemplateMode: Boolean = false
    /**
     * 1-based page index. Page 1 ends the refresh and replaces the list, and higher pages append.
     * It is raised before a load-more request and lowered again on error, so a retry asks for the
     * same page.
     */
    var currentPage = 1

    //视频模板数据列表
    var templateItems: ArrayList<VideoTemplateItem> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_video_category

    override fun getSensorEventId(): String? = getString(R.string.sensor_event_id_new_video_category)

    override fun getSensorTitle(): String? = getString(R.string.sensor_title_new_video_category)

    companion object{
        // Fades the toolbar in as the app bar collapses, with alpha equal to the collapsed
        // fraction. For a scroll range of 300 px, an offset of -150 gives 0.5 and -300 gives 1.0.
        @JvmStatic
        fun onAppBarOffsetChanged(
            activity: VideoCategoryActivity,
            appBarLayout: AppBarLayout,
            verticalOffset: Int
        ) {
            val offset = Math.abs(verticalOffset)
            val scrollRange: Int = appBarLayout.totalScrollRange
            // Offsets past the scroll range are ignored, which keeps alpha at 1 or below.
            if (offset > scrollRange) {
                return
            }
            val percentage: Float = Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange.toFloat()
            activity.findViewById<Toolbar>(R.id.tb_toolbar).setAlpha(percentage)
        }
    }

    /**
     * Pull-to-refresh restarts from page 1, so the response clears templateItems and replaces the
     * adapter data.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        categoryId?.let {
            if (!isSingleTemplateMode) {
                videoPresenter.requestCategoryVideos(currentPage, pageSize, it)
            }else{
                videoPresenter.requestVideoList(VideoListRequest(pageIndex = currentPage, pageSize = pageSize, id = it, isNewTopic = false, type = 1))
            }
        }
    }

    /**
     * When the launching intent carries a boolean flag, the effect tracking info last stored by a
     * tap, if any, is reported before leaving.
     */
    override fun goBack() {
        if (intent.getBooleanExtra(StringDecoder.decode("", ""), false)) {
            AnalyticsTracker.trackInfo?.let {
                AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it)
            }
        }
        super.goBack()
    }

    override fun onHttpResult(type: Int, result: IHttpResult<*>) {
        // Only result types 1200 and 1600 are handled. Both are read as a VideoCategoryResponse,
        // and a null body throws instead of being skipped.
        if (type == 1200 || type == 1600) {
            val response = (result.data ?: throw NullPointerException(StringDecoder.decode("", ""))) as VideoCategoryResponse
            // Only the first page ends the pull-to-refresh animation; later pages finish through
            // the load-more calls at the end.
            if (currentPage == 1) {
                val refresh_layout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                refresh_layout?.finishRefresh()

            }
            if (isListNotEmpty(response.videos)) {
                if (response.videos[0] != null) {
                    // Only the first element of videos is read; it carries both the header data
                    // and this page's templates.
                    val categoryInfo: VideoCategoryResponse.Videos = response.videos[0] as VideoCategoryResponse.Videos
                    categoryName = categoryInfo.classifyName
                    if (isTextNotEmpty(categoryInfo.topicUrl)) {
                        val imageUrl: String = categoryInfo.topicUrl
                        GlideImageLoader.loadPlaceholder(
                            this, imageUrl,
                            findViewById(R.id.iv_category_bg), R.color.color_9e9e9e
                        )
                    }
                    // The titles prefer the entry's name and fall back to classifyName. If both
                    // are empty, the titles keep their previous text.
                    if (isTextNotEmpty(categoryInfo.name)) {
                        findViewById<TextView>(R.id.tv_toolbar_title).text = categoryInfo.name
                        findViewById<TextView>(R.id.tv_category_title).text = categoryInfo.name
                    } else if (StringUtils2.isNotEmpty(categoryName)) {
                        findViewById<TextView>(R.id.tv_toolbar_title).text = categoryName
                        findViewById<TextView>(R.id.tv_category_title).text = categoryName
                    }

                    //topicColor
                    if (!TextUtils.isEmpty(categoryInfo.topicColor)) {
                        // parseColor throws IllegalArgumentException on an unparseable string;
                        // catching it leaves the default text colors in place.
                        try {
                            val color = Color.parseColor(categoryInfo.topicColor)
                            findViewById<TextView>(R.id.tv_category_title).setTextColor(color)
                            findViewById<TextView>(R.id.tv_category_desc_1).setTextColor(color)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // count is a numeric string; going through toFloat then toInt accepts forms
                    // like "12.0" and drops fractions, so "12345.6" becomes 12345 before CHINESE
                    // formatting.
                    if (isTextNotEmpty(categoryInfo.count)) {
                        findViewById<TextView>(R.id.tv_make_count).text =
                            ArithHelper.formatNumber(categoryInfo.count.toFloat().toInt(),
                                ArithHelper.NumericFormatTypeEnum.CHINESE) + StringDecoder.decode("", "")
                    }
                    UiHelper.adjustImageView(findViewById<ImageView>(R.id.iv_category_bottom))
                    if (isTextNotEmpty(categoryInfo.describe)){
                        findViewById<TextView>(R.id.tv_category_desc_1).text = categoryInfo.describe
                    }

                    // 跳过类型为 45 的条目
                    val videoTemplates :MutableList<VideoItem> = mutableListOf()
                    // Items of itemType 45 are dropped before they reach the adapter or
                    // templateItems.
                    categoryInfo.videoTemplates.forEach { videoItem ->
                        if (videoItem.itemType != 45){
                            videoTemplates.add(videoItem)
                        }
                    }
                    // A page that is empty after filtering leaves the adapter untouched, even on
                    // page 1.
                    if (isListNotEmpty(videoTemplates)) {
                        if (currentPage == 1) {
                            // templateItems is cleared together with the adapter reset so both
                            // restart from the first page in the same order.
                            templateItems.clear()
                            videoListAdapter?.setNewData(videoTemplates)
                        } else {
                            videoListAdapter?.addData(videoTemplates)
                        }

                        // Only item types 1, 5 and 3 are copied into templateItems, so its indexes
                        // can differ from adapter positions when other types are present;
                        // onItemClick therefore looks entries up by id rather than by position.
                        videoTemplates.forEach { videoItem ->
                            if (videoItem.itemType == 1 || videoItem.itemType == 5 || videoItem.itemType == 3 ) {
                                val item = VideoTemplateItem()
                                item.exchangeByVideoItem(videoItem)
                                templateItems.add(item)
                            }
                        }
                    }
                }

            }
            // Load-more state follows isHasNext even when the page brought no items; loadMoreEnd
            // stops further onLoadMoreRequested calls.
            if (response.isHasNext) {
                videoListAdapter?.loadMoreComplete()
            } else {
                videoListAdapter?.loadMoreEnd()
            }
        }
    }

    override fun getSensorSourceName(): String? {
        return null
    }

    /**
     * Opens ImageEditActivity for one template with its id, name, template type, a fixed 1, the
     * category name and a 1-based position, so pos 0 is sent as 1.
     */
    fun openImageEditor(videoItem: VideoItem, pos: Int) {
        val intent =  Intent(this, ImageEditActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), videoItem.id)
        intent.putExtra(StringDecoder.decode("", ""), videoItem.name)
        intent.putExtra(StringDecoder.decode("", ""), videoItem.templateType)
        intent.putExtra(StringDecoder.decode("", ""), 1)
        intent.putExtra(StringDecoder.decode("", ""), categoryName)
        intent.putExtra(StringDecoder.decode("", ""), pos + 1)
        launchActivity(intent)
    }


    /**
     * Must run before loadData: the adapter is created here, and onHttpResult skips list updates
     * while it is null.
     */
    fun initViews() {
        // The toolbar's own title is cleared because the category name is shown in separate
        // TextViews filled from the response.
        findViewById<Toolbar>(R.id.tb_toolbar).title = ""
        setSupportActionBar(findViewById(R.id.tb_toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        val isNewTopic = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        // from = 2 and the boolean flag read from the intent are passed on to the adapter.
        videoListAdapter = VideoListAdapter(R.layout.item_video_list, ArrayList(), categoryName = categoryName, from = 2, isNewTopic = isNewTopic)
        val gridLayout = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.video_list).layoutManager = gridLayout
        val padding = DensityUtils2.dp2px(16f)
        val horItemDecorator = VideoListItemDecoration(padding, padding, padding)
        horItemDecorator.setItemSpacing(DensityUtils2.dp2px(4f))
        findViewById<RecyclerView>(R.id.video_list).addItemDecoration(horItemDecorator)
        findViewById<RecyclerView>(R.id.video_list).animation = null
        findViewById<RecyclerView>(R.id.video_list).setHasFixedSize(true)
        videoListAdapter?.setItemClickListener(this)
        // The adapter is bound to the RecyclerView before its load-more view and listener are set
        // on it.
        videoListAdapter?.bindToRecyclerView(findViewById(R.id.video_list))
        videoListAdapter?.setLoadMoreView(VideoLoadMoreView())
        // Load-more fires once the list scrolls to within 15 items of its end, well before the end
        // of a 40-item page is reached.
        videoListAdapter?.setPreLoadNumber(15)
        videoListAdapter?.setTrackParams(18, getSensorTitle(), 40)

        videoListAdapter?.setOnLoadMoreListener(this,
                findViewById(R.id.video_list))
        // SmartRefreshLayout handles only pull-to-refresh; its own load-more is switched off
        // because paging runs through the adapter's load-more.
        val refresh_layout: SmartRefreshLayout? = findViewById(R.id.refresh_layout)
        if (refresh_layout != null) {
            refresh_layout.setEnableOverScrollBounce(false)
            refresh_layout.setEnableOverScrollDrag(false)
            refresh_layout.setOnRefreshListener (this)
            refresh_layout.setEnableAutoLoadMore(false)
            refresh_layout.setHeaderHeight(90f)
            refresh_layout.setEnableLoadMore(false)
        }
        UiHelper.initToolbar(this, findViewById(R.id.tb_toolbar), false)
        // Each app bar offset change recomputes the toolbar alpha through onAppBarOffsetChanged.
        findViewById<AppBarLayout>(R.id.app_layout)
            .addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    onAppBarOffsetChanged(
                        this, appBarLayout!!,
                        verticalOffset
                    )
                })
        if (isNewTopic){
            AnalyticsTracker.trackEvent(StringDecoder.decode("", ""))
        }

    }
    /**
     * Reads the id and mode from the intent on every call, so it can rerun from onActivityResult;
     * with no id the activity finishes without sending a request.
     */
    fun loadData() {
        categoryId = intent.getStringExtra(StringDecoder.decode("", ""))
        isSingleTemplateMode = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        if (isTextNotEmpty(categoryId)) {
            videoPresenter.attachView(this)
            if (!isSingleTemplateMode) {
                videoPresenter.requestCategoryVideos(currentPage, pageSize, categoryId!!)
            } else {
                videoPresenter.requestVideoList(VideoListRequest(pageIndex = currentPage, pageSize = pageSize, id = categoryId!!, isNewTopic = false))
            }
        } else {
            finish()
        }
    }

    /**
     * initViews must precede loadData so the adapter and refresh layout exist before any response
     * arrives.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        initViews()
        loadData()
    }

    override fun initImmersionBar() {
        // Transparent status bar with dark icons, so the header image shows behind it.
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar().keyboardEnable(true).init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1009 with RESULT_OK reloads from page 1, replacing the list and
        // templateItems.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            currentPage = 1
            loadData()
        }
    }

    /**
     * Moves to the next page before requesting. If the request fails, onRequestError steps back,
     * so a failed page 3 returns currentPage to 2 and the next load-more asks for page 3 again.
     */
    override fun onLoadMoreRequested() {
        currentPage += 1
        categoryId?.let {
            if (!isSingleTemplateMode) {
                videoPresenter.requestCategoryVideos(currentPage, pageSize, it)
            }else{
                videoPresenter.requestVideoList(VideoListRequest(pageIndex = currentPage, pageSize = pageSize, id = it, isNewTopic = false))
            }
        }
    }

    override fun onSignInResult(input: IHttpResultSignIn<*>) {

    }

    /**
     * Every menu item is reported as handled, but only home navigates back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            goBack()
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true
    }

    override fun onRequestError(msg: String) {
        hideLoading()
        // The page never drops below 1, so a failed first page stays on page 1.
        if (currentPage > 1) currentPage -= 1
        val refresh_layout: SmartRefreshLayout? = findViewById(R.id.refresh_layout)
        if (refresh_layout != null) {
            refresh_layout.finishRefresh()
            videoListAdapter?.loadMoreFail()
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // position includes header rows; subtracting headerLayoutCount gives the data index, and
        // header taps give a negative index and are ignored.
        val selectPosition = position - videoListAdapter!!.headerLayoutCount
        if (selectPosition< 0) return
        val videoItem = videoListAdapter?.getItem(selectPosition)

        videoItem?.also {item->
            val is_image_template = TemplateTypeHelper.isImageTemplate(item.templateType?:1, item.videoType)
            // Type 1 goes to a detail screen chosen by template kind, and type 3 always goes to
            // FaceDetailActivity; any other type, such as 5, does nothing on tap.
            if (item.itemType == 1) {
                AnalyticsTracker.trackInfo = VideoEffectTrackInfo.fromVideoItem( item, categoryName?:"", is_image_template)

                if (is_image_template) {
                    // Image templates collect the ids of non-ad entries, and pos is the tapped
                    // id's index in that filtered list. Example: templateItems [A, ad, B] gives
                    // ids [A, B], so tapping B gives pos 1; an id that is not found leaves pos at
                    // -1.
                    val categoryImageTemplateIds: ArrayList<String> = arrayListOf()
                    var pos = -1
                    templateItems.forEach { detailItem ->
                        if (!detailItem.isAdItemType) {
                            categoryImageTemplateIds.add(detailItem.templateId.orEmpty())
                        }
                    }

                    categoryImageTemplateIds.forEachIndexed { index, s ->
                        if (pos == -1 && s == item.id) {
                            pos = index
                            return@forEachIndexed
                        }
                    }

                    // Photo-sing templates open their own detail screen; all other image templates
                    // open the face detail screen with the same list and index.
                    if (TemplateTypeHelper.isPhotoSingTemplate(item.templateType?:1, item.videoType)) {
                        PhotoSingDetailActivity.Launcher.start(this, pos,
                            categoryName, categoryImageTemplateIds)
                    } else {
                        FaceDetailActivity.Launcher.start(this, pos,
                            categoryName, categoryImageTemplateIds)
                    }
                    // The tracking info stored above is reported right after the detail screen is
                    // launched.
                    AnalyticsTracker.trackInfo?.let {pageEndTrackInfo->
                        AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), pageEndTrackInfo)
                    }
                } else {
                    // Video templates are looked up in the full templateItems list, ad entries
                    // included, unlike the filtered id list in the image branch.
                    var pos = -1
                    templateItems.forEachIndexed { index, detailItem ->
                        if (pos == -1 && detailItem.templateId == item.id) {
                            pos = index
                            return@forEachIndexed
                        }
                    }
                    val intent = Intent(this, VideoDetailActivity::class.java)
                    // VideoDetailActivity receives the whole templateItems list together with both
                    // the adapter index selectPosition and the list index pos.
                    intent.putExtra(StringDecoder.decode("", ""), templateItems)
                    intent.putExtra(StringDecoder.decode("", ""), 2)
                    intent.putExtra(StringDecoder.decode("", ""), categoryName)
                    intent.putExtra(StringDecoder.decode("", ""), selectPosition)
                    intent.putExtra(StringDecoder.decode("", ""), pos)
                    launchActivity(intent)
                    AnalyticsTracker.trackInfo?.let {pageEndTrackInfo->
                        AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), pageEndTrackInfo)
                    }
                }
            } else  if (item.itemType == 3) {
                // Type 3 entries are tracked and indexed like image templates, with the same
                // non-ad id list, but always open FaceDetailActivity.
                AnalyticsTracker.trackInfo = VideoEffectTrackInfo.fromVideoItem(item, categoryName?:"", is_image_template)

                val categoryImageTemplateIds: ArrayList<String> = arrayListOf()
                var pos = -1
                templateItems.forEach { detailItem ->
                    if (!detailItem.isAdItemType) {
                        categoryImageTemplateIds.add(detailItem.templateId.orEmpty())
                    }
                }

                categoryImageTemplateIds.forEachIndexed { index, s ->
                    if (pos == -1 && s == item.id) {
                        pos = index
                        return@forEachIndexed
                    }
                }
                FaceDetailActivity.Launcher.start(this, pos, categoryName, categoryImageTemplateIds)
                AnalyticsTracker.trackInfo?.let {pageEndTrackInfo->
                    AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), pageEndTrackInfo)
                }
            }
        }
    }

}
