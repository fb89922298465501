package com.quaronia.business.net

import com.google.gson.Gson
import com.quaronia.business.net.bean.BDStyleTransResponse
import com.quaronia.finevideo.http.RetrofitHelper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 百度图像接口：请求以表单 POST 到服务地址（与应用接口同一个主机，取系统属性 [RetrofitHelper.HOST_PROPERTY]）。
 */
object BDNetHelper {
    private val gson = Gson()
    private val client = OkHttpClient()

    /** 图像风格转换：传入图片的 base64 和风格，返回转换后的图片（base64）或错误 */
    suspend fun requestStyleTrans(imageBase64: String, option: String): BDStyleTransResponse = withContext(Dispatchers.IO) {
        val host = System.getProperty(RetrofitHelper.HOST_PROPERTY)
            ?: throw IOException("no API host set in " + RetrofitHelper.HOST_PROPERTY)
        val request = Request.Builder()
            .url(host.trimEnd('/') + "/style_trans")
            .post(FormBody.Builder().add("image", imageBase64).add("option", option).build())
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code + " style_trans")
            gson.fromJson(response.body?.string().orEmpty(), BDStyleTransResponse::class.java)
                ?: throw IOException("empty response style_trans")
        }
    }
}
