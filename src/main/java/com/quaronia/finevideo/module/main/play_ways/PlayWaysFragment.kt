/*
 * Runs a home tab screen with a banner pager, a grid of option tiles, a VIP upgrade button, a link
 * to the personal page, pull-to-refresh and one flow ad. onFirstUserVisible wires every view once
 * and observes homeInfoLiveData, and each emitted response refills the banner and tiles, reloads
 * the ad and ends the refresh. Option taps go to handleAction, while banner taps go through
 * onBannerClick, which launches screens directly or calls handleAction for redirect type 10. Many
 * branches post an Event with code 10034 carrying a SpecialEffectState, and most of them also
 * record a click label. The adLoader field is shared by loadPlayWayFlowAd, its listener and
 * onDestroy.
 */
package com.quaronia.finevideo.module.main.play_ways

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPlayWaysBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleGuideActivity
import com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.main.play_ways.adapter.PlayWaysBannerAdapter
import com.quaronia.finevideo.module.main.play_ways.adapter.PlayWaysOptionAdapter
import com.quaronia.finevideo.module.main.play_ways.bean.Banner
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.play_ways.vm.PlayWaysVM
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.VideoCategoryActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import org.json.JSONObject
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker
import unnamed.ChannelConfig
import unnamed.Event
import unnamed.EventBus
import unnamed.SpecialEffectState
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager

/**
 * Implements the three listener interfaces so the fragment itself is the click target for both
 * adapters and for lavUpdateVip.
 */
class PlayWaysFragment : BaseVBFragment<FragmentPlayWaysBinding, PlayWaysVM>(),
    View.OnClickListener, PlayWaysOptionAdapter.OptionClickListener,
    PlayWaysBannerAdapter.BannerClickListener {

    /**
     * Built on first access in onFirstUserVisible and given this fragment, so banner taps come
     * back to onBannerClick.
     */
    private val bannerAdapter: PlayWaysBannerAdapter by lazy {
        PlayWaysBannerAdapter(this)
    }
    /**
     * Starts with an empty list that handleHomeResponse replaces through setNewData, and tile taps
     * come back to onItemClick.
     */
    private val optionAdapter by lazy {
        PlayWaysOptionAdapter(arrayListOf(), this)
    }

    companion object {
        /**
         * Attaches an empty arguments bundle, so the fragment reads no arguments at creation.
         */
        fun newInstance(): PlayWaysFragment {
            val args = Bundle()
            val fragment = PlayWaysFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentPlayWaysBinding {
        // Inflates without the container, so the root view is not attached to a parent here.
        return FragmentPlayWaysBinding.inflate(inflater)
    }

    /**
     * The banner pager is fully configured, with adapter and page callback set, before create() is
     * called at the end of its block.
     */
    override fun onFirstUserVisible(savedInstanceState: Bundle?) {
        binding.run {
            bvpPlayWaysBanner.run {
                // Ties the banner to this fragment's lifecycle.
                registerLifecycleObserver(lifecycle)
                // Indicator sizes are written in dp and converted to pixels with SizeUtils.dp2px.
                setIndicatorSliderWidth(SizeUtils.dp2px(4f), SizeUtils.dp2px(10f))
                setIndicatorHeight(SizeUtils.dp2px(4f))
                setIndicatorMargin(0, 0, 0, SizeUtils.dp2px(32f))
                // 0 is the value of View.VISIBLE.
                setIndicatorVisibility(0)
                setAdapter(bannerAdapter)
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // The bounds check skips positions outside the current data, and items
                        // that are not Banner are ignored. Exposure is tracked on each page
                        // selection, so returning to the same page records it again.
                        val dataList = binding.bvpPlayWaysBanner.data
                        if (position in dataList.indices) {
                            val item = dataList[position]
                            if (item is Banner) {
                                onBannerPageSelected(item.adName)
                            }
                        }
                    }
                })
                create()
            }
            rvPlayWaysOptions.adapter = optionAdapter
            // Adds 13dp to the right and top of every item, including the first row and last
            // column, with no left or bottom offset.
            rvPlayWaysOptions.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.right = SizeUtils.dp2px(13f)
                    outRect.top = SizeUtils.dp2px(13f)
                }
            })
            lavUpdateVip.setOnClickListener(this@PlayWaysFragment)
            // Initial state only, which the subscription check below may override.
            lavUpdateVip.visibility =
                if (UserVipManager.isVipActive()) View.GONE else View.VISIBLE
            ivBtnMine.setOnClickListener {
                openMine(it)
            }
            // Only a pull-down refetches the home data, because load-more is off.
            refreshLayout.setEnableRefresh(true)
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setOnRefreshListener { onRefresh() }

            // Observed with the fragment as owner, and every emission, including null, reaches
            // handleHomeResponse.
            viewModel.homeInfoLiveData.observe(this@PlayWaysFragment) {
                handleHomeResponse(it)
            }
            // Marks tab 4 as selected in the MainVM shared through the activity.
            selectMainTab()
            // When isNewUserSubscribed is false, the button is hidden whatever isVipActive
            // returned, and no VIP observer is registered, so it stays hidden. Otherwise the
            // observer keeps its visibility in step with VIP state.
            if (!UserVipManager.isNewUserSubscribed()) {
                lavUpdateVip.visibility = View.GONE
            } else {
                UserVipManager.getVipLiveData().observe(this@PlayWaysFragment) {
                    updateVipVisibility(it)
                }
            }
            AnalyticsTracker.trackPageShow(StringDecoder.decode("", ""))
        }
    }

    /**
     * Null or empty lists leave the current banner or tiles in place. For example, an empty
     * bannerList with three face icons keeps the old banner and shows three tiles. The ad reload
     * and finishRefresh run for every response, so the refresh indicator always stops.
     */
    private fun handleHomeResponse(homeResponse: HomeResponse?) {
        homeResponse?.bannerList?.let {
            if (it.isNotEmpty()) {
                binding.bvpPlayWaysBanner.refreshData(it)
            }
        }
        homeResponse?.faceIconList?.let {
            if (it.isNotEmpty()) {
                optionAdapter.setNewData(it)
            }
        }
        // Builds a new AdLoader2 and stores it in adLoader on every response.
        loadPlayWayFlowAd()
        binding.refreshLayout.finishRefresh()
    }

    /**
     * The animation is cancelled only when the user becomes VIP, right before the button is
     * hidden.
     */
    private fun updateVipVisibility(isVip: Boolean) {
        binding.lavUpdateVip.run {
            if (isVip) {
                cancelAnimation()
            }
            visibility = if (isVip) View.GONE else View.VISIBLE
        }
    }

    /**
     * Passes the icon's id as resourceId and its redirectJson as the redirect source.
     */
    override fun onItemClick(bean: FaceIcon) {
        handleAction(bean.actionType, bean.lockType, bean.id, bean.redirectJson)
    }

    /**
     * Dispatches on actionType from both tiles and type-10 banners. Types not listed here, such as
     * 9 or 13, do nothing and track nothing.
     */
    private fun handleAction(
        actionType: Int, lockType: Int, resourceId: String? = null, redirectionJson: String? = null
    ) {
        when (actionType) {
            // Opens the preview with the same actionType and the given lockType.
            1, 2, 4 -> {
                AIEffectPreviewActivity.launch(requireContext(), actionType, lockType)
                trackClick(AIEffectCommonViewModel.actionTypeText(actionType))
            }
            3, 6, 10 -> {
                // For type 10 the id comes from the redirect JSON through extractRedirectUrl. For
                // other types it is resourceId, and the tab is 3. For example, type 6 with
                // resourceId "abc" posts SpecialEffectState(2, 3, "abc").
                val classId = if (actionType == 10) {
                    viewModel.extractRedirectUrl(redirectionJson)
                } else {
                    resourceId
                }
                val tabId = when (actionType) {
                    10 -> {
                        2
                    }
                    else -> {
                        3
                    }
                }
                EventBus.getDefault().post(
                    Event(
                        10034,
                        SpecialEffectState(
                            2, tabId, classId
                        )
                    )
                )
                val typeName = AIEffectCommonViewModel.actionTypeText(actionType)
                // For type 10 the tracked label depends only on whether redirectionJson is
                // non-empty. Types 3 and 6 use actionTypeText.
                val name = if (actionType == 10) {
                    if (StringUtils2.isNotEmpty(redirectionJson)) {
                        StringDecoder.decode("", "")
                    } else {
                        StringDecoder.decode("", "")
                    }
                } else {
                    typeName
                }
                trackClick(name)
            }
            5 -> {
                // The template id from the redirect wins when it is non-empty. Otherwise
                // resourceId is used, with tab 1.
                val templateId = viewModel.extractRedirectUrl(redirectionJson)
                EventBus.getDefault().post(
                    Event(
                        10034,
                        SpecialEffectState(
                            2, 1,
                            if (StringUtils2.isNotEmpty(templateId)) templateId else resourceId
                        )
                    )
                )
                trackClick(AIEffectCommonViewModel.actionTypeText(actionType))
            }
            7 -> {
                // requireActivity throws if the fragment is not attached.
                requireActivity().apply {
                    AIEffectHairStyleGuideActivity.start(this)
                }
                trackClick(StringDecoder.decode("", ""))
            }
            8 -> {
                // When the channel is not eligible, this behaves like type 5. Otherwise it opens
                // the preview as action type 2.
                val isWhite = !ChannelConfig.isEligibleChannel()
                if (isWhite) {
                    val templateId = viewModel.extractRedirectUrl(redirectionJson)
                    EventBus.getDefault().post(
                        Event(
                            10034,
                            SpecialEffectState(
                                2,
                                1,
                                if (StringUtils2.isNotEmpty(templateId)) templateId else resourceId
                            )
                        )
                    )
                    trackClick(StringDecoder.decode("", ""))
                } else {
                    // This branch runs only after isEligibleChannel returned true, so the lock
                    // argument evaluates to 0 unless that result changes between the two calls.
                    AIEffectPreviewActivity.launch(
                        requireContext(), 2, if (!ChannelConfig.isEligibleChannel()) 2 else 0
                    )
                    trackClick(StringDecoder.decode("", ""))
                }
            }
            11 -> {
                // A null resourceId becomes an empty string, so BabyPredictDetailActivity always
                // receives a non-null id. A non-empty template id still takes precedence.
                val classifyId = resourceId ?: ""
                val templateId = viewModel.extractRedirectUrl(redirectionJson)
                val finalResId = if (StringUtils2.isNotEmpty(templateId)) templateId else classifyId
                requireContext().apply {
                    BabyPredictDetailActivity.start(this, finalResId)
                }
                trackClick(StringDecoder.decode("", ""))
            }
            12 -> {
                // Ignores resourceId and the redirect entirely and posts a fixed state.
                EventBus.getDefault()
                    .post(Event(10034, SpecialEffectState(14, 0, null)))
                trackClick(StringDecoder.decode("", ""))
            }
            14 -> {
                // Same resolution as type 5, but with tab 3.
                val templateId = viewModel.extractRedirectUrl(redirectionJson)
                EventBus.getDefault().post(
                    Event(
                        10034,
                        SpecialEffectState(
                            2,
                            3,
                            if (StringUtils2.isNotEmpty(templateId)) templateId else resourceId
                        )
                    )
                )
                trackClick(StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Only lav_update_vip is handled here. ivBtnMine has its own lambda, and other ids fall
     * through.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lav_update_vip -> {
                // Opens the VIP screen with request code 1009.
                VipActivity.start(
                    requireActivity(), null, 1009,
                    sourceFlag = StringDecoder.decode("", "")
                )
                // The video-effect event is sent only when trackInfo is set, but the click is
                // tracked either way.
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackVideoEffect(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        it
                    )
                }
                trackClick(StringDecoder.decode("", ""))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the most recent loader, which is the only one the field still holds.
        adLoader?.destroy()
    }

    private fun selectMainTab() {
        activityViewModel(MainVM::class.java).markTabSelected(4)
    }

    /**
     * An empty redirectUrl ends the click for every redirect type, including type 10, which parses
     * it as JSON. Redirect types not listed below are ignored.
     */
    override fun onBannerClick(bean: Banner) {
        if (StringUtils2.isEmpty(bean.redirectUrl)) {
            return
        }
        when (bean.redirectType) {
            1 -> {
                // An unparseable redirect does nothing.
                val redirectInfo = viewModel.parseTopBannerRedirect(bean.redirectUrl)
                if (redirectInfo == null) {
                    return
                }
                EventBus.getDefault().post(
                    Event(
                        10034,
                        SpecialEffectState(
                            2,
                            // 0 without a classify id, otherwise -1
                            if ((redirectInfo.classifyId.isNullOrEmpty())) 0 else -1,
                            redirectInfo.classifyId
                        )
                    )
                )
            }
            2 -> {
                val redirectInfo = viewModel.parseTopBannerRedirect(bean.redirectUrl)
                if (redirectInfo == null) {
                    return
                }
                // Requires a template id, a classify id or a positive templateType. For example,
                // with only classifyId set and templateType null, the check passes and the else
                // branch opens video detail with a null templateId.
                val accessTemplate =
                    StringUtils2.isNotEmpty(redirectInfo.templateId) || StringUtils2.isNotEmpty(
                        redirectInfo.classifyId
                    ) || (redirectInfo.templateType ?: 0) > 0
                if (!accessTemplate) {
                    return
                }
                // Type 2 opens face detail and 3 opens image matting. Any other value, including
                // null, opens video detail.
                when (redirectInfo.templateType) {
                    2 -> {
                        // listOfNotNull gives an empty list when templateId is null.
                        FaceDetailActivity.start(
                            requireActivity(),
                            0,
                            StringDecoder.decode("", "") + bean.adName,
                            ArrayList(listOfNotNull(redirectInfo.templateId))
                        )
                    }
                    3 -> {
                        ImageMattingDetailActivity.startWithAllExtras(
                            requireActivity(),
                            StringDecoder.decode("", "") + bean.adName + StringDecoder.decode("", ""),
                            redirectInfo.templateId
                        )
                    }
                    else -> {
                        // Sends a single VideoTemplateItem with a blank name, the banner name with
                        // a prefix, and two int extras set to 0, using the host activity as
                        // context.
                        val intent = Intent()
                        intent.putExtra(
                            StringDecoder.decode("", ""), arrayListOf(
                                VideoTemplateItem().apply {
                                    templateId = redirectInfo.templateId
                                    templateName = ""
                                }
                            )
                        )
                        intent.putExtra(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + bean.adName
                        )
                        intent.putExtra(StringDecoder.decode("", ""), 0)
                        intent.putExtra(StringDecoder.decode("", ""), 0)
                        hostActivity().apply {
                            intent.setClass(this, VideoDetailActivity::class.java)
                            startActivity(intent)
                        }
                    }
                }
            }
            4 -> {
                // Passes the raw redirectUrl plus a true flag to the category screen. This branch
                // tracks the click under the banner's adName.
                val intent = Intent()
                intent.putExtra(StringDecoder.decode("", ""), bean.redirectUrl)
                intent.putExtra(StringDecoder.decode("", ""), true)
                hostActivity().apply {
                    intent.setClass(this, VideoCategoryActivity::class.java)
                    startActivity(intent)
                }
                trackClick(bean.adName)
            }
            10 -> {
                // resId defaults to the banner's id. Both JSON keys must be present, because
                // getInt and getString throw on a missing key, and any parse failure ends the
                // click silently. For example, if the parsed type is 5 and the string is empty,
                // the call becomes handleAction(5, lockType, bean.id, redirectJson).
                var resId: String? = bean.id
                var type = -1
                try {
                    val json = JSONObject(bean.redirectUrl)
                    type = json.getInt(StringDecoder.decode("", ""))
                    val jsonResId = json.getString(StringDecoder.decode("", ""))
                    if (StringUtils2.isNotEmpty(jsonResId)) {
                        resId = jsonResId
                    }
                } catch (e: Exception) {
                    return
                }
                // Passes the banner's redirectJson, not redirectUrl, as the redirect source for
                // handleAction.
                handleAction(type, bean.lockType, resId, bean.redirectJson)
            }
            12 -> {
                // The tab comes from the redirect's tabid, falling back to 2.
                val redirectInfo = viewModel.parseTopBannerRedirect(bean.redirectUrl)
                if (redirectInfo == null) {
                    return
                }
                EventBus.getDefault().post(
                    Event(
                        10034,
                        SpecialEffectState(
                            redirectInfo.tabid ?: 2,
                            if ((redirectInfo.classifyId.isNullOrEmpty())) 0 else -1,
                            redirectInfo.classifyId
                        )
                    )
                )
            }
        }
    }

    /**
     * Holds the latest loader so the listener can show it and onDestroy can release it.
     */
    private var adLoader: AdLoader2? = null

    /**
     * The container is bound to flAdContainer before loading. The loader is stored in adLoader
     * before prepare and load, so onAdLoaded can reach it through the field.
     */
    private fun loadPlayWayFlowAd() {
        val adContainer = AdContainer()
        adContainer.bindContainer(binding.flAdContainer)
        val loader = AdLoader2(
            requireActivity(), AdRequest(AdProductIdConst.playWayFlowAdId),
            adContainer,
            object : AdListener {
                // Clears leftover views, then shows the ad through whatever loader adLoader holds
                // at that moment.
                override fun onAdLoaded() {
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = View.VISIBLE
                    adLoader?.show(requireActivity())
                }

                // The message joins the error code and text. A null error yields the text "null"
                // in both places.
                override fun onAdError(error: AdError?) {
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        "${StringDecoder.decode("", "")}${error?.errorCode()}${StringDecoder.decode("", "")}${error?.errorMessage()}"
                    )
                    binding.flAdContainer.visibility = View.GONE
                }

                // Closing the ad empties and hides the container.
                override fun onAdClosed() {
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = View.GONE
                }

                override fun onAdFailed(error: String?) {
                    trackAdEvent(StringDecoder.decode("", ""), error)
                    binding.flAdContainer.visibility = View.GONE
                }
            })
        adLoader = loader
        loader.prepare()
        adLoader?.load()
    }

    /**
     * Template fields come from the global trackInfo and are null when it is unset.
     */
    private fun trackAdEvent(eventName: String, errorMsg: String? = null) {
        AnalyticsTracker.trackAdEvent(
            eventName,
            AnalyticsTracker.trackInfo?.templateType,
            AnalyticsTracker.trackInfo?.template,
            AdProductIdConst.playWayFlowAdId,
            errorMsg
        )
    }

    /**
     * Concatenating a null name appends the text "null".
     */
    private fun onBannerPageSelected(bannerName: String?) {
        AnalyticsTracker.trackExposure(StringDecoder.decode("", "") + bannerName)
    }

    /**
     * Only requests data, and the refresh ends when handleHomeResponse calls finishRefresh.
     */
    private fun onRefresh() {
        viewModel.getHomeInfo()
    }

    private fun openMine(v: View?) {
        // The labeled apply makes startActivity receive the Intent, because inside the inner apply
        // this is the host activity.
        Intent().apply intent@{
            hostActivity().apply {
                setClass(this, MineActivity::class.java)
                startActivity(this@intent)
            }
        }
    }

    /**
     * A null name is appended as the text "null".
     */
    private fun trackClick(name: String?) {
        AnalyticsTracker.trackClick(StringDecoder.decode("", "") + name)
    }

}
