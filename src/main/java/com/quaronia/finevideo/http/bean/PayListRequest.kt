package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * VIP 套餐列表请求：payType 1 表示装有支付宝
 */
class PayListRequest(val payType: Int, val type: Int) : BaseRequestData()
