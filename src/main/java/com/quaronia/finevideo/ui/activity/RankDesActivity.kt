/*
 * Shows a ranked list of video templates for one category taken from the launching intent, and
 * styles the header title, description, colour and banner by matching that category against four
 * keys held in the companion object. onViewReady sets up the header, pull-to-refresh and the
 * collapsing toolbar fade, then attaches the presenter and requests the list; onRefresh repeats
 * that request. Results arrive in onDataLoaded, which ends the refresh and passes the list to
 * showRankList. showRankList builds the adapter once, reuses it afterwards, and rebuilds a
 * parallel list of template items. Tapping a child view in a row opens the video detail screen
 * with that list and logs the click.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.RankListResponse
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.RankPresenter
import com.quaronia.finevideo.ui.adapter.RankDetailsAdapter
import com.quaronia.finevideo.utils.DateTimeUtils
import kotlinx.android.synthetic.main.activity_rank.*
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.StringDecoder
import unnamed.UiHelper
import unnamed.AnalyticsTracker
import kotlin.math.abs

class RankDesActivity : BaseActivity(), OnRefreshListener,
    BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Set from the intent in onViewReady; every header getter and each list request branches on
     * it, so it must be read before they run.
     */
    var category: String? = null
    var adapter: RankDetailsAdapter? = null
    /**
     * Mirror of the shown rank list, rebuilt on each non-empty load and passed whole to the detail
     * screen.
     */
    private var templateItems = arrayListOf<VideoTemplateItem>()
    private val presenter = RankPresenter()

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rank
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Read first because the title, description, colour and banner calls below all branch on
        // the category.
        category = intent.getStringExtra(StringDecoder.decode("", ""))

        tv_category_title.text = getTitleText()
        tv_category_desc_1.text = getDescription()
        tv_toolbar_title.text = getTitleText()

        // Clears the Toolbar's built-in title; the visible toolbar title is the separate text view
        // set above.
        tb_toolbar.title = ""

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // branch of getTitleTextColor has to yield a valid colour string.
        tv_category_title.setTextColor(Color.parseColor(getTitleTextColor()))
        tv_category_desc_1.setTextColor(Color.parseColor(getTitleTextColor()))

        // The toolbar becomes the action bar so the up arrow shows, while the action bar's own
        // title stays hidden.
        setSupportActionBar(tb_toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        iv_category_bg.setImageResource(getBannerResId())

        // Only pull-to-refresh is enabled, and it calls onRefresh; auto load-more and overscroll
        // bounce and drag are switched off.
        refresh_layout.run {
            setOnRefreshListener(this@RankDesActivity)
            setHeaderHeight(90f)
            setEnableAutoLoadMore(false)
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
        }
        UiHelper.applyStatusBarOffset(this, tb_toolbar, false)

        //随AppBar折叠渐显标题栏
        app_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appbarLayout, verticalOffset ->

            val totalScrollRange = appbarLayout.totalScrollRange
            // The guard keeps alpha between 0 and 1. With totalScrollRange 300, an offset of -150
            // gives alpha 0.5, fully collapsed at -300 gives 1, and fully expanded at 0 gives 0.
            if (abs(verticalOffset) <= totalScrollRange) {
                val fraction = abs(verticalOffset).toFloat() / appbarLayout.totalScrollRange
                tb_toolbar.alpha = fraction
            }
        })

        // The view is attached before the first request is issued.
        presenter.attachView(this)
        presenter.loadRankList(category!!)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
            .transparentStatusBar()//透明色
            .keyboardEnable(true)
            .init()
    }

    /**
     * Known keys map to fixed decoded text. Any other category, including the month key since it
     * has no branch here, gets the current date followed by a decoded suffix.
     */
    fun getDescription(): String {
        return when (category) {
            historyKey -> StringDecoder.decode("", "")
            hotKey -> StringDecoder.decode("", "")
            fastKey -> StringDecoder.decode("", "")
            else -> "${DateTimeUtils.getCurrentDate()}${StringDecoder.decode("", "")}"
        }
    }

    /**
     * Uses the same branching as getDescription; its result fills both the header title and the
     * toolbar title.
     */
    fun getTitleText(): String {
        return when (category) {
            historyKey -> StringDecoder.decode("", "")
            hotKey -> StringDecoder.decode("", "")
            fastKey -> StringDecoder.decode("", "")
            else -> "${DateTimeUtils.getCurrentDate()}${StringDecoder.decode("", "")}"
        }
    }

    fun getTitleTextColor(): String {
        return when (category) {
            historyKey -> StringDecoder.decode("", "")
            hotKey -> StringDecoder.decode("", "")
            fastKey -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    /**
     * The month key and any unknown category fall through to the hot banner, while the hot key
     * itself uses the dou banner.
     */
    fun getBannerResId(): Int {
        return when (category) {
            historyKey -> R.drawable.ic_rank_history_banner
            hotKey -> R.drawable.ic_rank_dou_banner
            fastKey -> R.drawable.ic_rank_fast_banner
            else -> R.drawable.ic_rank_hot_banner
        }
    }

    /**
     * Branches on the intent extra read again here rather than on category. Anything that is not
     * hot, month or history, including the fast key, reports the fast event id.
     */
    override fun getSensorEventId(): String? {
        val pageName = intent.getStringExtra(StringDecoder.decode("", ""))
        return when (pageName) {
            hotKey -> getString(R.string.sensor_event_id_rank_hot)
            monthKey -> getString(R.string.sensor_event_id_discovery_month)
            historyKey -> getString(R.string.sensor_event_id_discovery_history)
            else -> getString(R.string.sensor_event_id_discovery_fast)
        }
    }

    /**
     * Follows the same fallback as getSensorEventId: unmatched values report the fast title.
     */
    override fun getSensorTitle(): String? {
        val pageName = intent.getStringExtra(StringDecoder.decode("", ""))
        return when (pageName) {
            hotKey -> getString(R.string.sensor_title_rank_title_host)
            monthKey -> getString(R.string.sensor_title_discovery_month)
            historyKey -> getString(R.string.sensor_title_discovery_share)
            else -> getString(R.string.sensor_title_discovery_fast)
        }
    }

    /**
     * The data is cast to RankListResponse without a check, so data of any other type throws
     * ClassCastException. The refresh indicator stops before the list is handled, whatever the
     * list holds.
     */
    fun onDataLoaded(methodKey: String, iHttpResult: IHttpResult<*>) {
        val rankListResponse = iHttpResult.data as RankListResponse
        refresh_layout.finishRefresh()
        showRankList(rankListResponse.list)
    }

    fun showRankList(list: List<RankListResponse.RankListBean>) {
        // An empty list leaves the adapter and templateItems as they were.
        if (isListNotEmpty(list)) {
            // The first non-empty load creates the adapter, sets the layout manager and binds it;
            // later loads only swap the data.
            if (adapter == null){
                adapter = RankDetailsAdapter(
                    list,
                    category,
                    R.layout.item_rank_details_dou
                ).apply {
                    setOnItemChildClickListener(this@RankDesActivity)
                }
                rv_list.layoutManager =
                    LinearLayoutManager(this@RankDesActivity)
                adapter?.bindToRecyclerView(rv_list)
            } else{
                adapter?.setNewData(list)
            }
            // Cleared first so repeated refreshes replace the items instead of appending
            // duplicates.
            templateItems.clear()
            list.forEach {
                val item = VideoTemplateItem()
                item.templateId = it.id
                item.coverUrl = it.coverUrl
                item.templateName = it.name
                templateItems.add(item)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter is RankDetailsAdapter) {
            val detailAdapter: RankDetailsAdapter = adapter
            detailAdapter.getItem(position)?.let {

                // Finds the tapped row in templateItems by id and stays -1 if nothing matches.
                // Both lists come from the same load in the same order, and if ids repeat, the
                // first match wins.
                var index = -1
                for (i in 0 until templateItems.size) {
                    if (templateItems[i].templateId == it.id) {
                        index = i
                        break
                    }
                }
                val pageIndex = detailAdapter.getPageIndex()
                // The extras carry a fixed decoded value, the row position, the full template
                // list, the matched index and the adapter's page index.
                val intent = Intent(this@RankDesActivity, VideoDetailActivity::class.java)
                intent.putExtra(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                intent.putExtra(StringDecoder.decode("", ""), position)
                intent.putExtra(StringDecoder.decode("", ""), templateItems)
                intent.putExtra(StringDecoder.decode("", ""), index)
                intent.putExtra(StringDecoder.decode("", ""), pageIndex)
                launchActivity(intent)
                // The rank is logged as position plus one, so the first row logs 1.
                AnalyticsTracker.trackTemplateClick(
                    it.id,
                    it.name,
                    detailAdapter.getRankType(),
                    it.templateType,
                    position + 1,
                    0,
                    pageIndex
                )
            }
        }
    }

    /**
     * Reloads with the same category; the reply comes back through onDataLoaded, which stops the
     * refresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.loadRankList(category!!)
    }

    /**
     * The keys start from decoded defaults and can be replaced through the setters. Each when in
     * this class compares against the current values, so replacing a key changes which branch a
     * category takes.
     */
    companion object {
        private var historyKey = StringDecoder.decode("", "")

        private var hotKey = StringDecoder.decode("", "")

        private var monthKey = StringDecoder.decode("", "")

        private var fastKey = StringDecoder.decode("", "")

        fun setHistoryKey(key: String) {
            historyKey = key
        }

        fun setHotKey(key: String) {
            hotKey = key
        }

        fun setMonthKey(key: String) {
            monthKey = key
        }

        fun setFastKey(key: String) {
            fastKey = key
        }

        fun getHistoryKey() = historyKey
        fun getHotKey() = hotKey
        fun getMonthKey() = monthKey
        fun getFastKey() = fastKey
    }
}
