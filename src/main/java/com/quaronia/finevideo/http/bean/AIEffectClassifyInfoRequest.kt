package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 按特效类型（或特效与分类 id）获取 AI 特效分类列表
 */
class AIEffectClassifyInfoRequest(
    val type: Int = 0,
    val actionType: Int = 0,
    val classifyId: String = "",
) : BaseRequestData()
