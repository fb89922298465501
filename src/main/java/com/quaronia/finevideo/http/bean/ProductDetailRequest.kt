package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 付费模板的会员商品请求
 */
class ProductDetailRequest(val templateId: String) : BaseRequestData()
