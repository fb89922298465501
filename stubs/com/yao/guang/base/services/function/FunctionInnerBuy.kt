/*
 * Stand-in for the ad SDK's in-app purchase service: it keeps the user id it is given and takes orders, but nothing
 * is ever paid: every purchase reports a cancel through the failure callback, on the main thread as the SDK's do.
 * The SDK is not served, so its obfuscated member names are kept as the app calls them: r2YV() makes an order,
 * JA5(commodityId) and DYd(count) fill it in, r2YV() on an order reads its commodity id, fy6(...) starts a purchase.
 * An order also carries the id of the coupon the user chose (couponId); the last order started is kept (lastOrder).
 */
package com.yao.guang.base.services.function

import android.app.Activity
import android.os.Handler
import android.os.Looper

open class FunctionInnerBuy {
    var userId: String? = null
        private set

    /** The order of the last purchase started. */
    var lastOrder: Order? = null
        private set

    fun setUserId(id: String) {
        userId = id
    }

    /** Starts buying [order] through pay channel [payType]; reports [onFailed] with a cancel, since nothing is paid. */
    fun fy6(activity: Activity?, payType: Int, order: Order, onPaid: () -> Unit, onFailed: (Result) -> Unit) {
        lastOrder = order
        Handler(Looper.getMainLooper()).post {
            onFailed(Result("cancelled: commodity ${order.r2YV()}, pay channel $payType"))
        }
    }

    /** An order: the commodity to buy and how many. */
    class Order {
        private var commodityId = ""
        private var count = 0

        /** The id of the user's coupon taken off the price, or null. */
        var couponId: String? = null

        fun JA5(commodityId: String): Order {
            this.commodityId = commodityId
            return this
        }

        fun DYd(count: Int): Order {
            this.count = count
            return this
        }

        fun r2YV(): String = commodityId
    }

    /** How a purchase ended. */
    class Result(private val message: String) {
        fun getMessage(): String = message
    }

    companion object {
        @JvmStatic
        fun r2YV(): Order = Order()
    }
}
