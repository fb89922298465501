package com.quaronia.finevideo.module.videoeffect

/**
 * 当前模板的埋点信息
 */
class VideoEffectTrackInfo
