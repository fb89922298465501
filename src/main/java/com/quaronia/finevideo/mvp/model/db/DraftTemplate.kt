package com.quaronia.finevideo.mvp.model.db

/**
 * 数据库表：草稿
 */
class DraftTemplate
