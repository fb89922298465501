/*
 * Keeps the photo studio tab list for a screen and turns a requested SpecialEffectState into a tab
 * position. loadTabs either reposts the cached list or fetches it; on success it stores the items
 * and their names, posts the list, and then replays any selection that arrived before the list
 * existed. selectTab matches classifyId against item ids and posts the found index to
 * selectedIndexLiveData. The pendingSelection field links the two, so a selectTab call made before
 * loading only takes effect after a successful fetch.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.TemplatePhotoStudioTabListRequest
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.bean.TemplatePhotoStudioTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import unnamed.SpecialEffectState
import unnamed.StringDecoder

class PhotoShowVM : ViewModel() {

    private val tabItemsLiveData = UnPeekLiveData<List<PhotoStudioTabItem>>(emptyList())
    val tabItemsObservable: ProtectedUnPeekLiveData<List<PhotoStudioTabItem>>
        get() = tabItemsLiveData
    val selectedIndexLiveData = UnPeekLiveData<Int>(-1)

    var tabItems: List<PhotoStudioTabItem> = emptyList()
    var tabNames: List<String> = emptyList()
    // 列表尚未加载时暂存的待选中项，加载完成后再处理
    var pendingSelection: SpecialEffectState? = null
    var currentIndex: Int = 0


    /**
     * If fetchFromNetwork is false and the cache has items, the cached list is reposted and no
     * request is made; an empty cache always leads to a request.
     */
    fun loadTabs(fetchFromNetwork: Boolean = false) {
        if (!fetchFromNetwork && tabItems.isNotEmpty()) {
            tabItemsLiveData.postValue(tabItems)
            return
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            TemplatePhotoStudioTabListRequest(),
            object : ApiSubscriber<HttpResult<TemplatePhotoStudioTabResponse>>() {
                override fun onSuccess(t: HttpResult<TemplatePhotoStudioTabResponse>) {
                    val list = t.data
                    tabItems = list
                    tabNames = list.map { it.name }
                    tabItemsLiveData.postValue(list)
                    flushPendingSelection()
                }
            },
            {
                // On failure the cache and names are cleared and an empty list is posted, but
                // pendingSelection is kept for a later successful load.
                tabItems = emptyList()
                tabNames = emptyList()
                tabItemsLiveData.postValue(emptyList())
            }
        )
    }

    fun selectTab(coordinateState: SpecialEffectState) {
        if (tabItems.isEmpty()) {
            pendingSelection = coordinateState
            return
        }
        // For example, ids [7, 9, 12] with classifyId 9 give index 1; an id that is not found
        // gives -1, and nothing is posted.
        val targetIndex = tabItems.indexOfFirst { it.id == coordinateState.classifyId }
        if (targetIndex != -1) {
            selectedIndexLiveData.postValue(targetIndex)
        }
        // This is cleared even when no tab matched, so a failed lookup is dropped rather than
        // retried.
        pendingSelection = null
    }

    private fun flushPendingSelection() {
        pendingSelection?.let {
            selectTab(it)
            // If the fetched list was empty, selectTab stores the state again, and this line then
            // discards it.
            pendingSelection = null
        }
    }
}
