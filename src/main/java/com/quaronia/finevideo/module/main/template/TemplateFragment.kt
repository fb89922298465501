/*
 * Shows two fixed parent tabs, each with its own set of child pages in one shared ViewPager under
 * a child TabLayout. The view model publishes tab lists through LiveData. Each list builds a fresh
 * pager adapter, caches it in a field, installs it in the pager and rebuilds the child tabs as
 * custom pill views. Selecting a parent tab stores its position, then either swaps the cached
 * adapter back in or asks the view model to load that list. Pull-to-refresh reloads the current
 * parent tab, and a VIP upgrade button follows the VIP status.
 */
package com.quaronia.finevideo.module.main.template

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentTemplateBinding
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.vm.TemplateVM
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.blankj.utilcode.util.ResourceUtils
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import io.reactivex.disposables.CompositeDisposable
import unnamed.AnalyticsTracker as AnalyticsTracker2
import unnamed.ChannelConfig
import unnamed.DensityUtils2
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager

/**
 * 模板主页
 * 切换父Tab时重新将子[TabLayout]与ViewPager关联起来
 */
class TemplateFragment :
    BaseVBFragment<FragmentTemplateBinding, TemplateVM>(),
    View.OnClickListener {

    /**
     * Index of the current parent tab. onRefresh reads it to pick the list to reload, and only the
     * parent tab selection listener changes it.
     */
    private var selectedTabPosition = TAB_PLAY_WAY

    /**
     * The tab indices match the order in which setupParentTabs adds the two parent tabs.
     */
    companion object {
        const val TAB_PLAY_WAY = 0
        const val TAB_PHOTO_STUDIO = 1
        @JvmField
        val PLAY_WAY_TAB_TEXT = StringDecoder.decode(
            "",
            ""
        )
        /**
         * Label put on the second parent tab while setupParentTabs builds its views.
         */
        @JvmField
        val PHOTO_STUDIO_TAB_TEXT = StringDecoder.decode(
            "",
            ""
        )

        /**
         * The argument bundle is empty, so no values are passed in.
         */
        fun newInstance(): TemplateFragment {
            val args = Bundle()
            val fragment = TemplateFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * One adapter is cached per parent tab, so switching back reuses its pages instead of
     * reloading. Each stays null until its list has arrived once, and each new list replaces it.
     */
    private var faceAdapter: FragmentPagerAdapter? = null
    private var photoStudioAdapter: FragmentPagerAdapter? = null
    private val disposables = CompositeDisposable()

    /**
     * Inflates without a parent, so no container layout params are applied to the root view.
     */
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTemplateBinding = FragmentTemplateBinding.inflate(inflater)

    /**
     * The parent tabs are created before the observers attach, so selectTabs can find them. Only
     * the play-way list is requested here; the photo-studio list is requested when its tab is
     * first selected.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The upgrade button starts hidden when the channel qualifies or VIP is already active.
        // Later status changes arrive through onVipStatusChanged.
        binding.lavUpdateVip.visibility =
            if (ChannelConfig.isEligibleChannel() || UserVipManager.isVipActive()) View.GONE else View.VISIBLE
        binding.lavUpdateVip.setOnClickListener(this)
        // Only pull-down refresh is used; this screen does not handle loading more items.
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
        setupParentTabs()
        // Each emitted list rebuilds its adapter and child tabs from scratch.
        viewModel.faceTabs.observe(this) { setupFaceTabs(it) }
        viewModel.photoStudioTabs.observe(this) { setupPhotoStudioTabs(it) }
        viewModel.selectedTabs.observe(this) { selectTabs(it) }
        UserVipManager.getVipLiveData().observe(this) { onVipStatusChanged(it) }
        viewModel.loadFaceTabs()
    }

    /**
     * Reloads only the list of the parent tab now shown. The spinner stops when the new list
     * reaches setupFaceTabs or setupPhotoStudioTabs.
     */
    private fun onRefresh() {
        when (selectedTabPosition) {
            TAB_PLAY_WAY -> viewModel.reloadFaceTabs(true)
            TAB_PHOTO_STUDIO -> viewModel.reloadPhotoStudioTabs(true)
        }
    }

    /**
     * The pair holds the parent tab index first and the child tab index second, and -1 means the
     * child selection is left alone. For example, (1, 2) while on tab 0 selects parent tab 1
     * first, then child tab 2 of whatever child tabs exist at that moment. An index with no tab
     * gives null from getTabAt and is ignored.
     */
    private fun selectTabs(pair: Pair<Int, Int>) {
        EventTracker.track(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // The parent tab is selected only when it differs from the current one, so the listener
        // that swaps adapters runs only on a real change.
        if (selectedTabPosition != pair.first) {
            binding.parentTabLayout.getTabAt(pair.first)?.select()
        }
        if (pair.second != -1) {
            binding.childTabLayout.getTabAt(pair.second)?.select()
        }
    }

    /**
     * For VIP users the upgrade animation is stopped before the button is hidden. For other users
     * only the visibility is restored.
     */
    private fun onVipStatusChanged(isVip: Boolean) {
        binding.lavUpdateVip.run {
            if (isVip) {
                cancelAnimation()
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /** 设置顶部两个Tab  数据写死 */
    private fun setupParentTabs() {
        // Two tabs are added and the first is selected. The listener is attached afterwards, so
        // that first selection does not reach switchToTab; initView loads the play-way list
        // itself.
        binding.parentTabLayout.apply {
            addTab(newTab(), 0, true)
            addTab(newTab(), 1, false)
            for (i in 0 until tabCount) {
                getTabAt(i)?.apply {
                    // Tab 0 is 80dp wide and tab 1 is 103dp wide, and both are 34dp tall.
                    view.layoutParams.width = if (this.position == TAB_PLAY_WAY) {
                        DensityUtils2.dpToPx(80, requireContext())
                    } else {
                        DensityUtils2.dpToPx(103, requireContext())
                    }
                    view.layoutParams.height = DensityUtils2.dpToPx(34, requireContext())
                    // Walks the tab view's children so the image child fills the whole tab and the
                    // label keeps the tab height.
                    for (j in 0 until view.childCount) {
                        if (view.getChildAt(j) is AppCompatImageView) {
                            val iv = view.getChildAt(j) as AppCompatImageView
                            iv.layoutParams.width = view.layoutParams.width
                            iv.layoutParams.height = view.layoutParams.height
                            iv.adjustViewBounds = true
                        }
                        if (view.getChildAt(j) is AppCompatTextView) {
                            val textView = view.getChildAt(j) as AppCompatTextView
                            textView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            textView.layoutParams.height = view.layoutParams.height
                            if (i == TAB_PHOTO_STUDIO) {
                                setText(PHOTO_STUDIO_TAB_TEXT)
                            }
                            // Pushes the label text 11dp down from the top of the 34dp tab.
                            textView.setPadding(0, DensityUtils2.dpToPx(11, requireContext()), 0, 0)
                        }

                        // Tab 0 starts with the selected play-way image because it starts
                        // selected. Tab 1 starts with only its text label.
                        if (i == TAB_PLAY_WAY) {
                            setIcon(
                                ResourceUtils.getDrawable(R.mipmap.ic_fragment_template_ai_playway_tab_selected)
                            )
                        } else {
                            setText(PHOTO_STUDIO_TAB_TEXT)
                        }
                    }
                }
            }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Stored before switchToTab, so a later refresh reloads this tab's list. A
                    // null tab falls back to tab 0.
                    this@TemplateFragment.selectedTabPosition = tab?.position ?: 0
                    switchToTab(selectedTabPosition)
                    tab?.apply {
                        setCurrentTabName(
                            if (position == TAB_PLAY_WAY) {
                                StringDecoder.decode(
                                    "",
                                    ""
                                )
                            } else {
                                StringDecoder.decode(
                                    "",
                                    ""
                                )
                            }
                        )
                        // Text is cleared so a selected parent tab shows only its image.
                        // onTabUnselected does the reverse: it drops the icon and restores a text
                        // label.
                        text = ""
                        icon = ResourceUtils
                            .getDrawable(
                                if (position == TAB_PLAY_WAY) {
                                    R.mipmap.ic_fragment_template_ai_playway_tab_selected
                                } else {
                                    R.mipmap.ic_fragment_template_ai_photo_studio_tab_selected
                                }
                            )
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        icon = null
                        text = if (position == TAB_PLAY_WAY) {
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        } else {
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
    }

    /**
     * Only the upgrade button is handled. It opens the VIP screen with 1009 and a source flag,
     * then records analytics events.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lav_update_vip -> {
                VipActivity.Launcher.start(
                    requireActivity(),
                    null,
                    1009,
                    sourceFlag = StringDecoder.decode(
                        "",
                        ""
                    )
                )
                // 点击了VIP会员，打下对应事件点
                AnalyticsTracker2.getTrackInfo()?.run {
                    // The entry event is sent only when getTrackInfo returns non-null, and that
                    // info is passed along. The plain event after it is sent either way.
                    AnalyticsTracker2.trackVipEntry(
                        StringDecoder.decode(
                            "",
                            ""
                        ),
                        StringDecoder.decode(
                            "",
                            ""
                        ),
                        this
                    )
                }
                AnalyticsTracker2.trackEvent(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
            }
        }
    }



    /**
     * Clears the subscriptions held in the composite when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Builds a new adapter each time a list arrives and replaces the cached one. Entries with an
     * empty name are skipped, so the page count can be lower than the list size.
     * offscreenPageLimit comes from the list size, so a list of 5 keeps up to 4 neighbouring pages
     * alive.
     */
    private fun setupPhotoStudioTabs(list: List<PhotoStudioTabItem>) {
        // Stops the refresh spinner whether the list came from the first load or from a refresh.
        binding.refreshLayout.finishRefresh()
        binding.vpVideoList.offscreenPageLimit = list.size - 1
        photoStudioAdapter = FragmentPagerAdapter(childFragmentManager)
        list.forEach { icon ->
            if (StringUtils2.isNotEmpty(icon.name)) {
                photoStudioAdapter?.addFragment(
                    PhotoShowListFragment.newInstance(
                        icon.id, icon.name
                    ),
                    icon.name
                )
            }
        }
        binding.vpVideoList.adapter = photoStudioAdapter
        // Child tabs are rebuilt after the adapter is set, because setupWithViewPager creates one
        // tab for each page of the current adapter.
        setupChildTabs()
    }

    /**
     * Does the same as setupPhotoStudioTabs for the play-way tab, with list pages keyed by action
     * type and classification id.
     */
    private fun setupFaceTabs(tabs: List<FaceIcon>) {
        binding.refreshLayout.finishRefresh()
        binding.vpVideoList.offscreenPageLimit = tabs.size - 1
        faceAdapter = FragmentPagerAdapter(childFragmentManager)

        tabs.forEach { it ->
            if (!StringUtils2.isNotEmpty(it.name)) return@forEach
            faceAdapter?.addFragment(
                TemplateListFragment.newInstance(
                    actionType = it.actionType, classifyId = it.id
                ), it.name
            )
        }
        binding.vpVideoList.adapter = faceAdapter
        setupChildTabs()
    }

    /**
     * Links the child tabs to the pager, which recreates them from the current adapter. Each tab's
     * view is then replaced by an inflated pill styled by selection state: gradient and bold when
     * selected, solid and normal otherwise. Listeners are added again so tab clicks change the
     * page and the styling. The method ends by telling the view model that the child tabs are
     * ready.
     */
    private fun setupChildTabs() {
        binding.childTabLayout.apply {
            setupWithViewPager(binding.vpVideoList)
            // 清掉之前残留的监听事件
            clearOnTabSelectedListeners()
            for (i in 0 until tabCount) {
                getTabAt(i)?.apply tab@{
                    customView = (LayoutInflater.from(requireContext())
                        .inflate(
                            R.layout.layout_template_tab, null
                        ) as BLTextView)
                        .apply {
                            // The label comes from the tab text, which setupWithViewPager fills
                            // from the adapter's page titles.
                            text = this@tab.text
                            this.setTypeface(
                                null,
                                if (this@tab.isSelected) {
                                    Typeface.BOLD
                                } else {
                                    Typeface.NORMAL
                                }
                            )
                            // A corner radius far larger than the view height rounds both ends
                            // into a full pill.
                            background = if (this@tab.isSelected) {
                                DrawableCreator.Builder()
                                    .setGradientAngle(0)
                                    .setGradientColor(
                                        Color.parseColor(
                                            StringDecoder.decode(
                                                "",
                                                ""
                                            )
                                        ),
                                        Color.parseColor(
                                            StringDecoder.decode(
                                                "",
                                                ""
                                            )
                                        )
                                    )
                                    .setCornersRadius(1000F)
                                    .build()
                            } else {
                                DrawableCreator.Builder()
                                    .setSolidColor(Color.parseColor(
                                        StringDecoder.decode(
                                        "",
                                        ""
                                    )))
                                    .setCornersRadius(1000F)
                                    .build()
                            }
                        }
                    // Sets the pill height to 28dp; if the view has no layout params yet, nothing
                    // changes.
                    customView?.layoutParams?.apply {
                        height = DensityUtils2.dpToPx(28, requireContext())
                    }
                }
            }

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Needed because clearing the listeners removed the pager link. A null tab
                    // goes to page 0.
                    binding.vpVideoList.currentItem = tab?.position ?: 0
                    tab?.apply {
                        setCurrentTabName(text.toString())
                        // This return happens after the page switch and the analytics event, so a
                        // tab without a custom view only skips the restyling.
                        if (customView == null) return
                        (customView as BLTextView).apply {
                            background = DrawableCreator.Builder()
                                .setGradientAngle(0)
                                .setGradientColor(
                                    Color.parseColor(
                                        StringDecoder.decode(
                                            "",
                                            ""
                                        )
                                    ),
                                    Color.parseColor(
                                        StringDecoder.decode(
                                            "",
                                            ""
                                        )
                                    )
                                )
                                .setCornersRadius(1000F)
                                .build()
                            setTypeface(null, Typeface.BOLD)
                        }
                    }
                }

                // Restores the solid, normal-weight style of an unselected pill; a tab without a
                // custom view is left as it is.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        if (customView == null) return
                        (customView as BLTextView).apply {
                            background = DrawableCreator.Builder()
                                .setSolidColor(Color.parseColor(
                                        StringDecoder.decode(
                                            "",
                                            ""
                                        )
                                    ))
                                .setCornersRadius(1000F)
                                .build()
                            setTypeface(null, Typeface.NORMAL)
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
        viewModel.notifyChildTabsReady()
    }

    /**
     * If this parent tab's list was loaded before, the cached adapter is put back and the child
     * tabs are rebuilt. Otherwise the list is requested, and the observer in initView builds the
     * adapter and tabs when it arrives; until then the pager keeps the previous adapter.
     */
    private fun switchToTab(position: Int) {
        when (position) {
            TAB_PLAY_WAY -> {
                if (faceAdapter != null) {
                    binding.vpVideoList.adapter = faceAdapter
                    setupChildTabs()
                } else {
                    viewModel.loadFaceTabs()
                }
            }

            TAB_PHOTO_STUDIO -> {
                if (photoStudioAdapter != null) {
                    binding.vpVideoList.adapter = photoStudioAdapter
                    setupChildTabs()
                } else {
                    viewModel.loadPhotoStudioTabs()
                }
            }
        }
    }


    /**
     * Sends one analytics event whose name is a fixed prefix joined with the tab name. Both parent
     * and child tab selections use it.
     */
    private fun setCurrentTabName(name: String) {
        AnalyticsTracker2.trackEvent(
            StringDecoder.decode(
                "",
                ""
            ) + name
        )
    }

}
