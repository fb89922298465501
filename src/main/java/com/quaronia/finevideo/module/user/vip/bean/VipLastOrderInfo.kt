package com.quaronia.finevideo.module.user.vip.bean

/**
 * 最近一次下单的信息，用于上报支付结果
 */
data class VipLastOrderInfo(
    val price: Double,
    val paidType: String,
    val templateType: String?,
    val templateCategory: String?,
    val templateName: String?,
    val template: String?,
    val templateId: String?,
    val lockType: Int?,
    val orderType: String,
)
