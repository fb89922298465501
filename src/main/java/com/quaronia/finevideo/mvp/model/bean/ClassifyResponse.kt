package com.quaronia.finevideo.mvp.model.bean

/**
 * 侧边栏分类的结果
 */
class ClassifyResponse
