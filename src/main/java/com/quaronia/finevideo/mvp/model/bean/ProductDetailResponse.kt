package com.quaronia.finevideo.mvp.model.bean

/**
 * 付费模板对应的会员商品
 */
class ProductDetailResponse(val vipProduct: VipProduct? = null) {

    /** 会员商品：价格和它送的点数 */
    class VipProduct(
        val productId: String = "",
        val name: String = "",
        val price: Double = 0.0,
        val point: Int = 0
    )
}
