/*
 * Holds one ad's AdState, starting at INITIALIZED, and a skipped flag. changeState and
 * currentState read and write the same field as setState and getState, and isAdPending just
 * returns the skipped flag.
 */
package unnamed

import com.quaronia.finevideo.common.ad.AdState

/**
 * 记录一个广告当前的状态，以及视频是否被跳过
 */
class AdStateHolder {
    private var state = AdState.INITIALIZED
    private var skipped = false

    fun getState(): AdState = state

    fun setState(state: AdState) {
        this.state = state
    }

    /** 同 [setState] */
    fun changeState(state: AdState) = setState(state)

    val currentState: AdState
        get() = state

    fun setSkipped(skipped: Boolean) {
        this.skipped = skipped
    }

    /** 视频被跳过，广告还没看完 */
    fun isAdPending(): Boolean = skipped
}
