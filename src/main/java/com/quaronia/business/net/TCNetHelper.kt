package com.quaronia.business.net

import com.google.gson.Gson
import com.quaronia.business.net.bean.TCSegmentPortraitPicResponse
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.http.RetrofitHelper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AIEffectErrorInfo

/**
 * 腾讯云图像接口：请求以 JSON POST 到服务地址（与应用接口同一个主机，取系统属性 [RetrofitHelper.HOST_PROPERTY]），
 * 接口名放在 X-TC-Action 头里。
 */
object TCNetHelper {
    private val gson = Gson()
    private val client = OkHttpClient()

    /** 人像分割：传入图片的 base64，返回抠出的人像 */
    suspend fun requestSegmentPortraitPic(imageBase64: String): TCSegmentPortraitPicResponse =
        request("SegmentPortraitPic", mapOf("Image" to imageBase64), TCSegmentPortraitPicResponse::class.java)

    private suspend fun <T> request(action: String, body: Any, type: Class<T>): T = withContext(Dispatchers.IO) {
        val host = System.getProperty(RetrofitHelper.HOST_PROPERTY)
            ?: throw IOException("no API host set in " + RetrofitHelper.HOST_PROPERTY)
        val request = Request.Builder()
            .url(host.trimEnd('/') + "/" + action)
            .header("X-TC-Action", action)
            .post(gson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code + " " + action)
            gson.fromJson(response.body?.string().orEmpty(), type) ?: throw IOException("empty response " + action)
        }
    }

    /** 接口返回的错误 */
    fun parseVisualError(error: TCVisualError, tag: String): AIEffectErrorInfo =
        AIEffectErrorInfo(error.message.orEmpty(), tag + " " + error.code + " " + error.message)

    /** 请求失败（网络、解析） */
    fun parseError(throwable: Throwable, tag: String): AIEffectErrorInfo =
        AIEffectErrorInfo(throwable.message.orEmpty(), tag + " " + throwable)
}
