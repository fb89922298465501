/*
 * Local backend stand-in (see LocalBackend): VIP plans, recent-VIP lamps and reviews from the catalogue (orders are
 * the billing stand-in's, which never pays), each user's VIP coupon, and each user's rewards: signing in once a day,
 * the lucky wheel's draws and the new-user cash campaign's rewards and withdraw progress.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.time.LocalDate
import java.util.UUID
import kotlin.random.Random

/** PayChannel.channelCode of Alipay, offered only when PayListRequest.payType says it is installed. */
private const val ALIPAY = 2
private val SIGN_DAYS = listOf("firstDay", "secondDay", "thirdDay", "fourthDay", "fifthDay", "sixthDay", "seventhDay")

/** The new-user cash status field that makes each reward type (3..8) available. */
private val CASH_STATUS = mapOf(
    3 to "userDesktopUnloadToolCashStatus", 4 to "userDesktopUnloadToolCashStatus", 5 to "userLevitatedSphereCashStatus",
    6 to "userDesktopPushPopWindowCashStatus", 7 to "userMsgPushCashStatus", 8 to "userFixedPushCashStatus"
)

internal fun LocalBackend.rewardApi() {
    on("VIPSubscribePlanResponse", "payType") { call ->
        list("vipPlans").map { plan ->
            if (call.int("payType") == 1) plan
            else plan.with("payChannel" to plan.getAsJsonArray("payChannel").filter { it.asJsonObject.get("channelCode").asInt != ALIPAY })
        }
    }
    // A user's coupons: the catalogue's coupon is granted once, on the first ask (awardStatus 1), and kept unused,
    // since the billing stand-in never pays an order that carries it.
    on("OwnedCouponsBean") { call ->
        val coupons = couponState(call.requireUser())
        mapOf("couponseListDtos" to coupons, "hasCoupon" to if (coupons.size() > 0) 1 else 0)
    }
    on("VIPCouponBean") { call ->
        val coupons = couponState(call.requireUser())
        if (coupons.size() > 0) return@on mapOf("awardStatus" to 0)
        val coupon = catalogue.getAsJsonObject("vipCoupon")
        val days = coupon.get("validDays").asInt
        coupons.add(coupon.with("id" to UUID.randomUUID().toString(), "useStatus" to 0,
            "effectTime" to LocalDate.now().plusDays(days.toLong()).toString()).apply { remove("validDays") })
        mapOf("awardStatus" to 1, "couponMoney" to coupon.get("couponMoney").asDouble, "effectTime" to days,
            "useCondition" to coupon.get("useCondition").asString)
    }
    on("RecentVipRecordResponse") { mapOf("lamps" to catalogue.get("vipLamps")) }
    // A paid expression template's VIP product (the editor asks for it only for a user without VIP).
    on("ProductDetailResponse", "templateId") { call ->
        val template = list("emojiTemplates").firstOrNull { it.get("id").str() == call.str("templateId") }
            ?: throw LocalBackend.ApiError(404, "no template " + call.str("templateId"))
        if (template.get("templateLockType")?.asInt ?: 0 == 0) throw LocalBackend.ApiError(400, "template is free")
        mapOf("vipProduct" to catalogue.get("vipProduct"))
    }
    on("List<VipSubscribeEvaluationItem>") { catalogue.get("vipEvaluations") }

    on("SignConfig") { call ->
        val sign = signState(call.requireUser())
        val config = catalogue.getAsJsonObject("sign")
        val days = config.getAsJsonArray("days")
        val answer = mutableMapOf<String, Any?>(
            "activityStatus" to config.get("activityStatus").asInt,
            "signDay" to sign.get("signDay").asInt,
            "signMoney" to sign.get("signMoney").asString,
            "userStatus" to if (sign.get("lastSignDate").str() == LocalDate.now().toString()) 1 else 0
        )
        SIGN_DAYS.forEachIndexed { i, name -> answer[name] = days[i].asString }
        answer
    }
    on("SignReward") { call ->
        val sign = signState(call.requireUser())
        val today = LocalDate.now().toString()
        if (sign.get("lastSignDate").str() == today) throw LocalBackend.ApiError(2001, "already signed in today")
        val day = sign.get("signDay").asInt % SIGN_DAYS.size + 1
        val money = catalogue.getAsJsonObject("sign").getAsJsonArray("days")[day - 1].asString
        sign.addProperty("signDay", day)
        sign.addProperty("lastSignDate", today)
        sign.addProperty("signMoney", BigDecimal(sign.get("signMoney").asString).add(BigDecimal(money)).toPlainString())
        mapOf("money" to money)
    }

    on("AdFocusedUserActivityWheelConfig") { call ->
        val wheel = wheelState(call.requireUser())
        val config = catalogue.getAsJsonObject("wheel")
        mapOf(
            "haveDrawVip" to wheel.get("haveDrawVip").asInt, "haveNeedVipNum" to wheel.get("haveNeedVipNum").asInt,
            "haveVipNum" to config.get("haveVipNum").asInt, "remainDraw" to wheel.get("remainDraw").asInt,
            "totalDrawNum" to config.get("totalDrawNum").asInt, "freeUseMaterial" to wheel.get("freeUseMaterial").asInt,
            "winConfigResponse" to nextPrize(wheel), "newUserStatus" to 0, "lotteryResponses" to list("wheelPrizes")
        )
    }
    // A draw awards the prize the config announced, counts the draw down and picks the next prize.
    on("AdFocusedUserWheelReward") { call ->
        val wheel = wheelState(call.requireUser())
        val remain = wheel.get("remainDraw").asInt
        if (remain <= 0) throw LocalBackend.ApiError(3001, "no draws left")
        val prize = nextPrize(wheel)
        val awardNum = prize.get("awardNum")?.asInt ?: 0
        wheel.addProperty("remainDraw", remain - 1)
        wheel.addProperty("haveNeedVipNum", maxOf(0, wheel.get("haveNeedVipNum").asInt - 1))
        wheel.addProperty("freeUseMaterial", wheel.get("freeUseMaterial").asInt + awardNum)
        if (prize.get("vipDay")?.asInt ?: 0 > 0) wheel.addProperty("haveDrawVip", 1)
        wheel.remove("nextPrize")
        mapOf(
            "awardNum" to awardNum, "havaDouble" to if (awardNum > 0) 1 else 0, "remainNum" to remain - 1,
            "vipDay" to (prize.get("vipDay")?.asInt ?: 0), "type" to prize.get("type").asInt,
            "multiple" to catalogue.getAsJsonObject("wheel").get("doubleMultiple").asInt
        )
    }

    on("NewUserCashActivityConfig") { call -> cashState(call.requireUser()) }
    on("NewUserCashRewardResponse", "type") { call ->
        val cash = cashState(call.requireUser())
        val type = call.int("type")
        val money = catalogue.getAsJsonObject("newUserCash").getAsJsonObject("rewards").get(type.toString()).str()
            ?: throw LocalBackend.ApiError(4001, "no reward of type $type")
        when (type) {
            1 -> cash.addProperty("indexCashStatus", 1)
            2 -> {
                if (cash.get("materialCashStatus").asInt == 1) throw LocalBackend.ApiError(4002, "task finished")
                val done = cash.get("userCompleteTaskNum").asInt + 1
                cash.addProperty("userCompleteTaskNum", done)
                if (done >= cash.get("taskTargetNum").asInt) cash.addProperty("materialCashStatus", 1)
            }
            else -> {
                val status = CASH_STATUS.getValue(type)
                if (cash.get(status).asInt != 1) throw LocalBackend.ApiError(4003, "reward not available")
                cash.addProperty(status, 0)
            }
        }
        cash.addProperty("userCashMoney", BigDecimal(cash.get("userCashMoney").asString).add(BigDecimal(money)).toPlainString())
        mapOf("money" to money)
    }
}

private fun couponState(user: LocalBackend.User): JsonArray =
    user.state.getAsJsonArray("coupons") ?: JsonArray().also { user.state.add("coupons", it) }

private fun signState(user: LocalBackend.User): JsonObject =
    user.state.getAsJsonObject("sign") ?: JsonObject().also { sign ->
        sign.addProperty("signDay", 0)
        sign.addProperty("signMoney", "0")
        user.state.add("sign", sign)
    }

/**
 * The prize of the wheel's next draw: the VIP prize once the draws it needs are done, else one picked at random
 * among the configured prizes by their weight.
 */
private fun LocalBackend.nextPrize(wheel: JsonObject): JsonObject =
    wheel.getAsJsonObject("nextPrize") ?: run {
        val vipDue = wheel.get("haveNeedVipNum").asInt == 0 && wheel.get("haveDrawVip").asInt == 0
        list("wheelPrizes").firstOrNull { vipDue && (it.get("vipDay")?.asInt ?: 0) > 0 }?.let { return@run it }
        val prizes = list("wheelPrizes").filter { (it.get("weight")?.asInt ?: 0) > 0 }
        var roll = Random.nextInt(prizes.sumOf { it.get("weight").asInt })
        prizes.first { prize -> (roll - prize.get("weight").asInt).also { roll = it } < 0 }
    }.also { wheel.add("nextPrize", it) }

private fun LocalBackend.cashState(user: LocalBackend.User): JsonObject =
    user.state.getAsJsonObject("cash") ?: catalogue.getAsJsonObject("newUserCash").getAsJsonObject("config").deepCopy().also {
        user.state.add("cash", it)
    }
