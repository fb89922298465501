/*
 * Keeps a template id and page index for a detail screen and forwards named analytics events with
 * the shared tracking info.
 */
package com.quaronia.finevideo.module.detail.baby.vm

import androidx.lifecycle.ViewModel

import unnamed.AnalyticsTracker
import unnamed.StringDecoder

class BabyPredictDetailVM : ViewModel() {

    var templateId: String = StringDecoder.decode("", "")

    var index = 0
    fun track(eventName: String, clickParent: String = "") {
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackEffectEvent(eventName, it, clickParent)
        }
    }

}
