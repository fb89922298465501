/*
 * Loads the tab list once, when the view model is created, and lets callers select a tab by a
 * SpecialEffectState's classifyId. If a selection is requested before the tabs arrive, it is held
 * in pendingSelection and applied after loadTabs succeeds. Tab items and the chosen index reach
 * observers through UnPeekLiveData.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTopRequest
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import kotlinx.coroutines.launch

import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.StringDecoder
import unnamed.SpecialEffectState
import kotlinx.coroutines.Dispatchers

class ImageMattingVM : ViewModel() {

    
    var tabResponse: ImageMattingTabResponse? = null
    /**
     * Holds at most one request, so a second selectTab call made before loading finishes replaces
     * the first.
     */
    var pendingSelection: SpecialEffectState? = null

    var selectedIndex = 0
    val tabItemsLiveData = UnPeekLiveData(emptyList<ImageMattingTabItem>())
    val selectedIndexLiveData = UnPeekLiveData(-1)
    val tabNames = ArrayList<String>()
    var loading = false

    init {
        loadTabs()
    }

    fun applyPendingSelection() {
        val pending = pendingSelection ?: return
        selectTab(pending)
        pendingSelection = null
    }

    fun selectTab(ItemType: SpecialEffectState) {
        // Until the tabs are loaded, keep the selection so it can be applied later
        val snapshot = tabResponse ?: run {
            pendingSelection = ItemType
            return
        }
        // The index is the position of the first tab whose id equals classifyId. When nothing
        // matches it is -1 and the method returns without posting.
        val index = snapshot?.indexOfFirst { item -> item.id == ItemType.classifyId } ?: -1
        if (index == -1) return
        selectedIndexLiveData.postValue(index)
        pendingSelection = null
    }

    fun loadTabs() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(StringDecoder.decode("", ""),
            ImageMattingTopRequest(),
            object : ApiSubscriber<HttpResult<ImageMattingTabResponse>>() {
                override fun onSuccess(list: HttpResult<ImageMattingTabResponse>) {
                    val items = list.data
                    tabItemsLiveData.postValue(items)
                    tabResponse = items
                    tabNames.clear()
                    tabNames.addAll(list.data.map { item -> item.name })
                    // tabResponse is assigned before this call; otherwise selectTab would store
                    // the request again instead of resolving it.
                    applyPendingSelection()
                }
            }, { failed ->
                tabResponse = null
                // With tabResponse null, any later selectTab call is only stored as pending.
                tabItemsLiveData.postValue(ArrayList<ImageMattingTabItem>())
            }
        )
    }

    fun logEvent(event: String) {
        AnalyticsTracker.trackEvent(StringDecoder.decode("", "") + event)
    }

}
