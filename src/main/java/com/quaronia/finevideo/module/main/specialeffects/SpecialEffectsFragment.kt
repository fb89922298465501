/*
 * Drives a special-effects tab that shows a row of topic banners above a tab bar and a pager of
 * video list pages, both built from the view model's response. onFirstUserVisible wires
 * pull-to-refresh, the VIP upgrade button, the banner list and two LiveData observers. Each
 * response then passes through onResponseLoaded, which refills the banners and rebuilds the pager
 * and tabs. Banner taps go through onBannerClick and openEffect to preview or category screens.
 * viewModel.isInfoLoaded is shared state: the refresh listener sets it, page creation reads it,
 * and every response resets it.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentSpecialEffectsBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.main.specialeffects.adapter.SpecialEffectsTopicAdapter
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectsVM
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.VideoCategoryActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import com.quaronia.finevideo.ui.widget.tablayout.TabLayout
import io.reactivex.disposables.CompositeDisposable
import unnamed.AnalyticsTracker as AnalyticsTracker2
import unnamed.ChannelConfig
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager

/**
 * Acts as the banner click listener for topicAdapter and as the click listener for the VIP upgrade
 * button.
 */
class SpecialEffectsFragment :
    BaseVBFragment<FragmentSpecialEffectsBinding, SpecialEffectsVM>(),
    SpecialEffectsTopicAdapter.OnTopicBannerClickListener,
    View.OnClickListener {
    companion object {
        /**
         * Creates the fragment with an empty argument Bundle.
         */
        fun newInstance(): SpecialEffectsFragment {
            val args = Bundle()
            val fragment = SpecialEffectsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until the first response with a non-empty classifyList, then replaced by a new adapter
     * on each such response.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Built on first access in onFirstUserVisible, starting with no items and this fragment as its
     * click listener.
     */
    private val topicAdapter by lazy {
        SpecialEffectsTopicAdapter(mutableListOf(), this)
    }
    /**
     * Cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Ignores banners with an empty redirectUrl; redirectType 4 opens the category screen, 10
     * opens an effect, and any other type does nothing.
     */
    override fun onBannerClick(specialEffectTopBannerConfig: SpecialEffectTopBannerConfig) {
        if (StringUtils2.isEmpty(specialEffectTopBannerConfig.redirectUrl)) return
        when (specialEffectTopBannerConfig.redirectType) {
            4 -> {
                val intent = Intent().apply {
                    putExtra(StringDecoder.decode("", ""), specialEffectTopBannerConfig.redirectUrl)
                    putExtra(StringDecoder.decode("", ""), true)
                }
                // With no host activity nothing is launched, but the event below is still tracked.
                hostActivity()?.let { activity ->
                    intent.setClass(activity, VideoCategoryActivity::class.java)
                    activity.startActivity(intent)
                }
                trackEvent(specialEffectTopBannerConfig.adName)
            }

            10 -> {
                // redirectUrl holds the category id, e.g. "8" becomes 8 and takes the special
                // branch in openEffect; text that is not an integer returns without any action.
                val categoryId = specialEffectTopBannerConfig.redirectUrl?.toIntOrNull() ?: return
                openEffect(categoryId, specialEffectTopBannerConfig.lockType)
            }
        }
    }

    /**
     * Wires refresh, VIP button, banner list and observers once, on the first time the fragment is
     * visible to the user.
     */
    override fun onFirstUserVisible(savedInstanceState: Bundle?) {
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener {
            // Set before the request so the response that follows creates its first page with
            // isFirst true.
            viewModel.isInfoLoaded = true
            viewModel.getSpecialEffectsInfo()
        }
        binding.lavUpdateVip.setOnClickListener(this)
        // Hidden for an eligible channel or an active VIP; otherwise shown until onVipStateChanged
        // changes it.
        binding.lavUpdateVip.visibility =
            if (ChannelConfig.isEligibleChannel() || UserVipManager.isVipActive()) View.GONE else View.VISIBLE

        binding.rvSpecialEffectsTopic.adapter = topicAdapter
        // Gives every banner item, the first included, a 13dp left gap.
        binding.rvSpecialEffectsTopic.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = SizeUtils.dp2px(13f)
            }
        })
        // Each emission, null included, goes to onResponseLoaded, which also ends the refresh
        // spinner.
        viewModel.specialEffectsLiveData.observe(this) {
            onResponseLoaded(it)
        }
        UserVipManager.getVipLiveData().observe(this) { isVipActive ->
            onVipStateChanged(isVipActive)
        }
        AnalyticsTracker2.trackPageShow(StringDecoder.decode("", ""))
    }
    /**
     * Category 8 is routed by channel; every other id opens the effect preview with the caller's
     * lockType.
     */
    private fun openEffect(categoryId: Int, lockType: Int) {
        if (categoryId == 8) {
            if (ChannelConfig.isEligibleChannel()) {
                // Launches with fixed values 2 and 0; the passed lockType is not used on this
                // path.
                AIEffectPreviewActivity.launch(requireContext(), 2, 0)
                trackEvent(StringDecoder.decode("", ""))
            } else {
                val intent = Intent().apply {
                    putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    putExtra(StringDecoder.decode("", ""), true)
                    putExtra(StringDecoder.decode("", ""), true)
                }
                hostActivity()?.let { activity ->
                    intent.setClass(activity, VideoCategoryActivity::class.java)
                    activity.startActivity(intent)
                }
                trackEvent(StringDecoder.decode("", ""))
            }
            // Keeps category 8 from also reaching the generic preview launch below.
            return
        }
        AIEffectPreviewActivity.launch(requireContext(), categoryId, lockType)
        // The event name comes from the category's action type text.
        trackEvent(AIEffectCommonViewModel.actionTypeText(categoryId))
    }

    /**
     * Eligible channels return early, so the button stays hidden as set in onFirstUserVisible.
     */
    private fun onVipStateChanged(isVipActive: Boolean) {
        if (ChannelConfig.isEligibleChannel()) return
        if (isVipActive) {
            // Stops the animation before the button is hidden for a VIP user.
            binding.lavUpdateVip.cancelAnimation()
        }
        binding.lavUpdateVip.isVisible = !isVipActive
    }

    private fun onResponseLoaded(response: SpecialEffectsResponse?) {
        // Called first so the refresh ends even when the response is null or empty.
        binding.refreshLayout.finishRefresh()
        if (response?.activityList.isNullOrEmpty()) {
            binding.rvSpecialEffectsTopic.isVisible = false
        } else {
            // Only reached when activityList is non-empty, so response is non-null here.
            topicAdapter.setNewData(response!!.activityList)
            binding.rvSpecialEffectsTopic.isVisible = true
        }
        // With a null or empty classifyList the existing pager and tabs stay as they were.
        if (response?.classifyList != null && response.classifyList.isNotEmpty()) {
            // Keeps every page alive, e.g. 4 categories give a limit of 3.
            binding.vpVideoList.offscreenPageLimit = response.classifyList.size - 1
            pagerAdapter = FragmentPagerAdapter(childFragmentManager)
            // Entries with an empty name get no page, yet index keeps counting the full list, so
            // later pages receive their original positions.
            for ((index, it) in response.classifyList.withIndex()) {
                if (StringUtils2.isNotEmpty(it.name)) {
                    // True only for the first category and only while isInfoLoaded is set, as
                    // after a pull-to-refresh.
                    val isFirst = index == 0 && viewModel.isInfoLoaded
                    pagerAdapter?.addFragment(
                        VideoListFragment.newInstance(
                            index,
                            it.id.toString(),
                            it.name,
                            it.type,
                            isFirst
                        ), it.name
                    )
                }
            }
            binding.vpVideoList.adapter = pagerAdapter
            binding.tabLayout.setIsSelectedBold(true)
            binding.tabLayout.setTabTextSize(14f)
            // The tab layout receives the full classifyList, including entries that got no page.
            binding.tabLayout.setClassifyListBeans(response.classifyList)
            binding.tabLayout.setNeedRedPointStyle(true)
            binding.tabLayout.setmTabSelectedTextSize(17f)
            binding.tabLayout.setTextSelectedColor(Color.parseColor(StringDecoder.decode("", "")))
            binding.tabLayout.refreshTabs()
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Selected tab title becomes 18sp bold in textColor_33, and the selection is
                // tracked under the title text.
                override fun onTabSelected(tabLayout: TabLayout.Tab?) {
                    tabLayout?.apply {
                        customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                            setTextColor(
                                ContextCompat.getColor(
                                    mActivity,
                                    R.color.textColor_33
                                )
                            )
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            trackEvent(text.toString())
                        }
                    }
                }

                // Restores the unselected look: 14sp, normal weight, textColor_66.
                override fun onTabUnselected(tabLayout: TabLayout.Tab?) {
                    tabLayout?.apply {
                        customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            setTextColor(
                                ContextCompat.getColor(
                                    mActivity,
                                    R.color.textColor_66
                                )
                            )
                        }
                    }
                }

                override fun onTabReselected(tabLayout: TabLayout.Tab?) {
                }
            })

            // Linked last, after the pager has its adapter and the tabs are styled.
            binding.tabLayout.setupWithViewPager(binding.vpVideoList)
        }
        // Reset after every response so later pages are not treated as first.
        viewModel.isInfoLoaded = false
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSpecialEffectsBinding {
        // Inflates without the container, so the root is not given parent layout params.
        return FragmentSpecialEffectsBinding.inflate(inflater)
    }

    /**
     * Only the VIP button id is handled; it opens the VIP screen with request code 1009.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.lav_update_vip) {
            VipActivity.start(
                requireActivity(),
                null,
                1009,
                sourceFlag = StringDecoder.decode("", "")
            )
            // The VIP entry event is sent only when track info exists; the plain event below is
            // always sent.
            AnalyticsTracker2.getTrackInfo()?.let { trackInfo ->
                AnalyticsTracker2.trackVipEntry(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    trackInfo
                )
            }
            trackEvent(StringDecoder.decode("", ""))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Prefixes key with a fixed event name; a null key is appended as the text "null".
     */
    fun trackEvent(key: String?) {
        AnalyticsTracker2.trackEvent(StringDecoder.decode("", "") + key)
    }

}
