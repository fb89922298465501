package com.quaronia.finevideo.mvp.model.db

/**
 * 数据库表：上传的作品
 */
class UploadVideo
