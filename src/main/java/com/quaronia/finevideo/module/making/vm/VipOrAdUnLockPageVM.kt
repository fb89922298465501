/*
 * Holds state for an unlock page: parseIntent reads a page type and optional track info from the
 * launching Intent and reports a page show, buildResultIntent packs two boolean outcomes into a
 * reply Intent, and recordUnlock reports an unlock. Call parseIntent first, or no unlock event is
 * sent.
 */
package com.quaronia.finevideo.module.making.vm

import android.content.Intent

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo

import unnamed.AnalyticsTracker
import unnamed.StringDecoder

/**
 * Description: 解锁页面VM
 */
class VipOrAdUnLockPageVM : ViewModel() {

    val cacheKey = StringDecoder.decode("", "")
    /**
     * Stays -1 when the Intent lacks this extra.
     */
    var pageType = -1
    val unlockLiveData: ProtectedUnPeekLiveData<String> = UnPeekLiveData<String>("")
    var trackInfo: VideoEffectTrackInfo? = null

    fun parseIntent(intent: Intent) {
        pageType = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        intent.getSerializableExtra(StringDecoder.decode("", ""))?.let { serializable ->
            if (serializable is VideoEffectTrackInfo) {
                trackInfo = serializable
            }
        }
        // Sent even when trackInfo is null.
        AnalyticsTracker.trackPageShow(cacheKey, "", trackInfo)
    }

    fun buildResultIntent(watchedAd: Boolean = false, subscribedVip: Boolean = false): Intent {
        return Intent().also {
            it.putExtra(StringDecoder.decode("", ""), watchedAd)
            it.putExtra(StringDecoder.decode("", ""), subscribedVip)
        }
    }

    fun recordUnlock(unlockType: String) {
        // Does nothing while trackInfo is null.
        trackInfo?.let {
            AnalyticsTracker.trackUnlockEvent(cacheKey, "", unlockType, it)
        }
    }
}
