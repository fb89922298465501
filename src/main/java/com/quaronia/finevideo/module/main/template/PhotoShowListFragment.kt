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
import unnamed.DensityUtils
import unnamed.Event
import unnamed.ListLoadMoreView
import unnamed.EventBus
import unnamed.SpecialEffectState
import unnamed.StringDecoder
import unnamed.StringHelper

class PhotoShowListFragment : BaseVBFragment<FragmentPhotoShowListBinding, PhotoShowListVM>(),
    BaseQuickAdapter.OnItemClickListener {
    private var adapter: PhotoShowListAdapter? = null
    private val mNewMaterialAdapter by lazy {
        NewMaterialListAdapter(false)
    }

    companion object {
        fun newInstance(
            classifyId: String,
            tabName: String,
            isNewMaterial: Boolean = false
        ): PhotoShowListFragment {
            val bundle = Bundle().apply {
                putString(StringDecoder.decode("", ""), classifyId)
                putString(StringDecoder.decode("", ""), tabName)
                putBoolean(StringDecoder.decode("", ""), isNewMaterial)
            }
            return PhotoShowListFragment().apply { arguments = bundle }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let { viewModel.loadArguments(it) }
        initRecyclerView()
        registerLiveData()
        viewModel.fetchList()
    }

    private fun initRecyclerView() {
        if (viewModel.isShowMode) {
            binding.rvPhotoShowList.layoutManager = LinearLayoutManager(requireContext())
            mNewMaterialAdapter.bindToRecyclerView(binding.rvPhotoShowList)
        } else {
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            binding.rvPhotoShowList.layoutManager = layoutManager
            val itemDecoration =
                StaggeredItemDecoration(
                    DensityUtils.dp2px(16, requireContext()),
                    DensityUtils.dp2px(16, requireContext()),
                    DensityUtils.dp2px(16, requireContext())
                )
            itemDecoration.setSpacing(DensityUtils.dp2px(4, requireContext()))
            binding.rvPhotoShowList.addItemDecoration(itemDecoration)
            adapter =
                PhotoShowListAdapter(listOf(), viewModel.keyword).apply {
                    bindToRecyclerView(binding.rvPhotoShowList)
                    setOnLoadMoreListener(viewModel, binding.rvPhotoShowList)
                    disableLoadMoreIfNotFullPage()
                    setLoadMoreView(ListLoadMoreView())
                    setPreLoadNumber(6)
                    setEnableLoadMore(true)
                    onItemClickListener = this@PhotoShowListFragment
                }
        }
    }


    private fun registerLiveData() {
        viewModel.templateListLiveData.observe(this) {
            adapter?.setNewData(it)
        }
        viewModel.materialListLiveData.observe(this) {
            mNewMaterialAdapter.setNewData(it)
        }
        viewModel.extraListLiveData.observe(this) {
            adapter?.addData(it)
        }
        viewModel.noMoreLiveData.observe(this) {
            if (it) adapter?.loadMoreEnd()
        }
        viewModel.loadMoreFinishLiveData.observe(this) {
            adapter?.loadMoreComplete()
            EventBus.getDefault().post(Event(20019, null))

        }
        viewModel.mdErrorLiveData.observe(this) { keyword ->
            setTitle(keyword)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter is PhotoShowListAdapter && position >= 0 && position < adapter.itemCount) {
            adapter.getItem(position)?.let { item ->
                if (item.itemType != 45) {
                    val faceImageIds =
                        viewModel.videoItems.filter { !it.isAdItemType && it.itemType == 3 }
                            .mapTo(ArrayList()) { it.id ?: "" }
                    FaceDetailActivity.start(
                        requireContext(),
                        faceImageIds.indexOf(item.id),
                        viewModel.keyword, faceImageIds
                    )
                } else {
                    handleRedirect(item)
                }
                AnalyticsTracker.trackInfo = VideoEffectTrackInfo(
                    item.templateLockType,
                    StringDecoder.decode("", ""),
                    viewModel.keyword,
                    item.name ?: "",
                    viewModel.keyword + "-" + item.name,
                    item.id ?: ""
                )
                AnalyticsTracker.track(
                    StringDecoder.decode("", ""),
                    AnalyticsTracker.trackInfo!!
                )
            }
        }
    }


    private fun handleRedirect(item: VideoItem) {
        var tab: TemplateListTabItem? = null
        try {
            tab = Gson().fromJson(item.redirectUrl, TemplateListTabItem::class.java)
        } catch (E: Exception) {
            E.printStackTrace()
        }
        if ((tab?.tabId ?: 0) > 0 && StringHelper.isValid(tab?.classifyId)) {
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

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPhotoShowListBinding.inflate(inflater)

    fun reloadList() {
        viewModel.fetchList(true)
    }
}
