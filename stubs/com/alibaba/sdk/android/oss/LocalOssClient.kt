// Stand-in for the Aliyun OSS cloud storage service (its client library, oss-android-sdk, is served; the service can't
// be had): an OSSClient whose putObject sends the object to the local backend stand-in (stubs/backend, at the app's
// host), which keeps it and serves it under /files/; the result carries the URL that serves it as the callback's return
// body. Its other calls are the real client's, which has no service to reach.
package com.alibaba.sdk.android.oss

import android.content.Context
import android.util.Base64
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.quaronia.finevideo.http.RetrofitHelper
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class LocalOssClient(context: Context) :
    OSSClient(context, "http://127.0.0.1", OSSStsTokenCredentialProvider("", "", "")) {

    private val http = OkHttpClient()

    override fun putObject(request: PutObjectRequest): PutObjectResult {
        val host = System.getProperty(RetrofitHelper.HOST_PROPERTY) ?: throw ClientException("no storage host set")
        val bytes = request.uploadData ?: File(request.uploadFilePath).readBytes()
        val body = Gson().toJson(
            mapOf("Bucket" to request.bucketName, "Key" to request.objectKey, "Content" to Base64.encodeToString(bytes, Base64.NO_WRAP))
        )
        val call = http.newCall(
            Request.Builder().url(host.trimEnd('/') + "/oss/put").post(body.toRequestBody("application/json".toMediaType())).build()
        )
        try {
            call.execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) throw ServiceException(response.code, text, "", "", "", text)
                return PutObjectResult().apply {
                    statusCode = response.code
                    serverCallbackReturnBody = JsonParser.parseString(text).asJsonObject.get("Url").asString
                }
            }
        } catch (e: IOException) {
            throw ClientException(e)
        }
    }
}
