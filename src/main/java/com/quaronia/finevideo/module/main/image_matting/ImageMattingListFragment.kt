/*
 * Shows one tab of image-matting templates as a paged, staggered list and opens the matching
 * screen when an item is tapped. initView copies the fragment arguments into ImageMattingListVM,
 * builds the adapter with load-more and spacing, observes videoLiveData and requests the first
 * page. Every emission goes through onDataLoaded, which tells the parent fragment to stop
 * refreshing, replaces or appends rows based on the VM's page, and ends load-more once a page
 * comes back short. Taps route by videoType and itemType to the guide screen, a redirect event on
 * the EventBus, or the detail screen.
 */
package com.quaronia.finevideo.module.main.image_matting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentImageMattingListBinding
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.main.image_matting.adapter.ImageMattingListAdapter
import com.quaronia.finevideo.module.main.image_matting.gudie.ImageMattingGuideActivity
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingListVM
import com.quaronia.finevideo.module.main.main.bean.TemplateListTabItem
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.widget.StaggeredItemDecoration
import unnamed.AnalyticsTracker
import unnamed.DensityUtils2
import unnamed.Event
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.SpecialEffectState
import unnamed.StringDecoder
import unnamed.StringUtils2

class ImageMattingListFragment :
    BaseVBFragment<FragmentImageMattingListBinding, ImageMattingListVM>(),
    BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * Used as the log tag in onDataLoaded.
         */
        @JvmField
        val TAG = StringDecoder.decode("", "")

        /**
         * The bundle is attached as the fragment's arguments, so these values are restored by the
         * framework when the fragment is re-created.
         */
        fun newInstance(
            templateClassifyId: String,
            tabName: String,
            position: Int
        ): ImageMattingListFragment {
            val bundle = Bundle()
            bundle.putString(StringDecoder.decode("", ""), templateClassifyId)
            bundle.putString(StringDecoder.decode("", ""), tabName)
            bundle.putInt(StringDecoder.decode("", ""), position)
            return ImageMattingListFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Created in initView; the other methods use safe calls, so a call before initView does
     * nothing.
     */
    var adapter: ImageMattingListAdapter? = null

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentImageMattingListBinding {
        return FragmentImageMattingListBinding.inflate(inflater)
    }

    /**
     * The page is incremented before loadVideos so the VM requests the next page; onDataLoaded
     * then sees page > 1 and appends instead of replacing.
     */
    private fun loadNextPage() {
        viewModel.page = viewModel.page.plus(1)
        viewModel.loadVideos()
    }

    private fun onDataLoaded(videos: List<VideoItem>) {
        EventTracker.log(
            TAG,
            StringDecoder.decode("", "") + adapter + StringDecoder.decode(
                "", ""
            ) + videos.size
        )
        notifyParentRefresh()

        // For example, page 1 replaces the list and may switch tabs, while page 3 only appends.
        if (viewModel.page > 1) {
            adapter?.addData(videos)
        } else {
            adapter?.setNewData(videos)
            switchToTab()
        }
        // With a pageSize of 20, a page of 20 keeps load-more active, while a page of 12 ends it.
        if (videos.size >= viewModel.pageSize) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd(true)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Missing arguments become empty strings; category must be set here because the adapter
        // below takes it in its constructor.
        viewModel.apply {
            keyword =
                arguments?.getString(StringDecoder.decode("", "")) ?: ""
            category =
                arguments?.getString(StringDecoder.decode("", "")) ?: ""
        }
        adapter = ImageMattingListAdapter(mutableListOf(), viewModel.category).also {
            it.onItemClickListener = this
        }
        // The load-more callback is tied to rvList; a preload number of 15 starts the next page
        // while 15 rows are still left to scroll.
        adapter?.setOnLoadMoreListener({ loadNextPage() }, binding.rvList)
        adapter?.setEnableLoadMore(true)
        adapter?.setPreLoadNumber(15)

        val horizontalSpace = this.resources.getDimension(R.dimen.dist_10).toInt()
        val verticalSpace = this.resources.getDimension(R.dimen.dist_12).toInt()
        val firstItemSpace = this.resources.getDimension(R.dimen.dist_12).toInt()
        val itemDecoration =
            StaggeredItemDecoration(horizontalSpace, verticalSpace, firstItemSpace)
        // The decoration also gets a 4dp single-side padding, converted to pixels for the current
        // screen density.
        val singleSidePadding = DensityUtils2.dpToPx(4f)
        itemDecoration.setSingleSidePadding(singleSidePadding)
        binding.rvList.apply {
            addItemDecoration(itemDecoration)
        }.adapter = this@ImageMattingListFragment.adapter
        // Observing with viewLifecycleOwner ties the observer to the view, so a recreated view
        // does not receive duplicate callbacks; loadVideos then fetches the first page.
        viewModel.videoLiveData.observe(viewLifecycleOwner) { videos ->
            onDataLoaded(videos)
        }
        viewModel.loadVideos()
    }

    /**
     * hasMore works as a one-shot guard here: the first call sets it and asks MainVM to mark tab
     * 14, and later calls return at once.
     */
    fun switchToTab() {
        if (viewModel.hasMore) {
            return
        }
        viewModel.hasMore = true
        val mainVM = activityViewModel(MainVM::class.java)
        mainVM.markTabSelected(14)
    }

    /**
     * If the parent is not an ImageMattingFragment, the cast throws and the exception is printed;
     * a null parent does nothing.
     */
    fun notifyParentRefresh() {
        try {
            val parent = this@ImageMattingListFragment.parentFragment as ImageMattingFragment?
            parent?.finishRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * redirectUrl is parsed as JSON; a parse error yields null. The event is posted only when
     * tabId is positive and classifyId is non-empty.
     */
    fun openRedirectTemplate(video: VideoItem) {
        val tabItem: TemplateListTabItem? = try {
            Gson().fromJson(video.redirectUrl, TemplateListTabItem::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (tabItem != null && tabItem.tabId > 0 && StringUtils2.isNotEmpty(tabItem.classifyId)) {
            val state = SpecialEffectState(
                tabItem.tabId,
                -1,
                tabItem.classifyId
            )
            EventBus.getInstance().post(Event(10034, state))
        }

    }

    /**
     * Indices outside the adapter's range and null items are ignored.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter is ImageMattingListAdapter && position >= 0 && position < adapter.itemCount) {
            val video = adapter.getItem(position) ?: return
            if (video.videoType == 2) {
                // The GIF cover is preferred, then the static cover, then an empty string.
                val coverUrl = if (StringUtils2.isNotEmpty(video.coverGifUrl)) {
                    video.coverGifUrl!!
                } else {
                    video.coverUrl?:""
                }
                ImageMattingGuideActivity.start(
                    requireActivity(),
                    video.ringAdId.toString(),
                    "${video.name}",
                    viewModel.category,
                    coverUrl
                )

                AnalyticsTracker.trackEvent(StringDecoder.decode("", ""))
            } else {
                // TYPE_DETAIL rows never open the detail screen; they only post the redirect
                // event.
                if (video.itemType == ImageMattingListAdapter.TYPE_DETAIL) {
                    openRedirectTemplate(video)
                    return
                }
                val templateClassifyId =
                    arguments?.getString(StringDecoder.decode("", "")) ?: ""
                ImageMattingDetailActivity.startWithAllExtras(
                    requireActivity(),
                    viewModel.category,
                    video.id,
                    templateClassifyId,
                    video.coverUrl,
                    video.videoUrl,
                    video.uiJsonUrl,
                    video.extraJsonUrl
                )
                // The info stored here is global and is read later by the adapter's trackEvent
                // when it reports ad events.
                AnalyticsTracker.trackInfo =
                    VideoEffectTrackInfo.fromVideoItem(
                        video,
                        viewModel.category,
                        StringDecoder.decode("", "")
                    )
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The new data comes back through videoLiveData and onDataLoaded.
     */
    fun refreshData() {
        viewModel.refresh()
    }

}
