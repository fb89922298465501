/*
 * Local backend stand-in (see LocalBackend): users and sessions, SMS codes, profile edits, phone and third-party
 * account binding, free-material counts and the app's start-up settings (AB values, config values, version check,
 * feedback types) from the catalogue.
 */
package backend

import com.google.gson.JsonObject
import java.util.UUID
import kotlin.random.Random

/** Login types of LoginRequest.type and LogoutRespone.lastLoginType. */
private const val LOGIN_GUEST = 0
private const val LOGIN_PHONE = 2

/** LoginResponse.registerType: 0 a new user (a guest), 1 one who logged in or bound by phone, WeChat or QQ. */
private const val REGISTERED = 1

internal fun LocalBackend.userApi() {
    on("Any", "phone") { call -> sendCode(call) }
    on("LoginResponse", "phone") { call -> sendCode(call) }
    on("LoginResponse", "type", "phone") { call ->
        val phone = call.str("phone").orEmpty()
        if (smsCodes[phone] == null || smsCodes[phone] != call.str("code")) throw LocalBackend.ApiError(1001, "wrong verification code")
        smsCodes.remove(phone)
        val user = users.values.firstOrNull { it.profile.get("phone").str() == phone } ?: call.user ?: newUser()
        user.profile.addProperty("phone", phone)
        user.profile.addProperty("registerType", REGISTERED)
        user.state.addProperty("lastLoginType", LOGIN_PHONE)
        user.profile
    }
    // Binding a phone to the logged-in user: the phone's SMS code must match; a phone that another user holds is refused.
    on("LoginResponse", "phone", "code") { call ->
        val user = call.requireUser()
        val phone = call.str("phone").orEmpty()
        if (smsCodes[phone] == null || smsCodes[phone] != call.str("code")) throw LocalBackend.ApiError(1001, "wrong verification code")
        if (users.values.any { it !== user && it.profile.get("phone").str() == phone }) {
            throw LocalBackend.ApiError(1004, "this phone is bound to another account")
        }
        smsCodes.remove(phone)
        user.profile.addProperty("phone", phone)
        user.profile.addProperty("registerType", REGISTERED)
        user.profile
    }
    // Binding a WeChat or QQ account (from the platform's sign-in) to the logged-in user; one account, one user.
    on("LoginResponse", "unionId", "openId") { call ->
        val user = call.requireUser()
        val unionId = call.str("unionId")
        if (users.values.any { it !== user && it.state.get("unionId").str() == unionId }) {
            throw LocalBackend.ApiError(10000, "this account is bound to another user")
        }
        user.state.addProperty("unionId", unionId)
        user.state.addProperty("openId", call.str("openId"))
        user.state.addProperty("bindType", call.int("type"))
        user.profile.addProperty("registerType", REGISTERED)
        listOf("nickname", "avatarUrl").forEach { name -> call.body.get(name)?.let { user.profile.add(name, it) } }
        user.profile
    }
    on("LoginResponse", "type") { call ->
        if (call.int("type") != LOGIN_GUEST) throw LocalBackend.ApiError(1002, "unsupported login type")
        (call.user ?: newUser()).profile
    }
    on("LoginResponse", "userId") { call -> call.requireUser().profile }
    on("LoginResponse", "gender") { call ->
        val profile = call.requireUser().profile
        listOf("avatarUrl", "gender", "nickname", "province", "city", "district", "describe").forEach { name ->
            call.body.get(name)?.let { profile.add(name, it) }
        }
        profile
    }
    on("LogoutRespone") { call ->
        val user = call.requireUser()
        user.token = UUID.randomUUID().toString()
        user.profile.addProperty("accessToken", user.token)
        mapOf("lastLoginType" to (user.state.get("lastLoginType")?.asInt ?: LOGIN_GUEST))
    }
    on("NewUserStatusBean") { call -> mapOf("userStatus" to call.requireUser().profile.get("registerType").asInt) }
    on("UnLockByWatchAdDirectlyResponse") { call -> mapOf("userFreeMaterialNum" to freeMaterial(call.requireUser())) }
    on("Unit") { call ->
        val user = call.requireUser()
        user.state.addProperty("freeMaterial", maxOf(0, freeMaterial(user) - 1))
        null
    }
    // Billing never pays, so no user becomes VIP.
    on("Boolean") { call -> call.requireUser().profile.get("vip").asInt > 0 }
    on("FancyConfigResponse") { catalogue.get("fancyConfig") }
    on("ABValueResponse") { catalogue.get("abValues") }
    on("GetConfigResponse", "key") { call ->
        mapOf("value" to (catalogue.getAsJsonObject("config")?.get(call.str("key")).str() ?: ""))
    }
    on("CheckVersionResponse") { catalogue.get("version") }
    on("DictResponse") { mapOf("dictList" to catalogue.get("feedbackTypes")) }
    on("TextFontResponse") { mapOf("fontInfoList" to (catalogue.get("fonts") ?: emptyList<Any>())) }
    on("AdFocusedUserBusinessInfo") { call ->
        val wheel = wheelState(call.requireUser())
        catalogue.getAsJsonObject("businessInfo").with(
            "drawNum" to wheel.get("remainDraw").asInt, "freeUseMaterial" to wheel.get("freeUseMaterial").asInt,
            "totalDrawNum" to catalogue.getAsJsonObject("wheel").get("totalDrawNum").asInt
        )
    }
}

private fun LocalBackend.sendCode(call: LocalBackend.Call): Any? {
    val phone = call.str("phone").orEmpty()
    if (phone.isEmpty()) throw LocalBackend.ApiError(1003, "phone number missing")
    val code = Random.nextInt(100000, 1000000).toString()
    smsCodes[phone] = code
    log("SMS code for $phone: $code")
    return null
}

/** A new guest user: not VIP, a new user (registerType 0) with its own id and token. */
private fun LocalBackend.newUser(): LocalBackend.User {
    val id = (100001 + users.size).toString()
    val user = LocalBackend.User(id, UUID.randomUUID().toString())
    user.profile.apply {
        addProperty("accessToken", user.token)
        addProperty("userId", id)
        addProperty("vip", 0)
        addProperty("registerType", 0)
        addProperty("nickname", "user$id")
        addProperty("gender", 0)
        addProperty("collectCount", 0)
    }
    users[id] = user
    log("new user $id")
    return user
}

private fun LocalBackend.freeMaterial(user: LocalBackend.User): Int =
    user.state.get("freeMaterial")?.asInt ?: catalogue.get("freeMaterialNum")?.asInt ?: 0

/** The user's lucky-wheel state, started from the catalogue's wheel on first use. */
internal fun LocalBackend.wheelState(user: LocalBackend.User): JsonObject =
    user.state.getAsJsonObject("wheel") ?: JsonObject().also { wheel ->
        val config = catalogue.getAsJsonObject("wheel")
        wheel.addProperty("remainDraw", config.get("totalDrawNum").asInt)
        wheel.addProperty("haveNeedVipNum", config.get("haveVipNum").asInt)
        wheel.addProperty("haveDrawVip", 0)
        wheel.addProperty("freeUseMaterial", 0)
        user.state.add("wheel", wheel)
    }
