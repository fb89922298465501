/*
 * Keeps the face icon list for a special-effects page and maps a requested SpecialEffectState to
 * an icon position. loadFaceIcons reuses the cached list only when asked to; otherwise it fetches
 * the list, stores the icons and their names, posts them, and then replays a selection that was
 * requested before any icons were loaded. selectTab posts the index of the icon whose id equals
 * classifyId. By default each load goes to the network.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.template.bean.TemplateTabRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import unnamed.SpecialEffectState
import unnamed.StringDecoder

class SpecialEffectChildVM : ViewModel() {

    private val faceIconsLiveData = UnPeekLiveData<List<FaceIcon>>(emptyList())
    val faceIconsObservable: ProtectedUnPeekLiveData<List<FaceIcon>>
        get() = faceIconsLiveData
    val selectedIndexLiveData = UnPeekLiveData<Int>(-1)

    var faceIconNames: List<String> = emptyList()
    var faceIcons: List<FaceIcon> = emptyList()
    // 列表尚未加载时暂存的待选中项，加载完成后再处理
    var pendingSelection: SpecialEffectState? = null
    var currentIndex: Int = 0

    fun loadFaceIcons(useCache: Boolean = false) {
        // 仅在 useCache 为 true 且已有数据时直接复用已有列表
        if (useCache && faceIcons.isNotEmpty()) {
            faceIconsLiveData.postValue(faceIcons)
            return
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            TemplateTabRequest(),
            object : ApiSubscriber<HttpResult<HomeResponse>>() {
                override fun onSuccess(t: HttpResult<HomeResponse>) {
                    // The cache must be filled before flushPendingSelection runs, because
                    // selectTab reads faceIcons.
                    faceIcons = t.data.faceIconList
                    faceIconNames = faceIcons.map { it.name }
                    faceIconsLiveData.postValue(t.data.faceIconList)
                    flushPendingSelection()
                }
            },
            {
                // Failure empties the cache and posts an empty list, while any pending selection
                // stays stored.
                faceIconNames = emptyList()
                faceIcons = emptyList()
                faceIconsLiveData.postValue(emptyList())
            }
        )
    }

    fun selectTab(coordinateState: SpecialEffectState) {
        if (faceIcons.isEmpty()) {
            pendingSelection = coordinateState
            return
        }
        // For example, icon ids [3, 5] with classifyId 5 give index 1; an unknown id leaves
        // selectedIndexLiveData unchanged.
        val targetIndex = faceIcons.indexOfFirst { it.id == coordinateState.classifyId }
        if (targetIndex != -1) {
            selectedIndexLiveData.postValue(targetIndex)
        }
        // A request with no matching icon is dropped here instead of waiting for another load.
        pendingSelection = null
    }

    private fun flushPendingSelection() {
        pendingSelection?.let {
            selectTab(it)
            // This matters only when the loaded list is empty, because selectTab then re-stores
            // the state, and this line clears it.
            pendingSelection = null
        }
    }
}
