package com.quaronia.business.net

import com.google.gson.Gson
import com.quaronia.business.net.bean.VolcImageResponse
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
 * 火山引擎图像接口
 */
object VolcNetHelper {

    /** 请求失败（网络、解析） */
    fun parseError(throwable: Throwable, tag: String): AIEffectErrorInfo =
        AIEffectErrorInfo(throwable.message.orEmpty(), tag + " " + throwable)

    private val gson = Gson()
    private val client = OkHttpClient()

    /**
     * 请求以 JSON POST 到服务地址（与应用接口同一个主机，取系统属性 [RetrofitHelper.HOST_PROPERTY]），
     * 接口名放在 req_key 里。
     */
    private suspend fun request(reqKey: String, body: Map<String, Any?>): VolcImageResponse = withContext(Dispatchers.IO) {
        val host = System.getProperty(RetrofitHelper.HOST_PROPERTY)
            ?: throw IOException("no API host set in " + RetrofitHelper.HOST_PROPERTY)
        val request = Request.Builder()
            .url(host.trimEnd('/') + "/" + reqKey)
            .post(gson.toJson(body + ("req_key" to reqKey)).toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code + " " + reqKey)
            val result = gson.fromJson(response.body?.string().orEmpty(), VolcImageResponse::class.java)
                ?: throw IOException("empty response " + reqKey)
            // 拒绝转换时只有说明、没有结果：按请求失败报给调用方
            if (result.image.isEmpty() && result.video.isEmpty()) throw IOException(result.message ?: "no result " + reqKey)
            result
        }
    }

    /** 日漫风格：按风格把图片（base64）转换，返回结果图（base64） */
    suspend fun requestJPCartoon(style: String, imageBase64: String): VolcImageResponse =
        request("jp_cartoon", mapOf("sub_req_key" to style, "binary_data_base64" to listOf(imageBase64)))

    /** 人像美化：返回结果图（base64） */
    suspend fun requestImage(imageBase64: String): VolcImageResponse =
        request("face_pretty", mapOf("binary_data_base64" to listOf(imageBase64)))

    /** 发型编辑：按发型把图片（base64）转换，返回结果图（base64） */
    suspend fun requestHairStyle(hairType: String, imageBase64: String): VolcImageResponse =
        request("hair_style", mapOf("hair_type" to hairType, "binary_data_base64" to listOf(imageBase64)))

    /** 图生视频：图片（base64）和生成条数，返回视频（base64） */
    suspend fun requestI2v(imageBase64: String, count: Int): VolcImageResponse =
        request("i2v", mapOf("binary_data_base64" to listOf(imageBase64), "count" to count))
}
