/*
 * Builds the special-effects home screen: a horizontal banner strip, a collapsing header with a
 * sign-in entrance, and a tabbed ViewPager of effect pages that share one
 * SpecialEffectContainerVM. A tab tap goes through selectPage, which moves the pager and reports a
 * tab type to the view model. The view model's state LiveData flows back to select the matching
 * tab, so tab types 1–3 and page indexes 0–2 must stay mapped the same way in both places. Banner
 * taps are routed by redirect type into activity launches or EventBus events with code 10034. The
 * bus subscription held in busSubscription ends pull-to-refresh, posts a one-time guide position,
 * and lives until onDestroy.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentSpecialEffectContainerBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleGuideActivity
import com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.main.specialeffects.adapter.SpecialEffectsTopicAdapter
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectGuidePosition
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.sign.SignDialog
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.VideoCategoryActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import io.reactivex.disposables.Disposable
import unnamed.AnalyticsTracker
import unnamed.ChannelConfig
import unnamed.DensityUtils2
import unnamed.Event
import unnamed.EventBus
import unnamed.PreferenceHelper
import unnamed.RxTransformer
import unnamed.SignConfigManager
import unnamed.SpecialEffectState
import unnamed.StringDecoder
import unnamed.StringUtils2

/**
 * Implements the topic adapter's click callback, so taps on the banner strip arrive in
 * onBannerClick.
 */
class SpecialEffectContainerFragment : BaseVBFragment<FragmentSpecialEffectContainerBinding, SpecialEffectContainerVM>(), SpecialEffectsTopicAdapter.OnTopicBannerClickListener{

    companion object {
        fun newInstance(): SpecialEffectContainerFragment {
            return SpecialEffectContainerFragment()
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSpecialEffectContainerBinding {
        return FragmentSpecialEffectContainerBinding.inflate(inflater, container, false)
    }

    /**
     * Assigned only in setupViewPager; reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: FragmentPagerAdapter

    /**
     * Created on first access with an empty list and this fragment as click listener; its data is
     * replaced only by the topBannerLiveData observer.
     */
    private val topicAdapter by lazy { SpecialEffectsTopicAdapter(mutableListOf(), this) }

    /**
     * Kept so onDestroy can dispose the bus subscription; stays null until initView subscribes.
     */
    private var busSubscription: Disposable? = null

    /**
     * Order matters here: the pager must be filled before setupTabLayout, because
     * setupWithViewPager creates one tab per adapter page, and loadData runs last so every
     * observer is registered before the first data arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The collapsed header never shrinks below the status bar height plus 5dp.
        binding.collapsingToolbarLayout.minimumHeight =
            DensityUtils2.getStatusBarHeight() + DensityUtils2.dpToPx(5f)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        // A pull starts viewModel.refresh; the spinner is stopped only when event 20019 arrives on
        // the bus below.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        // The click listener is still attached when hidden; a tap also does nothing if getConfig
        // returns null.
        if (!SignConfigManager.isSignEnabled()) {
            binding.lavEntranceSign.visibility = View.GONE
        }
        binding.lavEntranceSign.setOnClickListener {
            SignConfigManager.getConfig()?.let { config ->
                SignDialog(requireActivity(), StringDecoder.decode("", ""), config).showPopupWindow()
            }
        }

        observeMainVmEvents()

        setupTopicRecycler()
        setupViewPager()
        viewModel.updateTabType(1)
        setupTabLayout()

        // Maps the state's tabId to a page index, the inverse of selectPage: 1→0, 2→1, 3→2; for
        // example tabId 3 selects the third tab.
        viewModel.stateLiveData.observe(this) {
            val type = when(it.tabId) {
                1 -> 0
                2 -> 1
                3 -> 2
                else -> -1
            }

            // Any other tabId leaves the current tab selection as it is.
            if(type == -1) {
                return@observe
            }
            binding.tabLayoutParent.selectTab(binding.tabLayoutParent.getTabAt(type))
        }

        // Events are filtered by code only; any code other than 20019 or 20021 is ignored.
        busSubscription = EventBus.getDefault().toObservable(Event::class.java)
            .compose(RxTransformer())
            .subscribe { event ->
                if (event.code == 20019) {
                    // Stops the pull-to-refresh animation that setOnRefreshListener started.
                    binding.refreshLayout.finishRefresh()
                } else if (event.code == 20021 && event.data == null) {
                    // 显示引导图标
                    val resultList = viewModel.topBannerLiveData.value
                    // The guide points at the first banner, so with no banners there is nothing to
                    // show.
                    if (resultList == null || resultList.isEmpty()) {
                        return@subscribe
                    }
                    // One-time guard: the same preference flag is set to true after posting, so
                    // the guide is posted at most once per stored flag.
                    if (PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false)) {
                        return@subscribe
                    }
                    // Position and size are given in dp (16, 96, 160 by 92) and converted to
                    // pixels here; the image is the first banner's picture.
                    val effectGuidePosition = SpecialEffectGuidePosition(
                        left = DensityUtils2.dpToPx(16f),
                        top = DensityUtils2.dpToPx(96f),
                        width = DensityUtils2.dpToPx(160f),
                        height = DensityUtils2.dpToPx(92f),
                        imageUrl = viewModel.topBannerLiveData.value?.firstOrNull()?.picUrl ?: ""
                    )
                    // The guide is posted only when the first banner redirects to one specific
                    // decoded target; otherwise it returns before the flag is saved, so the check
                    // runs again on the next 20021 event.
                    val redirectUrl = viewModel.topBannerLiveData.value?.firstOrNull()?.redirectUrl
                    if (redirectUrl != StringDecoder.decode("", "")) {
                        return@subscribe
                    }
                    // Re-posts code 20021 with non-null data; this subscriber's own data == null
                    // check skips it, so the post does not loop back into this branch.
                    EventBus.getDefault()
                        .post(Event(20021, effectGuidePosition))
                    // Saved only after a successful post, so an early return never consumes the
                    // one-time guide.
                    PreferenceHelper.putBoolean(StringDecoder.decode("", ""), true)
                }
            }

        viewModel.loadData()
    }

    /**
     * Restarts the sign-entrance animation each time the fragment becomes visible.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        binding.lavEntranceSign.playAnimation()
    }

    private fun setupTopicRecycler() {
        binding.rvSpecialEffectsTopic.adapter = topicAdapter
        // Gives every item, the first included, a 13dp left offset.
        binding.rvSpecialEffectsTopic.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = DensityUtils2.dpToPx(13, requireContext())
            }
        })
        // A null or empty list hides the strip; the adapter keeps its previous data while hidden.
        viewModel.topBannerLiveData.observe(this) {
            if (it.isNullOrEmpty()) {
                binding.rvSpecialEffectsTopic.visibility = View.GONE
            } else {
                binding.rvSpecialEffectsTopic.visibility = View.VISIBLE
                topicAdapter.setNewData(it)
            }
        }
    }

    private fun setupViewPager() {
        // Keeping two pages on each side alive means all three pages stay created when switching
        // tabs.
        binding.vpContainer.offscreenPageLimit = 2
        // Uses childFragmentManager so the pages belong to this fragment's lifecycle.
        val adapter = FragmentPagerAdapter(childFragmentManager)
        // The video page is always present and is page 0.
        adapter.addFragment(
            VideoShowFragment.create(
                viewModel,
                viewModel.getVideoShowData()
            ),
            StringDecoder.decode("", "")
        )

        // Eligible channels get only the video page, so there is a single tab and tabIds 2 and 3
        // have no matching tab.
        if(!ChannelConfig.isEligibleChannel()) {
            adapter.addFragment(
                PhotoShowFragment.newInstance(
                    viewModel,
                    viewModel.getPhotoShowData()
                ), StringDecoder.decode("", "")
            )

            adapter.addFragment(
                PlayWayShowFragment.newInstance(viewModel, viewModel.getPlayWayData()),
                StringDecoder.decode("", "")
            )
        }

        pagerAdapter = adapter
        binding.vpContainer.adapter = pagerAdapter
    }

    private fun setupTabLayout() {
        // setupWithViewPager also adds its own tab-to-pager listener; clearing listeners removes
        // it, so tab taps move the pager only through selectPage, while swipes still select tabs
        // through the listener it put on the pager.
        binding.tabLayoutParent.setupWithViewPager(binding.vpContainer)
        binding.tabLayoutParent.clearOnTabSelectedListeners()
        // Gives each tab a custom view styled like the listener below: selected is bold 24sp black
        // with a 7dp right margin, visible decor and 80dp width; others are normal 16sp in the
        // decoded color with no margin and wrap width.
        for (i in 0 until binding.tabLayoutParent.tabCount) {
            val tab = binding.tabLayoutParent.getTabAt(i)
            if (tab == null) {
                continue
            }
            // Inflated with no parent, so the root has no layout params and the fallback below is
            // used.
            val item_view = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_special_effect_parent_tab, null)
            val tvTabName = item_view.findViewById<TextView>(R.id.tv_tab_name)
            tvTabName.text = tab.text
            tvTabName.setTypeface(null, if(tab.isSelected())  Typeface.BOLD else Typeface.NORMAL)
            tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, if(tab.isSelected()) 24f else 16f)
            tvTabName.setTextColor(if(tab.isSelected())  Color.BLACK else Color.parseColor(StringDecoder.decode("", "")))
            val layoutParams = tvTabName.layoutParams as ConstraintLayout.LayoutParams?
            if (layoutParams != null) {
                layoutParams.setMargins(0, 0, if(tab.isSelected()) DensityUtils2.dpToPx(7, requireContext()) else 0, 0)
                tvTabName.layoutParams = layoutParams
            }
            val ivBgDecor = item_view.findViewById<ImageView>(R.id.iv_bg_decor)
            ivBgDecor.visibility = if(tab.isSelected()) View.VISIBLE else View.GONE
            var layoutParams1 = item_view.layoutParams
            // Fallback params: wrap-content width and a fixed 32dp height, matching the listener
            // code.
            if (layoutParams1 == null) {
                layoutParams1 = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils2.dpToPx(32, requireContext())
                )
            }
            layoutParams1.width = if(tab.isSelected()) DensityUtils2.dpToPx(80, requireContext()) else ViewGroup.LayoutParams.WRAP_CONTENT
            item_view.layoutParams = layoutParams1
            tab.customView = item_view
        }
        binding.tabLayoutParent.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0.
                selectPage(tab?.position ?: 0)

                tab?.let {
                    // The tab text is appended to a fixed prefix in trackEvent.
                    val tabName = it.text.toString()
                    trackEvent(tabName)
                }

                // Applies the selected text style; the margin is only changed when the text view
                // has ConstraintLayout params.
                tab?.customView?.let {
                    val tvTabName = it.findViewById<TextView>(R.id.tv_tab_name)
                    tvTabName?.setTypeface(null, Typeface.BOLD)
                    tvTabName?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                    tvTabName?.setTextColor(Color.BLACK)
                    val layoutParams = tvTabName?.layoutParams as ConstraintLayout.LayoutParams?
                    if (layoutParams != null) {
                        layoutParams.setMargins(0, 0, DensityUtils2.dpToPx(7, requireContext()), 0)
                        tvTabName.layoutParams = layoutParams
                    }
                }

                // Widens the selected tab to 80dp and shows its background decor.
                tab?.customView?.let {
                    var layoutParams1 = it.layoutParams
                    if (layoutParams1 == null) {
                        layoutParams1 = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtils2.dpToPx(32, requireContext())
                        )
                    }
                    layoutParams1.width = DensityUtils2.dpToPx(80, requireContext())
                    it.layoutParams = layoutParams1

                    val ivBgDecor = it.findViewById<ImageView>(R.id.iv_bg_decor)
                    ivBgDecor?.visibility = View.VISIBLE
                }
            }

            // Reverts the text style, margin, width and decor set in onTabSelected.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    val tvTabName = it.findViewById<TextView>(R.id.tv_tab_name)
                    tvTabName?.setTypeface(null, Typeface.NORMAL)
                    tvTabName?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    tvTabName?.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                    val layoutParams = tvTabName?.layoutParams as ConstraintLayout.LayoutParams?
                    if (layoutParams != null) {
                        layoutParams.setMargins(0, 0, 0, 0)
                        tvTabName.layoutParams = layoutParams
                    }
                }

                tab?.customView?.let {
                    var layoutParams1 = it.layoutParams
                    if (layoutParams1 == null) {
                        layoutParams1 = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtils2.dpToPx(32, requireContext())
                        )
                    }
                    layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.layoutParams = layoutParams1

                    val ivBgDecor = it.findViewById<ImageView>(R.id.iv_bg_decor)
                    ivBgDecor?.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

    }

    /**
     * Maps page index to tab type, 0→1, 1→2, 2→3, and any other index to 1; for example index 2
     * reports type 3.
     */
    private fun selectPage(index: Int) {
        binding.vpContainer.currentItem = index
        viewModel.setCurrentIndex(index)

        // index: 0-视频效果，1-照片效果，2-玩法效果
        viewModel.updateTabType(
            when (index) {
                0 -> 1
                1 -> 2
                2 -> 3
                else -> 1
            }
        )
    }

    /**
     * The subscription is disposed in onDestroy, not onDestroyView, so it stays active while the
     * view is destroyed but the fragment is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (busSubscription != null && !busSubscription!!.isDisposed) {
            busSubscription?.dispose()
        }
    }

    // 监听上级vm方法
    private fun observeMainVmEvents() {
        // Only events whose targetId is 2 are passed to this fragment's view model.
        activityViewModel(MainVM::class.java).eventLiveData.observe(this) {
            if (it.targetId == 2) {
                viewModel.handleEvent(it)
            }
        }
    }

    private fun trackEvent(tabName: String?) {
        // The event name is a fixed prefix plus tabName; a null tabName is appended as the text
        // "null".
        AnalyticsTracker.trackEvent(StringDecoder.decode("", "") + tabName)
    }

    /**
     * Banners without a redirect URL do nothing; otherwise redirectType picks the action, and any
     * type not listed here is ignored.
     */
    override fun onBannerClick(bean: SpecialEffectTopBannerConfig) {
        if(StringUtils2.isEmpty(bean.redirectUrl)) {
            return
        }
        when(bean.redirectType) {
            // Posts code 10034 with first argument 2; the second argument is 0 when the redirect
            // has no classifyId and -1 when it has one.
            1 -> {
                val redirectInfo = viewModel.getRedirectInfo(bean.redirectUrl)
                if (redirectInfo == null) {
                    return
                }
                EventBus.getDefault()
                    .post(
                        Event(
                            10034,
                            SpecialEffectState(
                                2,
                                if (redirectInfo.classifyId.isNullOrEmpty()) {
                                    0
                                } else {
                                    -1
                                },
                                redirectInfo.classifyId
                            )
                        )
                    )
            }
            // Same as type 1, except the first argument comes from the redirect's tabid and falls
            // back to 2.
            12 -> {
                val redirectInfo = viewModel.getRedirectInfo(bean.redirectUrl)
                if (redirectInfo == null) {
                    return
                }
                EventBus.getDefault()
                    .post(
                        Event(
                            10034,
                            SpecialEffectState(
                                redirectInfo.tabid ?: 2,
                                if (redirectInfo.classifyId.isNullOrEmpty()) {
                                    0
                                } else {
                                    -1
                                },
                                redirectInfo.classifyId
                            )
                        )
                    )
            }

            // Opens a template detail page, chosen by templateType; it returns early only when
            // templateId and classifyId are both empty and templateType is null or at most 0.
            2 -> {
                val redirectInfo = viewModel.getRedirectInfo(bean.redirectUrl)
                if (redirectInfo == null) {
                    return
                }
                if (StringUtils2.isEmpty(redirectInfo.templateId)
                    && StringUtils2.isEmpty(redirectInfo.classifyId)
                    && (redirectInfo.templateType ?: 0) <= 0
                ) {
                    return
                }
                // templateType 2 opens the face detail, 3 the matting detail, and null or any
                // other value the video detail.
                when (redirectInfo.templateType) {
                    2 -> {// 照片模板
                        FaceDetailActivity.start(
                            requireActivity(),
                            0,
                            StringDecoder.decode("", "") + bean.adName,
                            ArrayList(listOfNotNull(redirectInfo.templateId))
                        )
                    }

                    3 -> {// 人像抠图模板
                        ImageMattingDetailActivity.startWithAllExtras(
                            requireActivity(),
                            StringDecoder.decode("", "") + bean.adName + StringDecoder.decode("", ""),
                            redirectInfo.templateId
                        )
                    }

                    else -> {// 视频模板
                        // Builds a one-item template list carrying only the id, with a blank name.
                        val template = VideoTemplateItem()
                        template.templateId = redirectInfo.templateId
                        template.templateName = ""
                        val listVideoTemplates = arrayListOf(template)
                        val intent = Intent()
                        intent.putExtra(StringDecoder.decode("", ""), listVideoTemplates)
                        intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", "") + bean.adName)
                        intent.putExtra(StringDecoder.decode("", ""), 0)
                        intent.putExtra(StringDecoder.decode("", ""), 0)
                        // Skipped when the fragment is detached and activity is null.
                        activity?.let { ctx ->
                            intent.setClass(ctx, VideoDetailActivity::class.java)
                            ctx.startActivity(intent)
                        }
                    }
                }
            }

            // Passes the raw redirect URL to the category screen without parsing it, then tracks
            // the banner name.
            4 -> {
                val intent = Intent()
                intent.putExtra(StringDecoder.decode("", ""), bean.redirectUrl)
                intent.putExtra(StringDecoder.decode("", ""), true)
                activity?.let { ctx ->
                    intent.setClass(ctx, VideoCategoryActivity::class.java)
                    ctx.startActivity(intent)
                }
                trackEvent(bean.adName)
            }
            
            // Needs a parsed actionType; the lock type comes from the banner, and a null
            // classifyId is passed as an empty trigger key.
            10 -> {
                val redirectInfo = viewModel.getRedirectInfo(bean.redirectUrl)
                if (redirectInfo == null) {
                    return
                }
                val actionType = redirectInfo.actionType ?: return
                handleAdAction(actionType, bean.lockType, redirectInfo.classifyId ?: "")
            }
        }
    }

    /**
     * Turns an action type into a screen launch or a 10034 state event, then tracks it; action
     * types not listed here do nothing and are not tracked.
     */
    private fun handleAdAction(ad_action_type: Int, ad_lock_type: Int, ad_lock_trigger_key: String) {
        when(ad_action_type) {
            // Opens the preview screen with the action and lock types unchanged and tracks the
            // text actionTypeText gives for the action.
            1, 2, 4 -> {

                AIEffectPreviewActivity.launch(
                    requireContext(),
                    ad_action_type,
                    ad_lock_type
                )

                val effectName = AIEffectCommonViewModel.actionTypeText(ad_action_type)
                trackEvent(effectName)
            }
            // Posts first argument 2, with second argument 2 for type 10 and 3 for types 3 and 6;
            // type 10 tracks one of two fixed names, depending on whether the trigger key is
            // non-empty.
            3, 6, 10 -> {
                EventBus.getDefault()
                    .post(Event(10034, SpecialEffectState(
                        2, if (ad_action_type == 10) 2 else 3, ad_lock_trigger_key
                    )))

                val effectName = AIEffectCommonViewModel.actionTypeText(ad_action_type)
                trackEvent(
                    if (ad_action_type == 10) {
                        if (StringUtils2.isNotEmpty(ad_lock_trigger_key)) StringDecoder.decode("", "")
                        else StringDecoder.decode("", "")
                    } else {
                        effectName
                    }
                )
            }

            // Posts first argument 2 and second argument 1 with the trigger key.
            5 -> {
                EventBus.getDefault()
                    .post(Event(10034, SpecialEffectState(
                        2, 1, ad_lock_trigger_key
                    )))

                val effectName = AIEffectCommonViewModel.actionTypeText(ad_action_type)
                trackEvent(effectName)
            }
            
            // Opens the hairstyle guide directly; the lock arguments are not used.
            7 -> {
                AIEffectHairStyleGuideActivity.start(requireActivity())
                trackEvent(StringDecoder.decode("", ""))
            }

            // Eligible channels open the preview with action 2; other channels post the same state
            // as type 5.
            8 -> {
                if (ChannelConfig.isEligibleChannel()) {
                    val lockType = if (!ChannelConfig.isEligibleChannel()) 2 else 0
                    AIEffectPreviewActivity.launch(
                        requireContext(),
                        2,
                        lockType
                    )
                    trackEvent(StringDecoder.decode("", ""))
                } else {
                    EventBus.getDefault()
                        .post(Event(10034, SpecialEffectState(
                            2, 1, ad_lock_trigger_key
                        )))
                    trackEvent(StringDecoder.decode("", ""))
                }
            }

            // Opens the baby-predict detail with the trigger key.
            11 -> {
                BabyPredictDetailActivity.start(requireContext(), ad_lock_trigger_key)
                trackEvent(StringDecoder.decode("", ""))
            }

            // Posts first argument 14 and second argument 0 with no key.
            12 -> {
                EventBus.getDefault()
                    .post(Event(10034, SpecialEffectState(
                        14, 0, null
                    )))
                trackEvent(StringDecoder.decode("", ""))
            }

            // Posts first argument 2 and second argument 3 with the trigger key.
            14 -> {
                EventBus.getDefault()
                    .post(Event(10034, SpecialEffectState(
                        2, 3, ad_lock_trigger_key
                    )))
                trackEvent(StringDecoder.decode("", ""))
            }
               
            else -> {

            }
        }
    }


    /**
     * Only calls super; the bus subscription is released in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
