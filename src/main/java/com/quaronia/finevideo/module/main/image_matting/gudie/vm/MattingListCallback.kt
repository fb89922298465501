/*
 * On a successful response, collects the video templates of every returned video into one list. It
 * then inserts an extra item, named from viewModel.className, at the middle index and publishes
 * the result through the ViewModel's updateMattingList. mattingItems is cleared here but not
 * refilled.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.vm

import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.ApiSubscriber
import unnamed.StringDecoder

class MattingListCallback(private val viewModel: ImageMattingGuideVM) : ApiSubscriber<HttpResultList<VideoListResponse>>() {
    override fun onSuccess(t: HttpResultList<VideoListResponse>) {
        viewModel.mattingItems.clear()

        val templates = java.util.ArrayList<VideoItem>()
        t.data.getVideos().forEach {
            // Videos with a null or empty template list contribute nothing.
            if (it.getVideoTemplates() != null && it.getVideoTemplates().isNotEmpty()) {
                templates.addAll(it.getVideoTemplates())
            }
        }

        // An extra item is placed in the middle of the list
        val value = VideoItem(
            null, StringDecoder.decode("", ""), null, null, viewModel.className,
            null, null, 0, 0f, 0, null, 0, 0, null, null
        )
        // Integer division picks the index. With 5 templates the item goes to index 2, becoming
        // the third of six. With none, the list holds only this item.
        templates.add(templates.size / 2, value)

        viewModel.updateMattingList(templates)
    }
}
