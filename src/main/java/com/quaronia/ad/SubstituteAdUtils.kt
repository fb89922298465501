package com.quaronia.ad

/**
 * 审核渠道的替代广告
 */
object SubstituteAdUtils {

    /** 广告位是否可用：没有广告位 id 时不可用 */
    @JvmStatic
    fun isReady(productId: String): Boolean = productId.isNotEmpty()
}
