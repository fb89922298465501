/*
 * Shows a swipeable pager of AI effect previews: one AIEffectPreviewDetailFragment per item passed
 * in the launch intent, opening at the given position. initData fills the view model from the
 * intent and builds the pager. The page listener then keeps the view model's selectedIndex,
 * selectedItem and trackInfo, and the toolbar title, in step with the visible page. The navigation
 * click and onDestroy read that tracking state for analytics, and onActivityResult forwards
 * results to the selected page's fragment. showGuide plays a one-time swipe hint over the pager.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAiEffectPreviewDetailBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.AIEffectPreviewDetailFragment
import com.quaronia.finevideo.vm.AIEffectPreviewDetailVM
import unnamed.AnalyticsTracker
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UiHelper
import unnamed.UserVipManager

class AIEffectPreviewDetailActivity :
    BaseVBActivity<ActivityAiEffectPreviewDetailBinding, AIEffectPreviewDetailVM>() {

    /**
     * Holds the fragments in item order, so a page index is also an index into viewModel.items.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null

    companion object {
        @JvmField
        val EXTRA_ITEMS = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_START_INDEX = StringDecoder.decode("", "")

        fun start(context: Context, data: ArrayList<AIEffectClassifyInfoItem>, position: Int) {
            val intent = Intent().apply {
                putParcelableArrayListExtra(StringDecoder.decode("", ""), data)
                putExtra(StringDecoder.decode("", ""), position)
                setClass(context, AIEffectPreviewDetailActivity::class.java)
            }
            context.startActivity(intent)
        }
    }


    /**
     * The launch extras must be read before anything else, because the title and the pager both
     * depend on items and selectedIndex. A missing start index defaults to 0.
     */
    override fun initData() {
        UserVipManager.markFirstLaunchDone()

        viewModel.classifyItems = intent.getParcelableArrayListExtra(EXTRA_ITEMS)
        viewModel.selectedIndex = intent.getIntExtra(EXTRA_START_INDEX, 0)
        // With no items the method shows a posted toast and returns before any pager is built, so
        // the screen stays empty.
        if (viewModel.classifyItems.isNullOrEmpty()) {
            binding.root.post {
                ToastHelper.show(getString(R.string.toast_template_error), this)
            }
            return
        }
        viewModel.items = viewModel.classifyItems ?: arrayListOf()
        val selectedPosition = viewModel.selectedIndex
        // The start index is used unchecked, so it must lie within 0 until the item count. For
        // example, 3 items accept 0, 1 or 2, and anything else throws here.
        setToolbarTitle(viewModel.items[selectedPosition].name)
        UiHelper.applyStatusBarOffset(this, binding.tbToolbar, false)
        binding.run {
            val fragmentManager = supportFragmentManager
            pagerAdapter = FragmentPagerAdapter(fragmentManager)
            viewModel.items.forEach {
                val title = it.name
                val childFragment = AIEffectPreviewDetailFragment.newInstance(it)
                pagerAdapter?.addFragment(childFragment, title)
            }
            vpTemplateDetail.apply {
                // Initialize the view pager with the adapter.
                offscreenPageLimit = 3
                adapter = pagerAdapter
                // Set the page change listener to handle viewpager paging events.
                setOnPageChangeListener(mOnPageChangeListener)
                overScrollMode = View.OVER_SCROLL_NEVER
                // Set the current page.
                currentItem = viewModel.selectedIndex
            }
        }
    }

    override fun initListener() {
        binding.run {
            setSupportActionBar(tbToolbar)
            tbToolbar.setNavigationOnClickListener {
                viewModel.run {
                    // Reports the click with the trackInfo of the page last selected through the
                    // page listener.
                    AnalyticsTracker.trackClick(
                        StringDecoder.decode("", ""),
                        VideoEffectTrackInfo.fromTrackInfo(trackInfo),
                        null
                    )
                }
                finish()
            }
        }
    }


    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * Show the guide.
     */
    fun showGuide() {
        val preferenceHelper = PreferenceHelper
        // The hint runs once, because the preference defaults to true and is cleared below. It is
        // also skipped when the selection is out of range or on the last page. For example, with 4
        // items, indices 0 to 2 show it and index 3 returns.
        if (!preferenceHelper.getBoolean(StringDecoder.decode("", ""), true)
            || viewModel.selectedIndex < 0 || viewModel.selectedIndex >= viewModel.items.size - 1
        ) {
            return
        }
        // The flag is cleared before the animation starts, so the hint counts as shown even if it
        // is dismissed early.
        preferenceHelper.putBoolean(StringDecoder.decode("", ""), false)
        binding.run {
            flGuide.visibility = View.VISIBLE
            // Tapping the overlay stops both the pager's guide animation and the overlay
            // animation, then hides it.
            flGuide.setOnClickListener {
                vpTemplateDetail.stopGuideAnimation()
                lavGuide.clearAnimation()
                flGuide.visibility = View.GONE
            }
            lavGuide.apply {
                imageAssetsFolder = StringDecoder.decode("", "")
                setAnimation(StringDecoder.decode("", ""))
                addAnimatorUpdateListener { animation ->
                    if (animation.animatedFraction == 1.0f) {
                        binding.flGuide.visibility = View.GONE
                    }
                }
                playAnimation()
            }
            // The pager's own guide motion starts 175 ms after the overlay animation.
            root.postDelayed({
                vpTemplateDetail.startGuideAnimation()
            }, 175)
        }
    }

    private fun setToolbarTitle(title: String?) {
        val toolbar = binding.tbToolbar.findViewById<TextView>(com.solvimex.effect.R.id.tv_toolbar_title)
        // If the layout has no title view, the title is silently not set.
        toolbar?.let {
            it.text = title
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment of the selected page receives the result, and only while it is added
        // and not detached.
        pagerAdapter?.getItem(viewModel.selectedIndex)?.apply {
            if (isAdded && !isDetached) onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPageEvent()
    }

    private fun stopPageEvent() {
        val currentTrackInfo = AnalyticsTracker.trackInfo
        // Nothing is reported when AnalyticsTracker holds no trackInfo.
        currentTrackInfo?.let {
            AnalyticsTracker.trackEffectEvent(
                StringDecoder.decode("", ""),
                it
            )
        }
    }

    /**
     * Shows a toast once per arrival at the last page when the user drags further. For example,
     * with 3 items, selecting page 2 sets isOnLastPage. The settling onPageScrolled(2, 0f) comes
     * while wasAtLastPage is still false, so it stays silent, and going idle then sets
     * wasAtLastPage. The next drag on page 2 gives onPageScrolled(2, 0f) and shows the toast, and
     * clearing isOnLastPage keeps further drags silent until page 2 is selected again.
     */
    private val mOnPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            private var wasAtLastPage = false
            private var isOnLastPage = false
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (position >= viewModel.items.size - 1 && positionOffset == 0f) {
                    if (isOnLastPage && wasAtLastPage) {
                        ToastHelper.show(
                            StringDecoder.decode("", ""),
                            this@AIEffectPreviewDetailActivity
                        )
                        isOnLastPage = false
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // This is set before the range check, so it follows every selection.
                isOnLastPage = position == viewModel.items.size - 1
                if (position >= 0 && position < viewModel.items.size) {
                    viewModel.selectedIndex = position
                    viewModel.selectedItem = viewModel.items[position]
                    // A missing item or lock type is tracked as 0.
                    val lockType = viewModel.selectedItem?.lockType ?: 0
                    val actionName =
                        if (StringUtils2.isEmpty(viewModel.selectedItem?.name)) {
                            viewModel.actionName + "-" + viewModel.selectedItem?.name
                        } else {
                            viewModel.actionName
                        }
                    val resourceName = viewModel.selectedItem?.name ?: ""
                    // Rebuilt on every selection, so the navigation click and onDestroy report the
                    // page now shown.
                    viewModel.trackInfo = AIEffectTrackInfo(
                        lockType, actionName, viewModel.actionName,
                        resourceName
                    )
                    setToolbarTitle(resourceName)

                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Updated only once scrolling has stopped, which is what holds back the toast
                    // during the swipe that lands on the last page.
                    wasAtLastPage = (viewModel.selectedIndex == viewModel.items.size - 1)
                }
            }
        }
}
