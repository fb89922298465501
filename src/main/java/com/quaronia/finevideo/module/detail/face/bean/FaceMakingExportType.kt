package com.quaronia.finevideo.module.detail.face.bean

/**
 * 制作完成后的导出方式
 */
enum class FaceMakingExportType {
    STORE_TO_DCIM,
    SHARE,
    SET_WALLPAPER,
    SET_WALLPAPER_THOUGH_PREVIEW,
}
