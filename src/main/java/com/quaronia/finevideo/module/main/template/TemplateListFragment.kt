/*
 * Shows a staggered grid of template items for one action type and classify id, which
 * `newInstance` stores in the arguments and `initView` reads back into fields. Results come from
 * `TemplateListVM` through LiveData. The first delivery builds the adapter and its item
 * decoration, and later deliveries only swap the data. Each delivery posts event 20019. A click
 * either parses the item's redirect JSON and posts event 10034 to switch category, or opens the
 * preview activity with the view model's template list. Either way, the click's analytics info is
 * then stored globally. `reloadData` repeats the fetch with the stored arguments.
 */
package com.quaronia.finevideo.module.main.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentTemplateListBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.main.main.bean.TemplateListTabItem
import com.quaronia.finevideo.module.main.template.adapter.TemplateListAdapter
import com.quaronia.finevideo.module.main.template.vm.TemplateListVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.activity.AIEffectPreviewDetailActivity
import com.quaronia.finevideo.ui.widget.StaggeredItemDecoration
import unnamed.AnalyticsTracker
import unnamed.EventBus
import unnamed.Event
import unnamed.DensityUtils2
import unnamed.SpecialEffectState
import unnamed.StringDecoder
import unnamed.StringUtils2

/**
 * The fragment is its own item click listener and registers itself on the adapter when that
 * adapter is created.
 */
class TemplateListFragment : BaseVBFragment<FragmentTemplateListBinding, TemplateListVM>(),
    BaseQuickAdapter.OnItemClickListener {
    companion object {
        @JvmField
        val ARG_ACTION_TYPE = StringDecoder.decode("", "")
        @JvmField
        val ARG_CLASSIFY_ID = StringDecoder.decode("", "")

        /**
         * The values put here are read back in `initView` under the same `ARG_` keys, so both
         * sides must keep using these constants.
         */
        fun newInstance(actionType: Int, classifyId: String): TemplateListFragment =
            TemplateListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ACTION_TYPE, actionType)
                    putString(ARG_CLASSIFY_ID, classifyId)
                }
            }
    }
    /**
     * If the fragment has no arguments, these defaults (0 and "") are passed to `fetchTemplates`
     * by both `initView` and `reloadData`.
     */
    private var actionType = 0
    private var classifyId = ""
    private var adapter: TemplateListAdapter? = null

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTemplateListBinding =
        FragmentTemplateListBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        // The observer is registered with the fragment as lifecycle owner, before the first fetch,
        // so every later result from `fetchTemplates` or `reloadData` comes through here.
        viewModel.getClassifyLiveData()
            .observe(this) { classifys: List<AIEffectClassifyInfoItem> ->
                if (binding.rvList.adapter == null) {
                    adapter = TemplateListAdapter(classifys.toMutableList())
                    adapter?.setOnItemClickListener(this)
                    val startend = resources.getDimension(R.dimen.dist_16).toInt()
                    val topend = resources.getDimension(R.dimen.dist_16).toInt()
                    val bottomend = resources.getDimension(R.dimen.dist_16).toInt()
                    val decoration = StaggeredItemDecoration(startend, topend, bottomend)
                    // The 4 dp single-side padding is converted to pixels, unlike the three 16-dp
                    // spacings above, which come from dimension resources.
                    decoration.setSingleSidePadding(DensityUtils2.dp2px(4f))
                    binding.rvList.addItemDecoration(decoration)
                    binding.rvList.adapter = adapter
                } else {
                    // On later deliveries the existing adapter keeps its click listener and
                    // decoration and only receives the new list.
                    adapter?.setNewData(classifys)
                }
                //数据加载完成
                EventBus.getDefault().post(Event(20019, null))
            }
        // The arguments are read after the observer is set up but before the fetch, so the fetch
        // always uses the values passed to `newInstance`.
        val bundle = arguments
        if (bundle != null) {
            actionType = bundle.getInt(ARG_ACTION_TYPE, 0)
            classifyId = bundle.getString(ARG_CLASSIFY_ID, "")
        }
        viewModel.fetchTemplates(actionType, classifyId)

    }
    /**
     * `redirectUrl` is treated as JSON for a `TemplateListTabItem`. A parse failure is caught and
     * printed, and a null URL makes Gson return null; in both cases `tabItem` stays null and no
     * event is posted. A tab item with `tabId` 0 or an empty `classifyId` is also ignored. A valid
     * one is posted as `SpecialEffectState(tabId, -1, classifyId)`.
     */
    private fun handleRedirect(item: AIEffectClassifyInfoItem) {
        var tabItem: TemplateListTabItem? = null
        try {
            val redirectJson: String? = item.redirectUrl
            val gson = Gson()
            tabItem = gson.fromJson(redirectJson, TemplateListTabItem::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (tabItem != null && tabItem.tabId > 0
            && StringUtils2.isNotEmpty(tabItem.classifyId)
        ) {
            //跳转新的分类
            val specialEffectState =
                SpecialEffectState(tabItem.tabId, -1, tabItem.classifyId)
            EventBus.getDefault().post(Event(10034, specialEffectState))
        }
    }

    /**
     * Clicks from any other adapter type, and positions outside the adapter's current range, are
     * ignored.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter !is TemplateListAdapter) return
        if (position < 0 || position >= adapter.getItemCount()) return
        val item: AIEffectClassifyInfoItem? = adapter.getItem(position)
        if (item != null) {
            if (item.itemType == TemplateListAdapter.TYPE_TEMPLATE) {
                handleRedirect(item)
            } else if (item.itemType == TemplateListAdapter.TYPE_DEFAULT
                || item.itemType == TemplateListAdapter.TYPE_EXAMPLE
            ) {
                // The index is looked up by id in the view model's list, because that list, not
                // the adapter's data, is handed to the preview. If no id matches, -1 is passed on
                // unchanged.
                val index = viewModel.templateItems.indexOfFirst { it.id == item.id }
                AIEffectPreviewDetailActivity.start(
                    requireContext(),
                    viewModel.templateItems, index)
            }
            // Analytics info is stored on the shared tracker for every clicked item, redirect
            // templates included. `PhotoShowListAdapter.trackAdEvent` later reads this value for
            // its template type and name.
            AnalyticsTracker.trackInfo = VideoEffectTrackInfo.fromClassifyItem(item)
            AnalyticsTracker.trackInfo?.let {
                AnalyticsTracker.trackEffectEvent(
                    StringDecoder.decode("", "")
                    , it)
            }
        }
    }

    /**
     * 重新加载数据
     */
    fun reloadData(){
        // The refreshed result arrives through the observer set in `initView`, which then updates
        // the existing adapter with `setNewData`.
        viewModel.fetchTemplates(actionType, classifyId)
    }
}
