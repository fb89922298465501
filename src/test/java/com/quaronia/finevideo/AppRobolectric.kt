package com.quaronia.finevideo

import com.quaronia.finevideo.http.RetrofitHelper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Test helpers: run the main looper until [done] holds, letting background work (network, Rx) finish meanwhile. */
object AppRobolectric {
    /** The app's backend host for tests: nothing listens there, so every request fails at once. */
    const val CLOSED_HOST = "http://127.0.0.1:9"

    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** A local backend that answers every request with [json] (the paths are hidden); the app's host points at it. */
    fun serve(json: String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = json.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
        System.setProperty(RetrofitHelper.HOST_PROPERTY, "http://127.0.0.1:" + address.port)
    }
}
