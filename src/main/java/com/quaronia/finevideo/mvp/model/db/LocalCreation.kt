package com.quaronia.finevideo.mvp.model.db

/**
 * 数据库表：本地保存的作品
 */
class LocalCreation
