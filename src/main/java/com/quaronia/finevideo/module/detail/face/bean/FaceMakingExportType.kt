/*
 * Four destinations: the DCIM folder, wallpaper set directly or through a preview, or sharing.
 */
package com.quaronia.finevideo.module.detail.face.bean

/** 制作结果的去向 */
enum class FaceMakingExportType {
    STORE_TO_DCIM,
    SET_WALLPAPER,
    SET_WALLPAPER_THOUGH_PREVIEW,
    SHARE,
}
