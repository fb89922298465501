package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 运营广告点击上报：广告带的统计参数
 */
class StatAdClickRequest(val adStat: String) : BaseRequestData()
