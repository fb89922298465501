package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 分享到抖音后把作品的模板记入活动分组
 */
class SaveGroupRequest(val templateId: String) : BaseRequestData()
