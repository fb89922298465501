/*
 * Shows a tabbed pager of effect lists inside a parent container screen, with one page for each
 * icon entry that has a name. The icon list given to newInstance is copied onto the child view
 * model, which loads icons and publishes them. Each time it publishes, the pager adapter is
 * rebuilt and the tabs are restyled. A tab click moves the pager and records the view model's
 * current index, while the selected-index stream and the tab-list dialog pick tabs from code. The
 * parent view model sends refresh requests and holds a pending event, which this fragment takes
 * only when it targets tab id 3.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPlayWayShowBinding
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectChildVM
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.main.template.TemplateListFragment
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import unnamed.AnalyticsTracker
import unnamed.DensityUtils2
import unnamed.StringDecoder
import unnamed.StringUtils2

class PlayWayShowFragment : BaseVBFragment<FragmentPlayWayShowBinding, SpecialEffectChildVM>() {

    companion object {
        private val TAG = StringDecoder.decode("", "")

        /**
         * Both values go into plain fields, so they have to be set through this factory before
         * initView runs.
         */
        fun newInstance(parentVM: SpecialEffectContainerVM, playWayTabList: List<FaceIcon>): PlayWayShowFragment =
            PlayWayShowFragment().apply {
                this.parentVM = parentVM
                this.playWayTabList = playWayTabList
            }
    }

    private var pagerAdapter: FragmentPagerAdapter? = null
    private var parentVM: SpecialEffectContainerVM? = null
    /**
     * Holds views looked up by id. findViewById fills it lazily and onDestroyView empties it, so
     * no view from a destroyed layout is handed out.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var playWayTabList: List<FaceIcon> = emptyList()

    override fun initView(savedInstanceState: Bundle?) {
        // Handed to the view model before any observer is registered and before loadFaceIcons is
        // called at the end of initView.
        viewModel.faceIcons = playWayTabList
        binding.ivMoreTabList.setOnClickListener {
            // The dialog lists the names under spaceTabLine and marks currentIndex. A picked index
            // selects the matching tab, which fires onTabSelected and so moves the pager. An index
            // with no tab is ignored.
            TabListDialog(requireContext(), object : TabListDialog.OnItemClickListener {
                override fun onItemClick(index: Int) {
                    val newTab = binding.playWayTabLayout.getTabAt(index)
                    if (newTab != null) {
                        binding.playWayTabLayout.selectTab(newTab)
                    }
                }
            }).show(binding.spaceTabLine, viewModel.faceIconNames, viewModel.currentIndex)
            trackEvent(StringDecoder.decode("", ""))
        }
        viewModel.faceIconsObservable.observe(this) { faceIcons ->
            //设置fragment
            binding.vpPlayWayList.offscreenPageLimit = faceIcons.size - 1
            // A fresh adapter is built on every emission, so pages and tabs are replaced as a
            // whole rather than updated.
            pagerAdapter = FragmentPagerAdapter(childFragmentManager)
            faceIcons.forEach {
                // Entries with an empty name get no page and no tab.
                if (!StringUtils2.isEmpty(it.name)) {
                    // Action type 14 gets a video list keyed by icon id and type, with refresh and
                    // paging turned off. Every other action type gets a template list built from
                    // the action type and id.
                    if (it.actionType == 14) {
                        pagerAdapter?.addFragment(
                            VideoListFragment.newInstance(
                                id = -1,
                                icon = it.id,
                                type = it.type,
                                title = it.name,
                                enableRefresh = false,
                                enableLoadMore = false
                            ),
                            it.name
                        )
                    } else {
                        pagerAdapter?.addFragment(
                            TemplateListFragment.newInstance(it.actionType, it.id),
                            it.name
                        )
                    }
                }
            }
            binding.vpPlayWayList.adapter = pagerAdapter
            // Runs after the adapter is attached because setupWithViewPager creates the tabs from
            // the adapter's titles.
            setupTabLayout()
            // Consumed after the pages exist, so the selection it triggers has a tab to land on.
            consumePendingEvent()
        }


        // Selects a tab from code. An index with no matching tab is ignored.
        viewModel.selectedIndexLiveData.observe(this@PlayWayShowFragment) {
            val newTab = binding.playWayTabLayout.getTabAt(it)
            if (newTab != null) {
                binding.playWayTabLayout.selectTab(newTab)
            }
        }
        // 父页面发出 3 时刷新当前子页面
        parentVM?.refreshLiveData?.observe(this) { position ->
            if (position == 3) {
                // Only the page at currentIndex is refreshed, and only while that index is inside
                // the adapter's count. For example, with 4 pages an index of 4 is dropped.
                val count = pagerAdapter?.count ?: 0
                if (viewModel.currentIndex in 0 until count) {
                    pagerAdapter?.getItem(viewModel.currentIndex)?.let { fragment ->
                        if (fragment is VideoListFragment) {
                            fragment.refresh()
                        } else if (fragment is TemplateListFragment) {
                            fragment.reloadData()
                        }
                    }
                }
            }
        }
        parentVM?.stateLiveData?.observe(this) {
            // State changes are ignored while the fragment is hidden. onFragmentVisible picks up
            // the event later.
            if (!isVisible) return@observe
            consumePendingEvent()
        }
        viewModel.loadFaceIcons()
    }

    /**
     * The parent holds one pending event. Only an event with tabId 3 is passed to the view model
     * and then cleared, so it is applied once. Events for other tab ids are left in place.
     */
    fun consumePendingEvent() {
        val oldIn = parentVM?.pendingEvent
        if (oldIn != null && oldIn.tabId == 3) {
            viewModel.selectTab(oldIn)
            parentVM?.pendingEvent = null
        }
    }


    private fun setupTabLayout() {
        binding.playWayTabLayout.let { tabLayout ->
            tabLayout.setupWithViewPager(binding.vpPlayWayList)
            // Removes every selected listener, including the one setupWithViewPager registers and
            // any left from an earlier rebuild. After this, only the listener added below drives
            // page changes.
            tabLayout.clearOnTabSelectedListeners()
            var i = 0
            while (i < tabLayout.tabCount) {
                tabLayout.getTabAt(i)?.let {
                    val inflater = LayoutInflater.from(requireContext())
                    // Each tab gets an inflated pill-shaped text view. Its bold or normal face and
                    // its gradient or solid background match the tab's selection state at setup
                    // time. The 1000 corner radius fully rounds the ends.
                    it.customView =
                        (inflater.inflate(R.layout.layout_template_tab, null) as BLTextView).apply {
                            text = it.text
                            setTypeface(
                                null, if (it.isSelected) {
                                    Typeface.BOLD
                                } else {
                                    Typeface.NORMAL
                                }
                            )
                            background = if (it.isSelected) {
                                DrawableCreator.Builder().setGradientAngle(0)
                                    .setGradientColor(
                                        Color.parseColor(StringDecoder.decode("", "")),
                                        Color.parseColor(StringDecoder.decode("", ""))
                                    ).setCornersRadius(1000F).build()
                            } else {
                                DrawableCreator.Builder()
                                    .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                                    .setCornersRadius(1000F).build()
                            }
                        }
                    // Sets the 28dp height only when the custom view already has layout params.
                    it.customView?.layoutParams?.height = DensityUtils2.dp2px(28, requireContext())
                }
                i += 1
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The pager and the view model's index both follow the tab. A null tab falls
                    // back to position 0.
                    binding.vpPlayWayList.setCurrentItem(tab?.position ?: 0)
                    viewModel.currentIndex = tab?.position ?: 0
                    //选中显示背景
                    tab?.let {
                        // The tab's text is appended to the fixed event prefix in trackEvent.
                        trackEvent("${it.text}")
                        it.customView?.let {
                            (it as BLTextView).let { textView ->
                                textView.background = DrawableCreator.Builder().setGradientAngle(0)
                                    .setGradientColor(
                                        Color.parseColor(StringDecoder.decode("", "")),
                                        Color.parseColor(StringDecoder.decode("", ""))
                                    ).setCornersRadius(1000F).build()
                                textView.setTypeface(null, Typeface.BOLD)
                            }
                        }
                    }
                }

                // Restores the same unselected look that setupTabLayout gives tabs that are not
                // selected.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    //未选中恢复默认背景
                    tab?.let {
                        it.customView?.let {
                            (it as BLTextView).let { textView ->
                                textView.background = DrawableCreator.Builder()
                                    .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                                    .setCornersRadius(1000F).build()
                                textView.setTypeface(null, Typeface.NORMAL)
                            }
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
        }
    }

    fun clearViewCache() {
        viewCache.clear() // 清空缓存
    }

    fun findViewById(id: Int): View? {
        // Returns the cached view if there is one. Otherwise it searches the current view tree and
        // caches a hit. It returns null when the view is gone or the id is not found, and misses
        // are not cached.
        return viewCache[id] ?: (
                view?.findViewById<View>(id)?.also {
                    viewCache[id] = it // 缓存找到的视图
                }
                )
    }

    /**
     * Applies any pending event that arrived while the fragment was hidden.
     */
    override fun onFragmentVisible() {
        consumePendingEvent()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPlayWayShowBinding {
        // Passes false for attachToParent because the fragment machinery adds the root view
        // itself.
        return FragmentPlayWayShowBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache() // 清除缓存
    }

    private fun trackEvent(eventTabName: String) {
        // The event name is a fixed prefix followed by the given tab name.
        AnalyticsTracker.trackEvent(StringDecoder.decode("", "") + eventTabName)
    }

}
