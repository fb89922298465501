/*
 * Holds the state of an unlock page and turns it into analytics clicks and a result Intent. The
 * fields stage and unlocked are plain mutable values that callers set. buildResultIntent reads
 * unlocked at the moment it is called, so unlocked must be set before the Intent is built.
 */
package com.quaronia.finevideo.module.babypredict

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.AnalyticsTracker
import unnamed.StringDecoder

class BabyPredictVipOrAdUnLockPageVM: ViewModel() {
    val pageId: String = StringDecoder.decode("", "")
    var stage = 0
    var unlocked = false

    /**
     * Every click is reported under pageId with a fixed track-info object whose first argument is
     * 2, so only the action varies.
     */
    fun trackAction(action: String) {
        AnalyticsTracker.trackPageClick(
            pageId,
            action,
            null,
            "",
            VideoEffectTrackInfo(
                2,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                ""
            )
        )
    }

    /**
     * Both flags default to false, so a call with no arguments still carries the current unlocked
     * value next to two false extras.
     */
    fun buildResultIntent(watchedAd: Boolean = false, subscribedVip: Boolean = false): Intent {
        val intent = Intent()
        intent.putExtra(StringDecoder.decode("", ""), watchedAd)
        intent.putExtra(StringDecoder.decode("", ""), subscribedVip)
        intent.putExtra(StringDecoder.decode("", ""), unlocked)
        return intent
    }
}
