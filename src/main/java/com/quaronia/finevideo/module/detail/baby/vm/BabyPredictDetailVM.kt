package com.quaronia.finevideo.module.detail.baby.vm

import androidx.lifecycle.ViewModel

import unnamed.AnalyticsTracker2
import unnamed.StringDecoder

class BabyPredictDetailVM : ViewModel() {

    var templateId: String = StringDecoder.decode("", "")

    var index = 0
    fun track(eventName: String, clickParent: String = "") {
        AnalyticsTracker2.getTrackInfo()?.let {
            AnalyticsTracker2.trackEvent(eventName, it, clickParent)
        }
    }

}
