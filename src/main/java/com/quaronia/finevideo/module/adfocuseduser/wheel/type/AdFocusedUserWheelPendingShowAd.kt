/*
 * Four states for the queued ad: NONE, or the wheel, double or gift case.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.type

/**
 * 广告加载完成后需要播放的广告
 */
enum class AdFocusedUserWheelPendingShowAd {
    NONE,
    WHEEL,
    DOUBLE,
    GIFT
}
