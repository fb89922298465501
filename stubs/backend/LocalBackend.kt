/*
 * Stand-in for the app maker's backend and for the cloud image services behind TCNetHelper, BDNetHelper and
 * VolcNetHelper: one local HTTP server (the JDK's com.sun.net.httpserver) that the start and the tests run on this
 * machine. The app's API paths are hidden (""), so an API request is told apart by the result type that
 * RetrofitHelper names in its X-Result-Type header and by the fields its JSON body carries; the answer is the
 * HttpResult envelope of that type. Data comes from a catalogue file (catalogue.json beside this file, or the file
 * named by -Dstart.data), users and what their requests write are kept for the run. Catalogue files, and images
 * the cloud services make, are served under /files/.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quaronia.finevideo.http.RetrofitHelper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class LocalBackend(private val catalogueFile: File = File(DEFAULT_CATALOGUE)) {

    /** One API request: its body and the user its token (or body userId) names. */
    class Call(val body: JsonObject, val user: User?) {
        fun str(name: String): String? = body.get(name)?.takeUnless { it.isJsonNull }?.asString
        fun int(name: String, default: Int = 0): Int = body.get(name)?.takeUnless { it.isJsonNull }?.asInt ?: default
        fun requireUser(): User = user ?: throw ApiError(401, "not logged in")
    }

    /** A user: the profile answered as LoginResponse, and what the user's requests wrote. */
    class User(val id: String, var token: String) {
        val profile = JsonObject()
        val state = JsonObject()
    }

    /** A refusal that the app reads as HttpResult.code / message. */
    class ApiError(val code: Int, message: String) : Exception(message)

    private class Route(val type: String, val fields: List<String>, val handler: (Call) -> Any?)

    private val gson = Gson()
    private val routes = ArrayList<Route>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    internal val keptFiles = ConcurrentHashMap<String, ByteArray>()

    /** http://127.0.0.1:port, the host the app is pointed at. */
    val host: String get() = "http://127.0.0.1:" + server.address.port

    val catalogue: JsonObject by lazy {
        JsonParser.parseString(catalogueFile.readText().replace("{host}", host)).asJsonObject
    }
    val users = ConcurrentHashMap<String, User>()

    /** The SMS login codes sent and not used yet, by phone number. */
    val smsCodes = ConcurrentHashMap<String, String>()

    /** The reports (events, stats, feedback) the app sent that no other answer takes, in order. */
    val reports = ConcurrentLinkedQueue<JsonObject>()

    /** Face-driven video jobs of the cloud stand-in: job id to the number of polls so far. */
    internal val videoJobs = ConcurrentHashMap<String, Int>()

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                log("failed " + exchange.requestURI + ": " + e)
                respond(exchange, 500, "text/plain", e.toString().toByteArray())
            }
        }
        userApi()
        contentApi()
        rewardApi()
    }

    /** Starts the server and points the app's host property at it; returns the host. */
    fun start(): String {
        server.start()
        System.setProperty(RetrofitHelper.HOST_PROPERTY, host)
        log("listening on $host, catalogue " + catalogueFile.path)
        return host
    }

    fun stop() = server.stop(0)

    /** Answers API requests of result [type] whose body carries all of [fields]; the most specific route wins. */
    fun on(type: String, vararg fields: String, handler: (Call) -> Any?) {
        routes.add(Route(type, fields.toList(), handler))
        routes.sortByDescending { it.fields.size }
    }

    /** Keeps [bytes] for the run and returns the URL that serves them. */
    fun keep(bytes: ByteArray, extension: String): String {
        val name = UUID.randomUUID().toString() + "." + extension
        keptFiles[name] = bytes
        return "$host/files/$name"
    }

    /** A file of the catalogue's folder files/, or of the default one. */
    fun file(name: String): ByteArray? =
        listOf(catalogueFile.absoluteFile.parentFile, File(DEFAULT_CATALOGUE).absoluteFile.parentFile)
            .map { File(it, "files/$name") }.firstOrNull { it.isFile }?.readBytes()

    fun userByToken(token: String?): User? = users.values.firstOrNull { it.token == token || it.id == token }

    fun log(message: String) = println("[backend] $message")

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path.startsWith("/files/")) {
            val name = path.removePrefix("/files/")
            val bytes = keptFiles[name] ?: file(name)
            if (bytes == null) respond(exchange, 404, "text/plain", ByteArray(0))
            else respond(exchange, 200, contentType(name), bytes)
            return
        }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val cloud = cloudRequest(path, exchange.requestHeaders.getFirst("X-TC-Action"), text)
        if (cloud != null) {
            log("cloud " + (exchange.requestHeaders.getFirst("X-TC-Action") ?: path) + " -> " + gson.toJson(cloud).take(300))
            respond(exchange, 200, "application/json", gson.toJson(cloud).toByteArray())
            return
        }
        val type = simpleType(exchange.requestHeaders.getFirst(RetrofitHelper.TYPE_HEADER) ?: "")
        val body = runCatching { JsonParser.parseString(text).asJsonObject }.getOrDefault(JsonObject())
        val token = exchange.requestHeaders.getFirst(RetrofitHelper.TOKEN_HEADER)
        val user = userByToken(token?.takeIf { it.isNotEmpty() } ?: body.get("userId")?.takeUnless { it.isJsonNull }?.asString)
        val route = routes.firstOrNull { it.type == type && it.fields.all(body::has) }
        val envelope = JsonObject()
        if (route == null) {
            log("no answer for $type $text")
            respond(exchange, 404, "text/plain", ByteArray(0))
            return
        }
        try {
            envelope.addProperty("code", 0)
            envelope.addProperty("message", "success")
            envelope.add("data", gson.toJsonTree(route.handler(Call(body, user))))
        } catch (e: ApiError) {
            envelope.addProperty("code", e.code)
            envelope.addProperty("message", e.message)
        }
        log("$type $text -> " + envelope.toString().take(300))
        respond(exchange, 200, "application/json", gson.toJson(envelope).toByteArray())
    }

    private fun respond(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        // a HEAD is answered the length that its GET would send, and no body
        val head = exchange.requestMethod == "HEAD"
        if (head) exchange.responseHeaders.set("Content-Length", bytes.size.toString())
        exchange.sendResponseHeaders(status, if (bytes.isEmpty() || head) -1 else bytes.size.toLong())
        exchange.responseBody.use { if (bytes.isNotEmpty() && !head) it.write(bytes) }
    }

    private fun contentType(name: String): String = when (name.substringAfterLast('.').lowercase()) {
        "png" -> "image/png"
        "jpg", "jpeg" -> "image/jpeg"
        "mp4" -> "video/mp4"
        "json" -> "application/json"
        else -> "application/octet-stream"
    }

    companion object {
        const val DEFAULT_CATALOGUE = "stubs/backend/catalogue.json"

        /**
         * The result type that the app names, without packages and the HttpResult/HttpResultList envelope:
         * "HttpResult<java.util.List<? extends a.b.Item>>" is "List<Item>"; Any and * are "Any".
         */
        fun simpleType(typeName: String): String {
            val plain = typeName.replace("? extends ", "").replace(Regex("[\\w.]*[.$]"), "")
            val inner = Regex("^HttpResult(?:List)?<(.*)>$").find(plain)?.groupValues?.get(1) ?: plain
            return if (inner == "?" || inner == "Object") "Any" else inner
        }
    }
}

/** The catalogue's list [name] (empty when it has none). */
fun LocalBackend.list(name: String): List<JsonObject> =
    catalogue.getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()

/** A copy of [item] with [extra] properties set. */
fun JsonObject.with(vararg extra: Pair<String, Any?>): JsonObject = deepCopy().also { copy ->
    extra.forEach { (k, v) -> copy.add(k, Gson().toJsonTree(v)) }
}

fun JsonElement?.str(): String? = this?.takeUnless { it.isJsonNull }?.asString
