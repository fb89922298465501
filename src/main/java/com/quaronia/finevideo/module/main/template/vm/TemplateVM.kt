/*
 * Feeds the template page's two groups of child tabs, play ways and photo studio, and selects a
 * child tab when the home page asks for a category. Each list is fetched once and cached. Later
 * loads repost the cache unless refresh is true, and a failed request also reposts the cache.
 * Switch requests arrive as EventBus events and wait in pendingSelection until
 * notifyChildTabsReady reports that the tabs are bound, because every reload clears
 * childTabsReady. flushSelection then maps the category id to a parent tab and a child index,
 * which it posts through selectedTabs.
 */
package com.quaronia.finevideo.module.main.template.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.TemplatePhotoStudioTabListRequest
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.template.TemplateFragment
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.bean.TemplatePhotoStudioTabResponse
import com.quaronia.finevideo.module.main.template.bean.TemplateTabRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import unnamed.Event
import unnamed.EventBus
import unnamed.SpecialEffectState
import unnamed.StringDecoder
import unnamed.StringUtils2

/**
 * 模板主页：玩法与照片秀两组子 tab，以及主页转来的 tab 切换
 */
class TemplateVM : ViewModel() {

    val faceTabs = MutableLiveData<List<FaceIcon>>()
    val photoStudioTabs = MutableLiveData<List<PhotoStudioTabItem>>()

    /** 要选中的 (父 tab, 子 tab 下标)，子 tab 为 -1 时只切父 tab */
    val selectedTabs = MutableLiveData<Pair<Int, Int>>()

    private var faceIcons: List<FaceIcon> = emptyList()
    private var photoStudioItems: List<PhotoStudioTabItem> = emptyList()

    /** 主页转来的切换，等子 tab 建好后再选 */
    private var pendingSelection: SpecialEffectState? = null
    /**
     * Cleared by every reload and set only by notifyChildTabsReady, so a selection that arrives
     * during a reload waits for the new tabs.
     */
    private var childTabsReady = false

    /**
     * Subscribed when the view model is created and disposed in onCleared.
     */
    private val eventSubscription = EventBus.getDefault().toObservable(Event::class.java).subscribe { event ->
        val state = event.data
        // Keeps only code 10034 events that carry a SpecialEffectState for this page's tab type. A
        // newer event replaces any earlier pending selection.
        if (event.code == 10034 && state is SpecialEffectState && state.targetId == TAB_TYPE) {
            pendingSelection = state
            if (childTabsReady) flushSelection()
        }
    }

    fun loadFaceTabs() = reloadFaceTabs(false)

    /** [refresh] 为 false 且已有数据时直接用已有列表 */
    fun reloadFaceTabs(refresh: Boolean) {
        childTabsReady = false
        // A cached non-empty list is reposted without a request; an empty cache always triggers a
        // fetch.
        if (!refresh && faceIcons.isNotEmpty()) {
            faceTabs.postValue(faceIcons)
            return
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            TemplateTabRequest(),
            object : ApiSubscriber<HttpResult<HomeResponse>>() {
                override fun onSuccess(t: HttpResult<HomeResponse>) {
                    faceIcons = t.data.faceIconList
                    faceTabs.postValue(faceIcons)
                }
            }
        ) { faceTabs.postValue(faceIcons) }
    }

    fun loadPhotoStudioTabs() = reloadPhotoStudioTabs(false)

    /** [refresh] 为 false 且已有数据时直接用已有列表 */
    fun reloadPhotoStudioTabs(refresh: Boolean) {
        childTabsReady = false
        if (!refresh && photoStudioItems.isNotEmpty()) {
            photoStudioTabs.postValue(photoStudioItems)
            return
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            TemplatePhotoStudioTabListRequest(),
            object : ApiSubscriber<HttpResult<TemplatePhotoStudioTabResponse>>() {
                override fun onSuccess(t: HttpResult<TemplatePhotoStudioTabResponse>) {
                    photoStudioItems = t.data
                    photoStudioTabs.postValue(photoStudioItems)
                }
            }
        ) { photoStudioTabs.postValue(photoStudioItems) }
    }

    /** 子 tab 已和 ViewPager 关联：处理等待中的切换 */
    fun notifyChildTabsReady() {
        childTabsReady = true
        flushSelection()
    }

    /**
     * 按分类 id 找到它所在的父 tab 和子 tab（子 tab 只列有名字的项）；
     * 照片秀列表还没加载时先切到照片秀，加载好后再找
     */
    private fun flushSelection() {
        val state = pendingSelection ?: return
        // Cleared first so that each selection is acted on once; only the branch for a photo
        // studio list that has not loaded puts it back.
        pendingSelection = null
        // Indexes count only named items. For example, with faces [unnamed, id 5 named, id 7
        // named] and classifyId 7, the index is 1.
        val face = faceIcons.filter { StringUtils2.isNotEmpty(it.name) }.indexOfFirst { it.id == state.classifyId }
        val photo = photoStudioItems.filter { StringUtils2.isNotEmpty(it.name) }.indexOfFirst { it.id == state.classifyId }
        when {
            face >= 0 -> selectedTabs.postValue(TemplateFragment.TAB_PLAY_WAY to face)
            photo >= 0 -> selectedTabs.postValue(TemplateFragment.TAB_PHOTO_STUDIO to photo)
            // If neither list matches and the photo studio list has not loaded, the parent tab is
            // switched with -1 and the selection is kept for the next notifyChildTabsReady. If
            // that list is loaded and nothing matches, the selection is dropped.
            photoStudioItems.isEmpty() -> {
                pendingSelection = state
                selectedTabs.postValue(TemplateFragment.TAB_PHOTO_STUDIO to -1)
            }
        }
    }

    override fun onCleared() {
        eventSubscription.dispose()
    }

    companion object {
        /** 主页底部 tab 里模板页的 tabType */
        const val TAB_TYPE = 3
    }
}
