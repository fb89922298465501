/*
 * Holds the state behind an AI effect detail preview: the selected classify item, the classify
 * list, and the track info that was last reported. parseClassifyId and parseTemplateId read ids
 * from the selected item's redirectJson. reportTrack builds an AIEffectTrackInfo from the selected
 * item and sends it to AnalyticsTracker. Both need selectedItem to be set first. With no selection
 * the ids come back empty, and the action text is taken for action type -1.
 */
package com.quaronia.finevideo.vm

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.hairstyle.bean.AIEffectHairStyleExtraInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.AnalyticsTracker
import unnamed.isNotNullOrBlank

class AIEffectPreviewDetailVM : ViewModel() {
    val tag = "AIEffectPreviewDetailVM"


    var selectedIndex = 0
    var classifyItems: List<AIEffectClassifyInfoItem>? = null
    var selectedItem: AIEffectClassifyInfoItem? = null
    var items: List<AIEffectClassifyInfoItem> = mutableListOf()

    /**
     * Holds -1 and empty strings until reportTrack replaces it.
     */
    var trackInfo = AIEffectTrackInfo(
        -1,
        "", "", ""
    )

    /**
     * 选中项有分类地址且分类列表不为空
     */
    fun hasItems(): Boolean {
        return selectedItem?.classifyUrl.isNotNullOrBlank() && classifyItems?.isNotEmpty() == true
    }

    /**
     * 解析分类 id
     */
    fun parseClassifyId(): String {
        // The inner return leaves the function directly, so the try expression's value only
        // matters when an exception occurs. Any parse failure, such as malformed JSON, gives an
        // empty string.
        return try {
            selectedItem?.let {
                val redirectExtraInfo = Gson().fromJson(
                    it.redirectJson,
                    AIEffectHairStyleExtraInfo::class.java
                )
                return redirectExtraInfo.classifyId ?: ""
            }
            return ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 解析模版 id
     */
    fun parseTemplateId(): String {
        return try {
            selectedItem?.let {
                val redirectExtraInfo = Gson().fromJson(
                    it.redirectJson,
                    AIEffectHairStyleExtraInfo::class.java
                )
                return redirectExtraInfo.templateId ?: ""
            }
            return ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 上报模版埋点信息
     */
    fun reportTrack() {
        val name = selectedItem?.name.orEmpty()
        val lockType = selectedItem?.lockType ?: 0
        // Example: with action text "A" and name "B", the template type is "A-B". A blank name
        // leaves just "A", and the joined label reported below becomes "A-".
        val templateType = if (name.isNotNullOrBlank()) {
            "${actionName}-${name}"
        } else {
            actionName
        }
        trackInfo = AIEffectTrackInfo(
            lockType, templateType, actionName,
            name
        )
        AnalyticsTracker.trackVideoEffect(
            VideoEffectTrackInfo(
                trackInfo.lockType, trackInfo.templateType,
                trackInfo.templateCategory,
                trackInfo.templateName,
                "${trackInfo.templateCategory}-${trackInfo.templateName}",
                ""
            )
        )
    }

    /**
     * Recomputed on every read from the current selection, so it follows changes to selectedItem.
     */
    val actionName: String
        get() = AIEffectCommonViewModel.actionTypeText(selectedItem?.actionType ?: -1)
}
