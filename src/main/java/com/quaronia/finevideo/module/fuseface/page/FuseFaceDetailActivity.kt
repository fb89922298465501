/*
 * Shows a swipeable list of face-swap templates handed over in the launching intent, with one
 * FuseFaceDetailFragment per template in a ViewPager. When a page is selected, the activity takes
 * the details of the two neighbouring templates from a cache keyed by page position, or asks the
 * view model for them. The observer then sends each arriving detail to the previous, next or
 * current page by matching template ids, caches it and pushes it into that page's fragment once
 * its view exists. On every page except the last, a delayed handler message starts a looping
 * next-template hint after 6000 ms.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.LongSparseArray
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFuseFaceDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceDetailActivityVM
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import unnamed.PreferenceHelper
import unnamed.ToastHelper
import unnamed.UiHelper
import unnamed.isEmptyText
import unnamed.isNotEmptyText

/**
 * 换脸秀详情
 */
class FuseFaceDetailActivity :
    BaseVBActivity<ActivityFuseFaceDetailBinding, FuseFaceDetailActivityVM>() {

    /**
     * Created in initData only after the intent data passes validation, so it stays null on bad
     * input and every use goes through a safe call.
     */
    private var fragmentAdapter: FragmentPagerAdapter? = null

    /**
     * Page position currently shown; starts as the intent index, is updated in onPageSelected and
     * is the key under which the current detail is cached.
     */
    private var currentIndex = 0
    private var currentTemplateId: String? = null
    private var currentDetail: VideoDetailResponse? = null
    /**
     * Template id of the page to the left; it is null on the first page, and the observer compares
     * incoming ids against it before any other branch.
     */
    private var previousTemplateId: String? = null
    private var previousDetail: VideoDetailResponse? = null
    /**
     * Template id of the page to the right; it is null on the last page.
     */
    private var nextTemplateId: String? = null
    private var nextDetail: VideoDetailResponse? = null
    private var fromPage: String? = null
    private var guideShown = false

    /**
     * The message code used for the delayed hint, so removeMessages can cancel only that message.
     */
    private val autoAdvanceMessage = 1000

    private var templateItems: ArrayList<VideoTemplateItem> = arrayListOf()

    /**
     * Keyed by page position, not template id, so a cached entry belongs to that slot of the list
     * passed in the intent.
     */
    private val detailCache = LongSparseArray<VideoDetailResponse>()
    /**
     * Stays -1 when the intent lacks the extra; it is passed unchanged to every fragment.
     */
    private var fromType = -1

    // Replays the next-template hint once the delay has passed
    private val autoAdvanceHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == autoAdvanceMessage) {
                playNextAnimation()
            }
        }
    }

    /**
     * Besides loading neighbours, tracks whether the user is resting on the last page so that
     * dragging further shows a toast.
     */
    private val pageListener = object : ViewPager.OnPageChangeListener {
        private var isLastPageSelected = false
        private var wasLastPageAtRest = false

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // All four must hold: with 5 items, position 4, offset 0, page 4 selected and the
            // pager idle on it. Clearing the flag limits the toast to once per selection of the
            // last page.
            if (position >= templateItems.size - 1
                && positionOffset == 0f
                && isLastPageSelected
                && wasLastPageAtRest
            ) {
                ToastHelper.show(StringDecoder.decode("", ""), this@FuseFaceDetailActivity)
                isLastPageSelected = false
            }
        }

        override fun onPageSelected(position: Int) {
            // Computed before the bounds check so the flag is refreshed even for an out-of-range
            // position.
            isLastPageSelected = position == templateItems.size - 1
            if (position !in templateItems.indices) {
                return
            }
            val selectedItem = templateItems[position]

            currentTemplateId = selectedItem.templateId
            currentIndex = position
            setToolbarTitle(selectedItem.templateName)

            val currentDetailCache = detailCache[currentIndex.toLong()]
            // The hint is restarted on each selection; removing the pending message first leaves
            // at most one timer, and the last page hides the hint and cancels it.
            if (currentIndex < templateItems.size - 1) {
                binding.lavNextTemplate.visibility = View.VISIBLE
                binding.lavNextTemplate.imageAssetsFolder = StringDecoder.decode("", "")
                binding.lavNextTemplate.setAnimation(StringDecoder.decode("", ""))
                binding.lavNextTemplate.repeatCount = ValueAnimator.INFINITE
                autoAdvanceHandler.removeMessages(autoAdvanceMessage)
                autoAdvanceHandler.sendEmptyMessageDelayed(autoAdvanceMessage, 6000)
            } else {
                binding.lavNextTemplate.visibility = View.INVISIBLE
                autoAdvanceHandler.removeMessages(autoAdvanceMessage)
            }

            // A cached neighbour is bound at once; otherwise the id is requested and the observer
            // binds the response when it arrives.
            if (position - 1 >= 0) {
                previousTemplateId = templateItems[position - 1].templateId
                val cachedDetail = getCachedDetail(position - 1)
                if (cachedDetail != null) {
                    previousDetail = cachedDetail
                    bindPreviousDetail(cachedDetail)
                } else {
                    // Requests are skipped for an empty id, so that neighbour keeps the null
                    // detail given in initData.
                    if (previousTemplateId.isNotEmptyText()) viewModel.loadVideoDetail(previousTemplateId)
                }
            } else {
                previousTemplateId = null
                previousDetail = null
            }

            if (position + 1 < templateItems.size) {
                nextTemplateId = templateItems[position + 1].templateId
                val cachedDetail = getCachedDetail(position + 1)
                if (cachedDetail != null) {
                    nextDetail = cachedDetail
                    bindNextDetail(cachedDetail)
                } else {
                    if (nextTemplateId.isNotEmptyText()) viewModel.loadVideoDetail(nextTemplateId)
                }
            } else {
                nextTemplateId = null
                nextDetail = null
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                wasLastPageAtRest =
                    (currentIndex == templateItems.size - 1)
            }
        }
    }

    /**
     * The indexOfKey check returns null for positions never cached rather than relying on the
     * array's lookup default.
     */
    private fun getCachedDetail(index: Int): VideoDetailResponse? {
        return if (detailCache.indexOfKey(index.toLong()) >= 0) {
            detailCache[index.toLong()]
        } else {
            null
        }
    }


    /**
     * Reads the nextDetail field, which every caller assigns just before calling, and caches it at
     * currentIndex + 1. It reaches the fragment only when the fragment is added and has a view;
     * otherwise only the cache holds it.
     */
    private fun bindNextDetail(detail: VideoDetailResponse) {
        val nextIndex = currentIndex + 1
        if (nextIndex >= templateItems.size) {
            return
        }
        if (nextDetail == null) {
            return
        }
        cacheDetail(nextIndex, nextDetail!!)

        val fragment = fragmentAdapter?.getItem(nextIndex)
        if (fragment is FuseFaceDetailFragment && fragment.isAdded && fragment.isViewCreated()) {
            fragment.setVideoSource(nextTemplateId, nextDetail)
        }
    }

    /**
     * Mirror of bindNextDetail for position currentIndex - 1, guarded against the first page.
     */
    private fun bindPreviousDetail(detail: VideoDetailResponse) {
        val prevIndex = currentIndex - 1
        if (prevIndex < 0) {
            return
        }
        if (previousDetail == null) {
            return
        }
        cacheDetail(prevIndex, previousDetail!!)

        val fragment = fragmentAdapter?.getItem(prevIndex)
        if (fragment is FuseFaceDetailFragment && fragment.isAdded && fragment.isViewCreated()) {
            fragment.setVideoSource(previousTemplateId, previousDetail)
        }
    }


    /**
     * Runs only while the stored preference is still true (default true) and the current page is
     * not the last. The preference is cleared before the overlay shows, so later calls return
     * early.
     */
    fun showGuide() {
        if (!PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)) {
            return
        }
        if (currentIndex < 0 || currentIndex >= templateItems.size - 1) {
            return
        }
        if (guideShown) {
            return
        }
        PreferenceHelper.putBoolean(StringDecoder.decode("", ""), false)
        binding.flGuide.visibility = View.VISIBLE
        // Tapping the overlay stops both the pager and overlay animations and hides it.
        binding.flGuide.setOnClickListener {
            binding.vpTemplateDetail.stopGuideAnimation()
            binding.lavGuide.clearAnimation()
            binding.flGuide.visibility = View.GONE
        }
        binding.lavGuide.setImageAssetsFolder(StringDecoder.decode("", ""))
        binding.lavGuide.setAnimation(StringDecoder.decode("", ""))

        // The overlay also hides itself when its animation reaches fraction 1.
        binding.lavGuide.addAnimatorUpdateListener { animation ->
            if (animation.animatedFraction == 1f) {
                binding.flGuide.visibility = View.GONE
            }
        }
        binding.lavGuide.playAnimation()
        // The pager's guide motion starts 175 ms after the overlay animation so the two run
        // slightly offset.
        binding.root.postDelayed({
            binding.vpTemplateDetail.startGuideAnimation()
        }, 175)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Defaults to -1 when missing so the validation below rejects it.
        currentIndex = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        fromType = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        fromPage = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""

        val getItems = intent.getSerializableExtra(StringDecoder.decode("", ""))
        // Rejects a missing or non-list extra, an empty list, or an index outside it; for example
        // index 3 with 3 items fails. The toast is posted to the root view, and returning leaves
        // the adapter null and the pager empty.
        if (getItems !is ArrayList<*> || getItems.isEmpty() || currentIndex < 0 || currentIndex >= getItems.size) {
            binding.root.post {
                ToastHelper.show(getString(R.string.toast_template_error), this)
            }
            return
        }
        // Cast without checking element types; the elements are used as VideoTemplateItem from
        // here on.
        val items = getItems as ArrayList<VideoTemplateItem>

        templateItems = items
        val selectedItem = items[currentIndex]

        currentTemplateId = templateItems[currentIndex].templateId
        setToolbarTitle(selectedItem.templateName)

        UiHelper.applyStatusBarOffset(this, binding.tbToolbar, false)

        fragmentAdapter = FragmentPagerAdapter(supportFragmentManager)

        // Each fragment gets its page index and its template id with no detail yet; details are
        // pushed later through setVideoSource.
        templateItems.forEachIndexed { index, item ->
            val title = item.templateName ?: ""
            val fragment = FuseFaceDetailFragment.newInstance(fromPage, fromType, index)

            fragment.setVideoSource(item.templateId, null)
            fragmentAdapter?.addFragment(fragment, title)
        }

        binding.vpTemplateDetail.let { pager ->
            pager.offscreenPageLimit = 3
            pager.adapter = fragmentAdapter
            pager.overScrollMode = View.OVER_SCROLL_NEVER
            pager.setOnPageChangeListener(pageListener)
            pager.currentItem = currentIndex
        }
    }


    /**
     * 初始化事件
     */
    override fun initListener() {
        setSupportActionBar(binding.tbToolbar)
        binding.tbToolbar.setNavigationOnClickListener {
            finish()
        }
        // Branches are tried in order: a detail whose id matches both neighbours goes only to the
        // previous page. Any detail matching neither neighbour is treated as the current page's.
        viewModel.getVideoDetailData().observe(this@FuseFaceDetailActivity) {
            when {
                it.videoTemplateId == previousTemplateId -> {
                    previousDetail = it
                    previousTemplateId = it.videoTemplateId
                    bindPreviousDetail(it)
                    return@observe
                }

                it.videoTemplateId == nextTemplateId -> {
                    nextDetail = it
                    nextTemplateId = it.videoTemplateId
                    bindNextDetail(it)
                    return@observe
                }
            }

            currentDetail = it
            currentTemplateId = it.videoTemplateId
            // currentDetail is assigned before this guard, so it is updated even when the index is
            // out of range.
            if (currentIndex < 0 || currentIndex >= templateItems.size) {
                return@observe
            }
            // Falls back to the app name when the detail has an empty name.
            val toolbarTitle = if (it.name.isEmptyText()) {
                getString(R.string.app_name)
            } else {
                it.name
            }
            setToolbarTitle(toolbarTitle)
            cacheDetail(currentIndex, it)
            val fragment = fragmentAdapter?.getItem(currentIndex)
            if (fragment is FuseFaceDetailFragment && fragment.isAdded && fragment.isViewCreated()) {
                fragment.setVideoSource(currentTemplateId, currentDetail)
            }
            // Same hint handling as in onPageSelected, restarting the 6000 ms timer once the
            // current detail has loaded.
            if (currentIndex < templateItems.size - 1) {
                binding.lavNextTemplate.visibility = View.VISIBLE
                binding.lavNextTemplate.imageAssetsFolder = StringDecoder.decode("", "")
                binding.lavNextTemplate.setAnimation(StringDecoder.decode("", ""))
                binding.lavNextTemplate.repeatCount = ValueAnimator.INFINITE
                autoAdvanceHandler.removeMessages(autoAdvanceMessage)
                autoAdvanceHandler.sendEmptyMessageDelayed(autoAdvanceMessage, 6000)
            } else {
                binding.lavNextTemplate.visibility = View.INVISIBLE
                autoAdvanceHandler.removeMessages(autoAdvanceMessage)
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this@FuseFaceDetailActivity)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards only this request code with RESULT_OK to the current page's fragment; the
        // intent data is not passed on and null is sent instead.
        if (requestCode == 1026 && resultCode == RESULT_OK) {
            fragmentAdapter?.getItem(currentIndex)
                ?.onActivityResult(1026, RESULT_OK, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending hint message so the handler does not touch views after the activity is
        // destroyed.
        autoAdvanceHandler.removeCallbacksAndMessages(null)
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.track(StringDecoder.decode("", ""), it)
        }
    }

    /**
     * Returns 3 for videoType 2 or 3 and 1 otherwise, including for a null detail: videoType 2
     * gives 3, videoType 5 gives 1.
     */
    fun getLayoutType(detail: VideoDetailResponse?): Int {
        if (isSpecialVideoType(detail)) {
            return 3
        }
        return 1
    }

    private fun isSpecialVideoType(detail: VideoDetailResponse?): Boolean {
        return detail?.videoType == 2 || detail?.videoType == 3
    }

    /**
     * Replaces any earlier entry for the same position.
     */
    private fun cacheDetail(position: Int, detail: VideoDetailResponse) {
        detailCache.put(position.toLong(), detail)
    }

    private fun setToolbarTitle(title: String) {
        // The title view is looked up inside the toolbar by an id from another module's resources;
        // if it is not found, the title is silently not set.
        binding.tbToolbar.findViewById<TextView>(com.solvimex.effect.R.id.tv_toolbar_title)?.text = title
    }

    /**
     * Plays the hint configured with infinite repeats, so once started it keeps looping.
     */
    private fun playNextAnimation() {
        binding.lavNextTemplate.playAnimation()
    }
}
