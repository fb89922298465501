/*
 * Shows the list for one classify tab, taking classifyId, tab name and a new-material flag from
 * fragment arguments that newInstance packs. initView passes those arguments to PhotoShowListVM
 * first. It then builds the RecyclerView from viewModel.showMode: a linear list with
 * NewMaterialListAdapter, or a two-column staggered grid with PhotoShowListAdapter and load-more
 * paging. Next it observes the ViewModel's LiveData and starts the fetch. A click on a regular
 * item opens FaceDetailActivity with the ids of the listed videos. A click on an extra-photo item
 * parses its redirectUrl and posts an event, and every click records tracking info.
 */
package com.quaronia.finevideo.module.main.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPhotoShowListBinding
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.main.main.bean.TemplateListTabItem
import com.quaronia.finevideo.module.main.template.adapter.PhotoShowListAdapter
import com.quaronia.finevideo.module.main.template.vm.PhotoShowListVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.adapter.NewMaterialListAdapter
import com.quaronia.finevideo.ui.widget.StaggeredItemDecoration
import unnamed.AnalyticsTracker
import unnamed.DensityUtils2
import unnamed.Event
import unnamed.VideoLoadMoreView
import unnamed.EventBus
import unnamed.SpecialEffectState
import unnamed.StringDecoder
import unnamed.StringUtils2

class PhotoShowListFragment : BaseVBFragment<FragmentPhotoShowListBinding, PhotoShowListVM>(),
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Only created in grid mode and null in linear mode, so the grid-only observers below call it
     * through ?. and do nothing in linear mode.
     */
    private var adapter: PhotoShowListAdapter? = null
    /**
     * Built lazily; it serves as the list adapter only in linear mode.
     */
    private val mNewMaterialAdapter by lazy {
        NewMaterialListAdapter(false)
    }

    companion object {
        fun newInstance(
            classifyId: String,
            tabName: String,
            isNewMaterial: Boolean = false
        ): PhotoShowListFragment {
            // The whole bundle is handed to viewModel.loadArguments in initView.
            val bundle = Bundle().apply {
                putString(StringDecoder.decode("", ""), classifyId)
                putString(StringDecoder.decode("", ""), tabName)
                putBoolean(StringDecoder.decode("", ""), isNewMaterial)
            }
            return PhotoShowListFragment().apply { arguments = bundle }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs first, so the later steps read the ViewModel after the arguments are loaded.
        arguments?.let { viewModel.loadArguments(it) }
        initRecyclerView()
        registerLiveData()
        // Called after the observers are registered, so the first results reach them.
        viewModel.fetchList()
    }

    private fun initRecyclerView() {
        if (viewModel.showMode) {
            binding.rvPhotoShowList.layoutManager = LinearLayoutManager(requireContext())
            mNewMaterialAdapter.bindToRecyclerView(binding.rvPhotoShowList)
        } else {
            // Two columns. GAP_HANDLING_NONE stops the layout manager from moving items between
            // spans to fill gaps, so items keep their positions as pages are appended.
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            binding.rvPhotoShowList.layoutManager = layoutManager
            val itemDecoration =
                StaggeredItemDecoration(
                    DensityUtils2.dp2px(16, requireContext()),
                    DensityUtils2.dp2px(16, requireContext()),
                    DensityUtils2.dp2px(16, requireContext())
                )
            itemDecoration.setSingleSidePadding(DensityUtils2.dp2px(4, requireContext()))
            binding.rvPhotoShowList.addItemDecoration(itemDecoration)
            adapter =
                PhotoShowListAdapter(mutableListOf(), viewModel.keyword).apply {
                    bindToRecyclerView(binding.rvPhotoShowList)
                    // The ViewModel itself is the load-more listener. Its results return through
                    // getMoreVideosLiveData and getIsLastPageLiveData.
                    setOnLoadMoreListener(viewModel, binding.rvPhotoShowList)
                    disableLoadMoreIfNotFullPage()
                    setLoadMoreView(VideoLoadMoreView())
                    // Load-more fires once the list scrolls to within six items of its end.
                    setPreLoadNumber(6)
                    setEnableLoadMore(true)
                    onItemClickListener = this@PhotoShowListFragment
                }
        }
    }


    private fun registerLiveData() {
        viewModel.getTemplateLiveData().observe(this) {
            // setNewData replaces the whole list. getMoreVideosLiveData below appends one page
            // with addData.
            adapter?.setNewData(it)
        }
        viewModel.getMaterialsLiveData().observe(this) {
            mNewMaterialAdapter.setNewData(it)
        }
        viewModel.getMoreVideosLiveData().observe(this) {
            adapter?.addData(it)
        }
        viewModel.getIsLastPageLiveData().observe(this) {
            // loadMoreEnd marks that there are no more pages; a false value leaves load-more
            // enabled.
            if (it) adapter?.loadMoreEnd()
        }
        // Every emission, whatever its value, completes the load-more footer and posts an Event
        // with code 20019 and no payload.
        viewModel.getLoadingLiveData().observe(this) {
            adapter?.loadMoreComplete()
            EventBus.getDefault().post(Event(20019, null))

        }
        viewModel.getErrorLiveData().observe(this) { keyword ->
            setTitle(keyword)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Checks the position against itemCount before calling getItem.
        if (adapter is PhotoShowListAdapter && position >= 0 && position < adapter.itemCount) {
            adapter.getItem(position)?.let { item ->
                if (item.itemType != PhotoShowListAdapter.ITEM_TYPE_EXTRA_PHOTO) {
                    // Keeps only non-ad ITEM_TYPE_VIDEO entries of viewModel.videoItems and maps
                    // null ids to empty strings. Example: [video A, ad, video B] gives [A, B], and
                    // clicking B passes index 1. An item missing from this list gives indexOf -1.
                    val faceImageIds =
                        viewModel.videoItems.filter { !it.isAdItemType() && it.itemType == PhotoShowListAdapter.ITEM_TYPE_VIDEO }
                            .mapTo(ArrayList()) { it.id ?: "" }
                    FaceDetailActivity.start(
                        requireContext(),
                        faceImageIds.indexOf(item.id),
                        viewModel.keyword, faceImageIds
                    )
                } else {
                    handleRedirect(item)
                }
                // Runs for both branches. The label joins the keyword and the item name with a
                // dash, so keyword X and name Y give X-Y.
                AnalyticsTracker.trackInfo = VideoEffectTrackInfo(
                    item.templateLockType,
                    StringDecoder.decode("", ""),
                    viewModel.keyword,
                    item.name ?: "",
                    viewModel.keyword + "-" + item.name,
                    item.id ?: ""
                )
                // Sends the trackInfo that was assigned just above.
                AnalyticsTracker.trackEffectEvent(
                    StringDecoder.decode("", ""),
                    AnalyticsTracker.trackInfo!!
                )
            }
        }
    }


    /**
     * redirectUrl is parsed as JSON into a TemplateListTabItem. A parse exception is printed and
     * leaves tab null, so nothing is posted.
     */
    private fun handleRedirect(item: VideoItem) {
        var tab: TemplateListTabItem? = null
        try {
            tab = Gson().fromJson(item.redirectUrl, TemplateListTabItem::class.java)
        } catch (E: Exception) {
            E.printStackTrace()
        }
        // Posts only when tabId is positive and StringUtils2 accepts classifyId. The payload is a
        // SpecialEffectState built from tabId, -1 and classifyId.
        if ((tab?.tabId ?: 0) > 0 && StringUtils2.isValid(tab?.classifyId)) {
            EventBus.getDefault()
                .post(
                    Event(
                        10034,
                        SpecialEffectState(tab!!.tabId, -1, tab.classifyId!!)
                    )
                )
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPhotoShowListBinding.inflate(inflater)

    fun reloadList() {
        // Passes true to force a new fetch, while initView uses the default argument.
        viewModel.fetchList(true)
    }
}
