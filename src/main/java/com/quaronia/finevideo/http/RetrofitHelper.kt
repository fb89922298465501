/*
 * Sends request objects as JSON POSTs and returns the parsed reply to an ApiSubscriber on the main
 * thread. The reply type is read from the subscriber's own ApiSubscriber type argument, sent to
 * the server in a header, and used to parse the JSON with Gson. The blocking call runs on the io
 * scheduler; HTTP failures, empty bodies, missing host and non-zero business codes all become
 * exceptions passed to onError. Each request returns a Disposable that the caller can use to
 * cancel delivery.
 */
package com.quaronia.finevideo.http

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiSubscriber
import unnamed.AppConstants
import unnamed.PreferenceHelper

/**
 * 网络请求：把请求体以 JSON POST 到服务器，返回的 JSON 按订阅者的泛型解析后在主线程回调。
 * 服务器地址取系统属性 [HOST_PROPERTY]；没有设置时请求立即失败。
 */
object RetrofitHelper {
    /**
     * Read on every call, so setting the property later takes effect for the next request.
     */
    const val HOST_PROPERTY = "finevideo.api.host"

    /** 请求头：订阅者读取的结果类型（接口路径相同时服务端据此区分），以及登录令牌 */
    const val TYPE_HEADER = "X-Result-Type"
    const val TOKEN_HEADER = "token"

    private val gson = Gson()
    /**
     * Shared by all requests: 10 s to connect, 20 s to read.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * Thrown inside fromCallable, so it reaches onError instead of crashing the caller.
     */
    private fun baseUrl(): String = System.getProperty(HOST_PROPERTY) ?: throw IOException("no API host set in $HOST_PROPERTY")

    /**
     * Without onError an error is consumed and nothing is reported.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> request(
        path: String,
        body: Any,
        subscriber: ApiSubscriber<T>,
        onError: Consumer<Throwable>? = null
    ): Disposable = Observable.fromCallable { call<T>(path, body, resultType(subscriber)) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ subscriber.onSuccess(it) }, { onError?.accept(it) })

    /**
     * Lets Kotlin callers pass a lambda for the error handler.
     */
    @JvmStatic
    fun <T> request(path: String, body: Any, subscriber: ApiSubscriber<T>, onError: (Throwable) -> Unit): Disposable =
        request(path, body, subscriber, Consumer<Throwable> { onError(it) })

    private fun <T> call(path: String, body: Any, type: Type): T {
        // Trims the slash on both sides, so a base ending in "/" and the path "/login" join with
        // exactly one slash.
        val url = baseUrl().trimEnd('/') + "/" + path.trimStart('/')
        val request = Request.Builder()
            .url(url)
            .header(TYPE_HEADER, type.typeName)
            .header(TOKEN_HEADER, PreferenceHelper.getString(AppConstants.userTokenKey))
            .post(gson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code + " " + url)
            // A missing body reads as "", which Gson turns into null, caught on the next line.
            val json = response.body?.string().orEmpty()
            val result: T = gson.fromJson(json, type) ?: throw IOException("empty response " + url)
            // A parsed HttpResult with a non-zero code is turned into ApiException, so onSuccess
            // only sees code 0.
            if (result is com.quaronia.finevideo.mvp.model.bean.HttpResult<*> && result.code != 0) {
                throw ApiException(result.code, result.message)
            }
            return result
        }
    }

    /** 订阅者声明的结果类型，例如 HttpResult<LoginResponse> */
    private fun resultType(subscriber: ApiSubscriber<*>): Type {
        // Example: an object of ApiSubscriber<HttpResult<LoginResponse>> yields
        // HttpResult<LoginResponse>.
        var type: Type? = subscriber.javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType && type.rawType == ApiSubscriber::class.java) return type.actualTypeArguments[0]
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        // Without a type argument, parses as Any, which Gson fills with maps and lists.
        return object : TypeToken<Any>() {}.type
    }

    /** 服务器返回的业务错误 */
    class ApiException(val code: Int, message: String?) : IOException(message)

    /** 只上报、不关心结果的请求 */
    @JvmStatic
    fun request(path: String, body: Any): Disposable =
        request(path, body, object : ApiSubscriber<Any>() {
            /**
             * Ignores the result; errors are dropped as well.
             */
            override fun onSuccess(result: Any) {}
        })
}
