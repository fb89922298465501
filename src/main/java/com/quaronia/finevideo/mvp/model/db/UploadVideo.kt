package com.quaronia.finevideo.mvp.model.db

import org.litepal.crud.LitePalSupport

/**
 * 已上传的视频（LitePal 表）
 */
class UploadVideo : LitePalSupport()
