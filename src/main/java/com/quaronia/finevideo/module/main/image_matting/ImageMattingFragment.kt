/*
 * Shows a pager of image-matting list pages, one per named tab item, under a tab strip where the
 * selected tab gets a gradient pill and bold text and the others a solid pill with normal text.
 * Tab items arrive through viewModel.tabItemsLiveData, which calls setupPages; that builds the
 * adapter, attaches it to the pager and only then styles the tabs. A tab can be chosen by touch,
 * from TabListDialog via onItemClick, or by a MainVM event passed through viewModel.selectTab to
 * selectedIndexLiveData. Each of these ends in onTabSelected, which writes the index back into the
 * view model, and pull-to-refresh reloads only the page at that index.
 */
package com.quaronia.finevideo.module.main.image_matting

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentImageMattingBinding
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingVM
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import unnamed.AnalyticsTracker
import unnamed.ChannelConfig
import unnamed.DensityUtils2
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager

class ImageMattingFragment : BaseVBFragment<FragmentImageMattingBinding, ImageMattingVM>(),
    View.OnClickListener, TabListDialog.OnItemClickListener {
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Lazy, so the dialog is built on first use, once the fragment is attached and requireContext
     * can succeed; this fragment receives its item clicks.
     */
    val tabListDialog by lazy {
        TabListDialog(requireContext(), this)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentImageMattingBinding {
        return FragmentImageMattingBinding.inflate(inflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        observeMainVM()
        binding.run {
            // Starting visibility of the upgrade banner; the subscription check further down can
            // override it.
            lavUpdateVip.isVisible =
                !ChannelConfig.isEligibleChannel() && !UserVipManager.isVipActive()
            lavUpdateVip.setOnClickListener(this@ImageMattingFragment)
            ivBtnMine.setOnClickListener(this@ImageMattingFragment)
            ivMoreTabList.setOnClickListener(this@ImageMattingFragment)
            // Pull-to-refresh only, with no load-more; the listener hands the work to the page
            // currently shown.
            refreshLayout.setEnableRefresh(true)
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setOnRefreshListener {
                refreshCurrentList()
            }
        }

        // Each emission rebuilds every page and the adapter, then clears the view model's loading
        // flag.
        viewModel.tabItemsLiveData.observe(this) {
            setupPages(it)
            viewModel.loading = false
        }
        // getTabAt returns null for an index outside the current tabs, so such an index is ignored
        // instead of throwing.
        viewModel.selectedIndexLiveData.observe(this) {
            binding.tabLayout.getTabAt(it)?.let { it1 -> binding.tabLayout.selectTab(it1) }
        }

        // Without a new-user subscription the banner stays hidden whatever the check above
        // decided; otherwise it follows the VIP live data, and its animation is stopped once VIP
        // becomes true.
        if (!UserVipManager.isNewUserSubscribed()) {
            binding.lavUpdateVip.isVisible = false
        } else {
            UserVipManager.getVipLiveData().observe(this) {
                if (it) {
                    binding.lavUpdateVip.cancelAnimation()
                }
                binding.lavUpdateVip.isVisible = !it
            }
        }
        AnalyticsTracker.trackPageShow(StringDecoder.decode("", ""))
    }

    fun refreshCurrentList() {
        // Returns quietly until the first tab list has created an adapter. The cast holds because
        // setupPages adds only ImageMattingListFragment pages.
        val item = pagerAdapter?.getItem(viewModel.selectedIndex) ?: return
        (item as ImageMattingListFragment).refreshData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lav_update_vip -> {
                VipActivity.start(
                    requireActivity(),
                    null,
                    1009,
                    sourceFlag = StringDecoder.decode("", "")
                )
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackVideoEffect(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        it
                    )
                }
                AnalyticsTracker.trackClick(StringDecoder.decode("", ""))
            }
            R.id.iv_more_tab_list -> {
                // The dialog is anchored under spaceTabLine and receives the tab names plus the
                // current index to mark.
                tabListDialog.show(
                    binding.spaceTabLine,
                    viewModel.tabNames,
                    viewModel.selectedIndex
                )
                AnalyticsTracker.trackClick(StringDecoder.decode("", ""))
            }
            binding.ivBtnMine.id -> {
                Intent().apply {
                    val activity = hostActivity()
                    setClass(activity, MineActivity::class.java)
                    activity.startActivity(this)
                }
            }
        }
    }

    fun setupTabLayout() {
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so custom views
        // must be applied after it. Clearing the listeners also removes the pager-sync listener it
        // adds, which is why onTabSelected sets the pager's current item itself.
        binding.tabLayout.setupWithViewPager(binding.vpVideoList)
        binding.tabLayout.clearOnTabSelectedListeners()
        for (index in 0 until binding.tabLayout.tabCount) {
            binding.tabLayout.getTabAt(index)?.let {
                // The first style follows each tab's selection at this moment, so right after
                // setup the selected tab starts bold with the gradient.
                val typeface = if (it.isSelected) Typeface.BOLD else Typeface.NORMAL
                it.customView = (LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_template_tab, null) as BLTextView).apply {
                    text = it.text
                    setTypeface(null, typeface)
                    background = if (it.isSelected) {
                        // A radius of 1000 is far larger than the 28dp tab height, so the drawable
                        // rounds the ends into a full pill.
                        DrawableCreator.Builder()
                            .setGradientAngle(0)
                            .setGradientColor(
                                Color.parseColor(StringDecoder.decode("", "")),
                                Color.parseColor(StringDecoder.decode("", ""))
                            )
                            .setCornersRadius(1000f)
                            .build()
                    } else {
                        DrawableCreator.Builder()
                            .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                            .setCornersRadius(1000f)
                            .build()
                    }
                }
                // The safe calls skip the resize if the custom view has no layout params.
                it.customView?.layoutParams?.height = DensityUtils2.dp2px(28, requireContext())
            }
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0.
                binding.vpVideoList.currentItem = tab?.position ?: 0
                tab?.run {
                    viewModel.selectedIndex = position
                    // Logs the visible text of the tab as the event name.
                    viewModel.logEvent(event = text.toString())
                    // A tab without a custom view keeps its default look; the return happens only
                    // after the index has been stored and logged.
                    val customView = tab.customView
                        ?: return
                    (customView as BLTextView).background =
                        DrawableCreator.Builder()
                            .setGradientAngle(0)
                            .setGradientColor(
                                Color.parseColor(StringDecoder.decode("", "")),
                                Color.parseColor(StringDecoder.decode("", ""))
                            )
                            .setCornersRadius(1000f)
                            .build()
                    customView.setTypeface(null, Typeface.BOLD)
                }

            }

            // Restores the same solid pill and normal weight that setupTabLayout gives unselected
            // tabs.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.run {
                    val customView = tab.customView
                        ?: return
                    (customView as BLTextView).background = DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build()
                    customView.setTypeface(null, Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        });
    }

    fun setupPages(tabItems: List<ImageMattingTabItem>) {
        // Keeps every other page alive; with 5 tabs the limit is 4, so switching tabs never
        // rebuilds a list page.
        binding.vpVideoList.offscreenPageLimit = tabItems.size - 1
        pagerAdapter = FragmentPagerAdapter(childFragmentManager).also { pageAdapter ->
            tabItems.forEachIndexed { index, item ->
                if (StringUtils2.isNotEmpty(item.name)) {
                    pageAdapter.addFragment(
                        ImageMattingListFragment.newInstance(item.id, item.name, index),
                        item.name
                    )
                }
            }
        }
        // The adapter must be set before setupTabLayout, because the tabs are created from its
        // pages.
        binding.vpVideoList.adapter = pagerAdapter
        setupTabLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun finishRefresh() {
        binding.refreshLayout.finishRefresh()
    }

    fun observeMainVM() {
        activityViewModel(MainVM::class.java).apply {
            eventLiveData.observe(this@ImageMattingFragment) {
                // Only events whose targetId is 14 are handled here; all others are ignored.
                if (it.targetId != 14)
                    return@observe
                viewModel.selectTab(it)
            }
        }
    }

    override fun onItemClick(index: Int) {
        // Selecting the tab runs onTabSelected, which moves the pager and stores the index.
        binding.tabLayout.getTabAt(index)?.select()
    }


    companion object {
        /**
         * The fragment is created with an empty arguments bundle.
         */
        fun newInstance(): ImageMattingFragment {
            val args = Bundle()
            val fragment = ImageMattingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
