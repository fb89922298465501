/*
 * Holds the state of the matting guide screen. loadMattingList records classId and sends a list
 * request on the IO dispatcher, with MattingListCallback as the success handler. Both that
 * callback and the failure lambda publish through updateMattingList, which emits into a StateFlow
 * whose observers see the latest list. trackItemClick builds tracking info from categoryName and
 * the clicked item's fields and sends it to AnalyticsTracker.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import kotlinx.coroutines.Dispatchers

class ImageMattingGuideVM : ViewModel() {

    var classId = ""
    var sourcePage = ""
    val templates = ArrayList<VideoTemplateItem>()
    val mattingItems = ArrayList<VideoItem>()

    private val _mattingFlow = MutableStateFlow<List<VideoItem>>(emptyList())
    val mattingFlow = _mattingFlow.asStateFlow()

    var categoryName = ""
    var className = ""

    fun trackItemClick(item: VideoItem) {
        val videoEffectTrackInfo = VideoEffectTrackInfo(
            lockType = item.lockType,
            templateType = StringDecoder.decode("", ""),
            templateCategory = categoryName,
            template = item.name ?: "",
            templateName = "$categoryName-${item.name}",
            templateId = item.id ?: ""
        )
        AnalyticsTracker.trackEffectEvent(
            eventName = StringDecoder.decode("", ""),
            trackInfo = videoEffectTrackInfo
        )
    }

    fun updateMattingList(list: List<VideoItem>) {
        // Launched in viewModelScope, so the emission is cancelled with the ViewModel. A list
        // equal to the current value produces no new emission.
        viewModelScope.launch {
            _mattingFlow.emit(list)
        }
    }

    fun loadMattingList(id: String) = viewModelScope.launch(Dispatchers.IO) {
        classId = id
        val request = VideoListRequest(1, 100, id, isNewTopic = false)
        request.firstLaunchApp = 1
        // On failure, the exception is ignored and an empty list replaces whatever was shown.
        RetrofitHelper.request(StringDecoder.decode("", ""), request, MattingListCallback(this@ImageMattingGuideVM)) { e ->
            updateMattingList(emptyList())
        }
    }
}
