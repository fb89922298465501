/*
 * Lists the logged-in user's collected templates in a three-column grid fed by its own
 * MineFragmentVM. The user LiveData decides between clearing the grid and loading collects, and
 * the collects LiveData fills the grid. Event code 10002 from the app event bus tells the view
 * model that data changed. The bus subscription lives from onViewCreated to onDestroyView.
 */
package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.vm.MineFragmentVM
import io.reactivex.disposables.Disposable
import unnamed.Event
import unnamed.EventBus
import unnamed.RxTransformer

/**
 * 我的页面：收藏，登录用户收藏的模板；登录状态变化时重新取
 */
class CollectFragment : Fragment(R.layout.fragment_mine_list) {

    companion object {
        fun newInstance(): CollectFragment = CollectFragment()
    }

    private val viewModel by lazy { ViewModelProvider(this)[MineFragmentVM::class.java] }
    /**
     * No tracking params are set, so this adapter never reports exposures.
     */
    private val collects = VideoListAdapter(R.layout.item_video_list, ArrayList(), null)
    private var events: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 3)
        collects.setEmptyView(layoutInflater.inflate(R.layout.layout_mine_child_common_empty, view, false))
        collects.bindToRecyclerView(view)
        viewModel.getProtectedUserInfoLiveData().observe(viewLifecycleOwner) { user ->
            if (user == null) collects.setNewData(ArrayList()) else viewModel.loadCollects()
        }
        // Copied into a new ArrayList so the adapter owns a list it can change without touching
        // the view model's data.
        viewModel.getCollects().observe(viewLifecycleOwner) { collects.setNewData(ArrayList<VideoItem>(it)) }
        events = EventBus.getInstance().toObservable(Event::class.java).compose(RxTransformer()).subscribe { event ->
            if (event.code == 10002) viewModel.datachanged()
        }
    }

    /** 没取过或不是今天取的用户信息，重新取 */
    override fun onResume() {
        super.onResume()
        viewModel.refreshIfExpired()
    }

    override fun onDestroyView() {
        events?.dispose()
        super.onDestroyView()
    }
}
