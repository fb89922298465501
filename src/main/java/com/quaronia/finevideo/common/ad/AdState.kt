/*
 * Names the states an ad moves through, from set-up and loading to showing, closing and
 * destruction.
 */
package com.quaronia.finevideo.common.ad

/**
 * 广告的生命周期状态
 */
enum class AdState {
    INITIALIZED,
    PREPARING,
    LOADING,
    LOADED,
    LOAD_FAILED,
    SHOWED,
    SHOW_FAILED,
    VIDEO_FINISHED,
    CLOSED,
    DESTROYED,
}
