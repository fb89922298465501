/* Stand-in for the ad SDK's in-app purchase service: it keeps the user id it is given; nothing is ever paid. */
package com.yao.guang.base.services.function

open class FunctionInnerBuy {
    var userId: String? = null
        private set

    fun setUserId(id: String) {
        userId = id
    }
}
