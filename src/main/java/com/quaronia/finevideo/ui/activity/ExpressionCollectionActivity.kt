/*
 * Shows expression categories as tabs over a ViewPager, with one list fragment per category, plus
 * an optional floating ad image. onViewReady reads the target category id from the intent, asks
 * DiyPresenter for the categories, then loads the floating ad. The presenter answers through
 * onResult with request code 1003. Those items are appended to diyList, and setupViewPager builds
 * the pages and selects the tab whose id matches the target. The floating ad comes from a cached
 * AdResponse and is shown only when UserVipManager reports no active VIP. Page selections, ad
 * views and ad clicks are reported to AnalyticsTracker.
 */
package com.quaronia.finevideo.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.AdResponse
import com.quaronia.finevideo.http.bean.DiySortResponse
import com.quaronia.finevideo.mvp.model.bean.AdInfo
import com.quaronia.finevideo.mvp.model.bean.DiySortItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn
import com.quaronia.finevideo.mvp.presenter.DiyPresenter
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.ExpressionListFragment
import com.quaronia.finevideo.ui.widget.tablayout.TabLayout
import unnamed.AdUtils
import unnamed.AnalyticsTracker
import unnamed.ApiContract
import unnamed.EmojiContract
import unnamed.GlideImageLoader
import unnamed.isEmptyText
import unnamed.isNotEmptyText
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.UserVipManager

/**
 * 表情爆梗
 */
class ExpressionCollectionActivity : BaseActivity(), ApiContract.ApiCallback, ViewPager.OnPageChangeListener,
    EmojiContract.EmojiCallback, View.OnClickListener {

    //悬浮球广告
    private var hoverAd: AdInfo? = null
    /**
     * Created in setupViewPager once categories arrive, so it stays null until the presenter
     * returns a non-empty list.
     */
    private var adapter: FragmentPagerAdapter? = null
    /**
     * Id of the category to open first. When it is null or empty, or matches no item,
     * currentPosition stays 0 and the first tab is shown.
     */
    private var targetId: String? = ""
    /**
     * Index into diyList of the item whose id matched targetId, used to pick the initial tab.
     */
    private var currentPosition = 0
    /**
     * Filled by onResult and read by position in onPageSelected for analytics names.
     */
    private val diyList = ArrayList<DiySortItem>()
    /**
     * Lazy, so the presenter is built on its first use in loadDiySorts.
     */
    private val diyPresenter: DiyPresenter by lazy {
        DiyPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_expression_collection

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Read before loadDiySorts so setupViewPager can compare each item id against it.
        targetId = intent.getStringExtra(StringDecoder.decode("", ""))
        loadDiySorts()
        loadHoverAd()
    }

    /**
     * 悬浮球广告
     */
    private fun loadHoverAd() {
        // The cached value is untyped. The `is AdResponse` check both guards the cast and
        // smart-casts it for the lines below.
        val adResponse = PreferenceHelper.get(StringDecoder.decode("", ""))
        if (!UserVipManager.isVipActive() && adResponse != null && adResponse is AdResponse) {
            // Only the first floating-ad entry is used, and only if it is non-null.
            if (isListNotEmpty(adResponse.emojiClassifyHover) && adResponse.emojiClassifyHover[0] != null) {
                hoverAd = adResponse.emojiClassifyHover[0]
                loadHoverImage(adResponse.emojiClassifyHover[0], findViewById(R.id.iv_hover_ad))
                findViewById<ImageView>(R.id.iv_hover_ad).setOnClickListener { view ->
                    handleAdClick(hoverAd)
                    // After 500 ms the image is loaded again from hoverAd, so the ad shows once
                    // more after the click is handled.
                    view.postDelayed({
                        hoverAd?.run {
                            // 显示悬浮球广告
                            loadHoverImage(this, findViewById(R.id.iv_hover_ad))
                        }
                    }, 500)
                }
                // Reports one ad-view event each time the floating ad is set up, using the ad's
                // name, redirect data and id.
                hoverAd?.run {
                    AnalyticsTracker.trackHoverAdView(
                        getSensorTitle(),
                        adName,
                        1,
                        redirectType,
                        redirectUrl,
                        34,
                        id
                    )
                }
            }
        }
    }

    private fun loadDiySorts() {
        // Guards against attaching the presenter twice.
        if (!diyPresenter.isAttached) {
            diyPresenter.attachView(this)
        }
        // Reads the same extra that supplied targetId and passes it to the presenter.
        val id = intent.getStringExtra(StringDecoder.decode("", ""))
        diyPresenter.loadSorts(id)
    }

    /**
     * Only request code 1003 is handled, and its data is cast to DiySortResponse. An empty list
     * leaves the pager without an adapter.
     */
    override fun onResult(requestCode: Int, result: IHttpResult<out Any?>) {
        result.let {
            when (requestCode) {
                1003 -> {
                    val data = it.getData() as DiySortResponse
                    if (isListNotEmpty(data.list)) {
                        diyList.addAll(data.list)
                        setupViewPager()
                    }
                }

                else -> {
                    // nothing to do
                }
            }
        }
    }

    override fun onSignInResult(result: IHttpResultSignIn<out Any?>) {
        // nothing to do
    }

    private fun setupViewPager() {
        adapter = FragmentPagerAdapter(supportFragmentManager)
        // For example, 5 categories give a limit of 4, so every page stays alive beside the
        // current one. The fallback of 1 applies only to an empty list.
        val offscreenPageLimit = if (isListNotEmpty(diyList)) diyList.size - 1 else 1
        findViewById<ViewPager>(R.id.vp_video_list).offscreenPageLimit = offscreenPageLimit
        for ((index, item) in diyList.withIndex()) {
            // Each matching id overwrites currentPosition, so if several items match, the last one
            // wins.
            if (targetId.isNotEmptyText() && item.id == targetId) {
                currentPosition = index
            }
            // Items with no name get no page or tab.
            if (item.name.isNotEmptyText()) {
                adapter?.addFragment(
                    ExpressionListFragment.newInstance(
                        item.id.toString(), item.name!!
                    ), item.name!!
                )
            }
        }
        findViewById<ViewPager>(R.id.vp_video_list).adapter = adapter
        findViewById<ViewPager>(R.id.vp_video_list).addOnPageChangeListener(this)
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.vp_video_list))
        // With no tabs there is nothing to select, so the method stops here.
        if (findViewById<TabLayout>(R.id.tab_layout).tabCount <= 0) return
        findViewById<TabLayout>(R.id.tab_layout).let {
            // The null check covers a currentPosition with no tab at that index.
            if (it.getTabAt(currentPosition) != null) {
                it.getTabAt(currentPosition)!!.select()
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // Analytics receives a one-based position, so the first page is reported as 1.
        AnalyticsTracker.trackPageSelect(5, diyList[position].name, position + 1)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // nothing to do
    }

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {
        // nothing to do
    }

    private fun loadHoverImage(
        hover: AdInfo, imageView: ImageView
    ) {
        // pickPicUrl chooses between the picture list and the single picUrl. If the result is
        // empty, the method returns and the view's visibility is not changed.
        val url = AdUtils.pickPicUrl(hover.picUrlList, hover.picUrl)
        if (!url.isNotEmptyText()) return
        when {
            // URLs with this prefix are decoded as FrameSequenceDrawable for animation. All others
            // go through the placeholder loader with a grey placeholder colour.
            url!!.startsWith(
                StringDecoder.decode("", "")
            ) -> Glide.with(this@ExpressionCollectionActivity)
                .`as`(android.support.rastermill.FrameSequenceDrawable::class.java)
                .load(url).into(imageView)

            else -> GlideImageLoader.loadPlaceholder(
                getContext(),
                url,
                imageView,
                R.color.color_9e9e9e
            )
        }
        // The view is made visible only after a load has been started.
        imageView.visibility = View.VISIBLE
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_expression_collection)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_expression_collection)
    }

    override fun getToolbarTitle(): String? {
        // Uses a title passed in the intent when present, otherwise the default string resource.
        val tempTitle = intent.getStringExtra(StringDecoder.decode("", ""))
        return if (tempTitle.isEmptyText()) {
            getString(R.string.title_expression_collection)
        } else {
            tempTitle
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black).statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    /**
     * Emoji picks are forwarded to insertText as the emoji's URL.
     */
    override fun onEmojiSelected(url: String) {
        insertText(url)
    }

    /**
     * Handles the floating-ad view id: it runs the ad's action and then reports a banner click
     * with the ad's details.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.solvimex.effect.R.id.iv_hover_ad -> {
                // 点击悬浮球广告埋点
                handleAdClick(hoverAd)
                AnalyticsTracker.trackBannerClick(
                    getSensorTitle(),
                    hoverAd?.adName,
                    hoverAd!!.redirectType,
                    0,
                    hoverAd?.redirectUrl,
                    24,
                    hoverAd?.id
                )
            }
        }
    }
}
