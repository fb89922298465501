package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 收藏/取消收藏请求：type 1 为已收藏时取消
 */
class CollectRequest(val id: String, val type: Int) : BaseRequestData()
