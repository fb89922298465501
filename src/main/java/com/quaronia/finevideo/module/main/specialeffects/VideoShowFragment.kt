/*
 * Shows a special-effects screen as a tabbed pager of video categories, with one VideoListFragment
 * per named category. initView passes the preloaded response to VideoShowVM and then reacts to its
 * LiveData. videoShowLiveData builds the pager and its pill-shaped tabs, and selectedIndexLiveData
 * moves to a tab and may post a one-time guide position on the event bus. containerVM supplies
 * refresh requests, state changes and a pending effect, which consumePendingEffect hands to the
 * view model. Build the fragment through create before it is added, because initView reads
 * containerVM and videoShowData and skips the container observers when containerVM is null.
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
import com.quaronia.finevideo.databinding.FragmentVideoShowBinding
import com.quaronia.finevideo.module.main.image_matting.bean.SingTabGuidePosition
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.main.specialeffects.vm.VideoShowVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import unnamed.DensityUtils2
import unnamed.Event
import unnamed.EventBus
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper

class VideoShowFragment : BaseVBFragment<FragmentVideoShowBinding, VideoShowVM>() {
    /**
     * Stays null until the first non-empty category list arrives, and is replaced on each later
     * non-empty emission.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Set only by create, and every use is a null-safe call.
     */
    private var containerVM: SpecialEffectContainerVM? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Set before any observer is registered and before getVideoShowList runs at the end of
        // this method.
        viewModel.response = videoShowData
        // Choosing a dialog item selects the matching tab, which runs onTabSelected below, and
        // that moves the pager and updates currentIndex.
        binding.ivMoreTabList.setOnClickListener { view ->
            TabListDialog(requireContext(), object : TabListDialog.OnItemClickListener {
                override fun onItemClick(index: Int) {
                    binding.videoTabLayout.getTabAt(index)?.let {
                        binding.videoTabLayout.selectTab(it)
                    }
                }
            }).show(binding.spaceTabLine, viewModel.classNames, viewModel.currentIndex)
            showToast(StringDecoder.decode("", ""))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        viewModel.videoShowLiveData.observe(this, Observer {
            val classifyList = it?.classifyList
            if (!classifyList.isNullOrEmpty()) {
                // Keeps every page alive: with 5 categories the limit is 4, so all five fragments
                // stay created.
                binding.vpVideoList.offscreenPageLimit = classifyList.size - 1
                pagerAdapter = FragmentPagerAdapter(childFragmentManager)
                // Entries with an empty name are skipped, so a page position can differ from the
                // list index passed to newInstance. For example, if entry 1 is unnamed, entry 2
                // becomes page 1 but receives index 2.
                classifyList.forEachIndexed { index, classifyListBean ->
                    if (StringUtils2.isNotEmpty(classifyListBean.name)) {
                        // A category loads from the network only when it has a classifyUrl.
                        val useNetData = StringUtils2.isNotEmpty(classifyListBean.classifyUrl)
                        pagerAdapter?.addFragment(
                            VideoListFragment.newInstance(
                                index,
                                classifyListBean.id.toString(),
                                classifyListBean.name,
                                classifyListBean.type,
                                openFromMatting = viewModel.consumeStoredFlag(),
                                useNetData = useNetData
                            ),
                            classifyListBean.name
                        )
                    }
                }

                binding.vpVideoList.adapter = pagerAdapter
                val videoTabLayout = binding.videoTabLayout
                // setupWithViewPager rebuilds the tabs from the adapter titles. Clearing the
                // listeners afterwards also removes the library's own tab-to-pager listener, which
                // is why onTabSelected sets currentItem itself.
                videoTabLayout.setupWithViewPager(binding.vpVideoList)
                videoTabLayout.clearOnTabSelectedListeners()
                // Each tab gets a custom pill view: a gradient with bold text when selected, a
                // solid fill with normal text otherwise. The 1000f radius is larger than half the
                // 28dp height, so the ends come out fully round.
                for (i in 0 until videoTabLayout.tabCount) {
                    videoTabLayout.getTabAt(i)?.let {
                        val customView =
                            LayoutInflater.from(requireContext())
                                .inflate(R.layout.layout_template_tab, null) as BLTextView
                        customView.setText(it.text)
                        customView.setTypeface(null, if (it.isSelected) Typeface.BOLD else Typeface.NORMAL)
                        customView.background =
                            if (it.isSelected) DrawableCreator.Builder().setGradientAngle(0)
                                .setGradientColor(
                                    Color.parseColor(StringDecoder.decode("", "")),
                                    Color.parseColor(StringDecoder.decode("", ""))
                                )
                                .setCornersRadius(1000f)
                                .build() else DrawableCreator.Builder()
                                .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                                .setCornersRadius(1000f)
                                .build()
                        it.customView = customView
                        // If the custom view has no layout params yet, the safe call skips the
                        // height change.
                        it.customView?.layoutParams?.height =
                            DensityUtils2.dp2px(28, requireContext())
                    }
                }

                videoTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Without this line the pager would not follow tab taps, because the
                        // library listener was cleared above. A null tab falls back to position 0.
                        binding.vpVideoList.currentItem = tab?.position ?: 0
                        viewModel.currentIndex = tab?.position ?: 0
                        tab?.let {
                            showToast("${it.text}")
                            val customView = it.customView
                            // Tabs without a custom view are only tracked. Both paths make the
                            // tracking call before leaving.
                            if (customView == null) {
                                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                                return
                            }
                            (customView as BLTextView).apply {
                                background =
                                    DrawableCreator.Builder().setGradientAngle(0)
                                        .setGradientColor(
                                            Color.parseColor(StringDecoder.decode("", "")),
                                            Color.parseColor(StringDecoder.decode("", ""))
                                        )
                                        .setCornersRadius(1000f)
                                        .build()
                                setTypeface(null, Typeface.BOLD)
                            }
                        }
                        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                    }

                    // Restores the same solid, normal-weight style that unselected tabs get when
                    // they are first built.
                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.let {
                            val customView = it.customView ?: return
                            (customView as BLTextView).apply {
                                background =
                                    DrawableCreator.Builder().setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                                        .setCornersRadius(1000f)
                                        .build()
                                setTypeface(null, Typeface.NORMAL)
                            }
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }

                })
            }
            // Runs after every emission, even an empty list, so a pending effect is tried as soon
            // as data arrives.
            consumePendingEffect()
        })

        viewModel.selectedIndexLiveData.observe(this, Observer { index ->
            val videoTabLayout = binding.videoTabLayout
            // An index with no tab returns null, so nothing is selected and no guide is shown.
            videoTabLayout.getTabAt(index)?.let {
                videoTabLayout.selectTab(it)
                // This stored flag is set to true after the guide position is posted, so the guide
                // position is posted at most once.
                if (PreferenceHelper.getBoolean(
                        StringDecoder.decode("", ""),
                        false
                    )
                ) {
                    return@Observer
                }
                // Wait for the tab views to be laid out before reading their screen position
                videoTabLayout.postDelayed({
                    // The guide also needs a second stored value to equal 1.
                    if (PreferenceHelper.getInt(StringDecoder.decode("", "")) != 1) {
                        return@postDelayed
                    }
                    val pagerAdapter = pagerAdapter ?: return@postDelayed
                    // Scans the tab titles for one particular name, and for each match that has a
                    // tab view, reads its screen position.
                    pagerAdapter.titles?.forEachIndexed { i, tabName ->
                        if (tabName == StringDecoder.decode("", "")) {
                            videoTabLayout.getTabAt(i)?.view?.let { view ->
                                val dimen = IntArray(2)
                                view.getLocationOnScreen(dimen)
                                // The point is shifted 15dp right and 45dp up. A tab at (100, 800)
                                // with density 2 gives x = 100 + 30 = 130 and y = 800 - 90 = 710.
                                val x = dimen[0] + DensityUtils2.dp2px(15, view.context)
                                val y = dimen[1] - DensityUtils2.dp2px(45, view.context)
                                EventBus.getInstance()
                                    .post(
                                        Event(
                                            20020,
                                            SingTabGuidePosition(x, y)
                                        )
                                    )
                                PreferenceHelper.putBoolean(
                                    StringDecoder.decode("", ""),
                                    true
                                )
                            }
                        }
                    }
                }, 500)
            }
        })

        // Only a value of 1 refreshes the current page. currentIndex is checked against the
        // adapter count, so with 3 pages an index of 3 is ignored. The cast holds because this
        // fragment adds only VideoListFragment pages.
        containerVM?.refreshLiveData?.observe(this) {
            if (it == 1) {
                val count = pagerAdapter?.count ?: 0
                if (viewModel.currentIndex >= 0 && viewModel.currentIndex < count) {
                    if (pagerAdapter?.getItem(viewModel.currentIndex) != null) {
                        val item = pagerAdapter?.getItem(viewModel.currentIndex) ?: return@observe
                        (item as VideoListFragment).refresh()
                    }
                }
            }
        }

        // A state change retries the pending effect only while this fragment is visible.
        containerVM?.stateLiveData?.observe(this) {
            if (isVisible) {
                consumePendingEffect()
            }
        }

        viewModel.getVideoShowList()
    }

    /**
     * Becoming visible is another point at which a stored effect gets applied.
     */
    override fun onFragmentVisible() {
        consumePendingEffect()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentVideoShowBinding {
        return FragmentVideoShowBinding.inflate(inflater, container, false)
    }

    /**
     * Handles only effects with tabId 1 and leaves any other effect in containerVM untouched. The
     * effect is cleared only after locateClassify runs, so each one is applied once.
     */
    fun consumePendingEffect() {
        val effect = containerVM?.pendingEvent ?: return
        if (effect.tabId != 1) return
        viewModel.locateClassify(effect)
        containerVM?.pendingEvent = null
    }

    private fun showToast(text: String) {
        // Shows a fixed decoded prefix followed by the given text.
        ToastHelper.show(StringDecoder.decode("", "") + text, requireContext())
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")

        /**
         * The only shown way to set containerVM and videoShowData. Both are assigned as plain
         * fields, not passed through fragment arguments.
         */
        fun create(
            parentVM: SpecialEffectContainerVM,
            videoShowData: SpecialEffectsResponse?
        ): VideoShowFragment =
            VideoShowFragment().apply {
                this.containerVM = parentVM
                this.videoShowData = videoShowData
            }
    }

    /**
     * Read once, at the start of initView.
     */
    private var videoShowData: SpecialEffectsResponse? = null
}
