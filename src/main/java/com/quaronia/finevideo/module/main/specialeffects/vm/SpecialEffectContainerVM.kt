/*
 * Holds the state of the special-effects container: the top banners, the current sub-tab type and
 * the tab switches sent from the home page. loadData fetches the effects data on the IO
 * dispatcher, keeps it for the video sub-tab and posts its activity list as the banners. A null
 * list or a failed request posts an empty list instead. refresh reloads the banners and posts the
 * current tabType so the visible sub-tab reloads its own list. handleEvent stores a switch in
 * pendingEvent and also posts it so the container can select the sub-tab.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRedirectInfo
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ApiSubscriber
import unnamed.SpecialEffectState
import unnamed.StringDecoder

/**
 * 特效 tab 容器：顶部横幅、子 tab（1 视频 2 照片 3 玩法）的切换与刷新
 */
class SpecialEffectContainerVM : ViewModel() {

    /** 顶部横幅 */
    val topBannerLiveData = MutableLiveData<List<SpecialEffectTopBannerConfig>>()

    /** 要切到的子 tab 与分类 */
    val stateLiveData = UnPeekLiveData<SpecialEffectState>()

    /** 刷新：值为当前子 tab 类型 */
    val refreshLiveData = UnPeekLiveData<Int>()

    /** 等对应子 tab 可见时再处理的切换 */
    var pendingEvent: SpecialEffectState? = null

    private var currentIndex = 0
    /**
     * Starts at 1, the video sub-tab; updateTabType keeps it current so that refresh posts the
     * right type.
     */
    private var tabType = 1
    private var videoShowData: SpecialEffectsResponse? = null

    fun loadData() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ApiSubscriber<HttpResult<SpecialEffectsResponse?>>() {
                override fun onSuccess(result: HttpResult<SpecialEffectsResponse?>) {
                    videoShowData = result.data
                    // A missing activity list becomes an empty list, so observers always receive a
                    // list and can clear the banner.
                    topBannerLiveData.postValue(result.data?.activityList ?: emptyList())
                }
            }
        ) {
            // On failure the banner is cleared, while videoShowData keeps whatever an earlier
            // success stored.
            topBannerLiveData.postValue(emptyList())
        }
    }

    /** 重新加载横幅，并让当前子 tab 刷新它的列表 */
    fun refresh() {
        loadData()
        // Posted right away rather than after loadData finishes, so the sub-tab refresh runs
        // alongside the banner request.
        refreshLiveData.postValue(tabType)
    }

    fun updateTabType(type: Int) {
        tabType = type
    }

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    /** 主页转来的切换：先记下，再通知容器选中子 tab */
    fun handleEvent(state: SpecialEffectState) {
        pendingEvent = state
        stateLiveData.postValue(state)
    }

    fun getRedirectInfo(redirectUrl: String?): SpecialEffectTopBannerRedirectInfo? {
        return try {
            // Returns null for unparseable text. Gson also returns null for a null string, so
            // callers must handle null in both cases.
            Gson().fromJson(redirectUrl, SpecialEffectTopBannerRedirectInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /** 已加载的视频分类；没有时由子页面自己请求 */
    fun getVideoShowData(): SpecialEffectsResponse? = videoShowData

    /** 照片 tab 列表由子页面自己请求 */
    fun getPhotoShowData(): List<PhotoStudioTabItem> = emptyList()

    /** 玩法 tab 列表由子页面自己请求 */
    fun getPlayWayData(): List<FaceIcon> = emptyList()
}
