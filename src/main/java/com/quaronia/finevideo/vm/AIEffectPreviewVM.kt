/*
 * Keeps the launch arguments of an AI effect preview screen and reports the chosen template to
 * analytics. initFromIntent must run first. It sets the lock type, appends the classify list, and
 * reads the specified classify URL and the action type from the Intent. trackItemClick then looks
 * for the item whose classifyUrl equals the specified URL and reports its name together with the
 * action text.
 */
package com.quaronia.finevideo.vm

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.AnalyticsTracker
import unnamed.isNotNullOrBlank

class AIEffectPreviewVM : ViewModel() {
    val tag = "AIEffectPreviewVM"

    var lockType = 0
    var specifyClassifyUrl: String? = null
    var actionType = 0
    var classifyItems = arrayListOf<AIEffectClassifyInfoItem>()

    var trackInfo = AIEffectTrackInfo(
        -1,
        "", "", ""
    )

    /**
     * 从启动参数中读取锁类型、分类列表、指定分类地址和动作类型
     */
    fun initFromIntent(intent: Intent) {
        lockType = intent.getIntExtra("lockType", 0)
        // Items are appended to the existing list, so a second call to initFromIntent adds them
        // again.
        val items = intent.getParcelableArrayListExtra<AIEffectClassifyInfoItem>(classifyInfoKey)
        if (items != null) {
            classifyItems.addAll(items)
        }
        intent.getStringExtra(specifyUrlKey)?.let {
            specifyClassifyUrl = it
        }
        // The first classify item's action type takes priority. The key_action_type extra is used
        // only when the list is empty.
        actionType = if (classifyItems.isNotEmpty()) {
            classifyItems[0].actionType
        } else {
            intent.getIntExtra("key_action_type", 0)
        }
    }

    /**
     * True only when a specified URL was passed and at least one classify item arrived.
     */
    fun isReady(): Boolean {
        return specifyClassifyUrl != null && classifyItems.isNotEmpty()
    }

    val actionName: String
        get() = AIEffectCommonViewModel.actionTypeText(this.actionType)

    /**
     * 上报模版埋点信息
     */
    fun trackItemClick() {
        // If no item's URL matches, the name is empty. The template type is then just the action
        // text, for example "A", and the reported label is "A-".
        val name = classifyItems.firstOrNull {
            it.classifyUrl == this.specifyClassifyUrl
        }?.name.orEmpty()
        val templateType = if (name.isNotNullOrBlank()) {
            "${actionName}-${name}"
        } else {
            actionName
        }
        trackInfo = AIEffectTrackInfo(
            lockType, templateType,
            actionName,
            name
        )
        AnalyticsTracker.trackVideoEffect(
            VideoEffectTrackInfo(
                trackInfo.lockType, trackInfo.templateType,
                trackInfo.templateCategory,
                trackInfo.templateName,
                "${trackInfo.templateCategory}-${trackInfo.templateName}", ""
            )
        )
    }


    companion object {
        const val classifyInfoKey = "key_classify_info"
        const val specifyUrlKey = "key_specify_classify_url"
    }
}
