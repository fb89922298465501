/*
 * Shows a tabbed pager of photo-show list pages. newInstance stores the parent container view
 * model and the tab list on the instance. initView copies the tabs into PhotoShowVM, wires up
 * observers and then calls loadTabs; the loaded list builds the pager adapter and the pill-shaped
 * tabs. Events arrive from the parent: a refresh of type 2 reloads the current page, and a pending
 * event with tabId 2 selects a tab when the fragment becomes visible, when the state changes while
 * it is visible, or once the adapter is built. Each tab selection is copied into
 * viewModel.currentIndex and tracked.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPhotoShowBinding
import com.quaronia.finevideo.module.main.specialeffects.vm.PhotoShowVM
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.main.template.PhotoShowListFragment
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import unnamed.AnalyticsTracker
import unnamed.DensityUtils2
import unnamed.SpecialEffectState
import unnamed.StringDecoder
import unnamed.StringUtils2

/**
 * 照片秀 Tab 页 Fragment，Tab 列表由父容器通过 [newInstance] 注入。
 */
class PhotoShowFragment :
    BaseVBFragment<FragmentPhotoShowBinding, PhotoShowVM>() {

    companion object {
        val TAG = StringDecoder.decode("", "")

        fun newInstance(
            parentVM: SpecialEffectContainerVM,
            photoShowTabList: List<PhotoStudioTabItem>,
        ): PhotoShowFragment {
            val fragment = PhotoShowFragment()
            fragment.parentVM = parentVM
            // 保存 tab 列表，创建视图时注入 VM
            fragment.tabItems = photoShowTabList
            return fragment
        }
    }

    private var pagerAdapter: FragmentPagerAdapter? = null
    /** 父容器 VM */
    private var parentVM: SpecialEffectContainerVM? = null
    private var tabItems: List<PhotoStudioTabItem> = emptyList()

    override fun initView(savedInstanceState: Bundle?) {
        // 将 tab 列表注入 VM
        viewModel.tabItems = tabItems

        with(binding) {
            // Opens a dialog anchored at spaceTabLine that lists viewModel.tabNames with the
            // current index marked. Picking an entry selects that TabLayout tab, which fires the
            // selection listener and moves the pager.
            ivMoreTabList.setOnClickListener {
                TabListDialog(requireContext(), object : TabListDialog.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        binding.photoTabLayout.getTabAt(position)?.let { tab ->
                            binding.photoTabLayout.selectTab(tab)
                        }
                    }
                }).show(
                    spaceTabLine,
                    viewModel.tabNames,
                    viewModel.currentIndex
                )
                trackEvent(StringDecoder.decode("", ""))
            }

            // 观察模板列表加载完成事件
            viewModel.tabItemsObservable.observe(this@PhotoShowFragment) { tabItems ->
                this@PhotoShowFragment.onTabListLoaded(tabItems)
            }

            // 观察选中索引变化，同步选中 TabLayout 对应的 Tab
            viewModel.selectedIndexLiveData.observe(this@PhotoShowFragment) { index ->
                photoTabLayout.getTabAt(index)?.let { photoTabLayout.selectTab(it) }
            }

            // 父容器刷新事件
            parentVM?.refreshLiveData?.observe(this@PhotoShowFragment, Observer<Int> { refreshType ->
                // refreshType 为 2 时，重新加载当前页的列表
                if (refreshType == 2) {
                    // currentIndex is checked against the adapter count first. With no adapter the
                    // count is 0 and nothing reloads; with 3 pages, an index of 3 fails the 0..<3
                    // test.
                    val photoAdapter = pagerAdapter
                    val adapterCount = photoAdapter?.count ?: 0
                    if (viewModel.currentIndex in 0..<adapterCount && pagerAdapter?.getItem(viewModel.currentIndex) != null) {
                        (pagerAdapter?.getItem(viewModel.currentIndex) as PhotoShowListFragment).reloadList()
                    }
                }
            })

            // 监听父容器状态事件：页面可见时检查并应用待处理的状态
            parentVM?.stateLiveData?.observe(this@PhotoShowFragment, Observer<SpecialEffectState> {
                // Ignored while hidden, because onFragmentVisible dispatches the pending event
                // later.
                if (!isVisible) return@Observer
                dispatchPendingEvent()
            })
        }

        // 触发加载模板列表
        viewModel.loadTabs()
    }

    override fun onFragmentVisible() {
        // 检查是否有待应用的事件
        dispatchPendingEvent()
    }

    /**
     * 检查父容器 VM 的 pendingEvent，属于当前页面时交给 VM 处理并消费事件。
     */
    private fun dispatchPendingEvent() {
        // Only events with tabId 2 are used here; any other event stays on parentVM for another
        // page. Clearing it after use stops the same selection from repeating on the next
        // visibility or state change.
        val pending = parentVM?.pendingEvent ?: return
        if (pending.tabId == 2) {
            // parentTab 为 2 的事件：交给 VM 选中对应 Tab
            viewModel.selectTab(pending)
            parentVM?.pendingEvent = null
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ) = FragmentPhotoShowBinding.inflate(inflater, parent, false)

    /**
     * 模板列表加载完成，构建 ViewPager 和 TabLayout
     */
    private fun onTabListLoaded(tabItems: List<PhotoStudioTabItem>) {
        // Keeps every page except the current one alive off-screen; for example, 5 tabs give a
        // limit of 4.
        binding.vpPhotoList.offscreenPageLimit = tabItems.size - 1

        pagerAdapter = FragmentPagerAdapter(childFragmentManager).also { adapter ->
            tabItems.forEach { item ->
                if (StringUtils2.isNotEmpty(item.name)) {
                    adapter.addFragment(
                        PhotoShowListFragment.newInstance(item.id, item.name, StringUtils2.isNotEmpty(item.classifyUrl)),
                        item.name
                    )
                }
            }
        }
        binding.vpPhotoList.adapter = pagerAdapter

        setupTabLayout()
        // adapter 初始化完成后，检查是否有待应用的事件
        dispatchPendingEvent()
    }

    // 自定义圆角 Tab 样式
    private fun setupTabLayout() {
        val tabLayout = binding.photoTabLayout
        tabLayout.setupWithViewPager(binding.vpPhotoList)
        // Clearing also removes the listener that setupWithViewPager added to move the pager on
        // tab taps, which is why onTabSelected sets currentItem itself. Swiping the pager still
        // selects tabs.
        tabLayout.clearOnTabSelectedListeners()

        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            val customView = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_template_tab, null) as BLTextView
            customView.text = tab.text
            // The first style depends on whether the tab is already selected: a gradient pill with
            // bold text, or a solid pill with normal text. The listener below applies the same two
            // styles when the selection changes. The radius of 1000 is far larger than the 28dp
            // height, so the ends are fully rounded.
            customView.setTypeface(null, if (tab.isSelected) Typeface.BOLD else Typeface.NORMAL)
            customView.background = if (tab.isSelected) {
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
            tab.customView = customView
            // Sets the height to 28dp, but only when the custom view already has layout params.
            tab.customView?.layoutParams?.apply {
                height = DensityUtils2.dp2px(28, requireContext())
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0 for both the pager and currentIndex.
                binding.vpPhotoList.currentItem = tab?.position ?: 0
                viewModel.currentIndex = tab?.position ?: 0
                tab?.let {
                    // The tab's text becomes the tracking suffix.
                    trackEvent("${it.text}")
                    if (it.customView != null) {
                        val customView = it.customView as BLTextView
                        customView.background = DrawableCreator.Builder()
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
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Tabs without a custom view are left unchanged.
                val customView = (tab?.customView ?: return) as BLTextView
                customView.background = DrawableCreator.Builder()
                    .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                    .setCornersRadius(1000f)
                    .build()
                customView.setTypeface(null, Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun trackEvent(spm: String) {
        // The event name is a decoded prefix followed by the given suffix.
        AnalyticsTracker.trackEvent(StringDecoder.decode("", "") + spm)
    }
}
