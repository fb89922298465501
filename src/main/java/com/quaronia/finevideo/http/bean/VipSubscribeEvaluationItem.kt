package com.quaronia.finevideo.http.bean

/**
 * 会员页的用户评价
 */
class VipSubscribeEvaluationItem(
    val userName: String?,
    val userHeadUrl: String?,
    val content: String?,
)
