package com.quaronia.business.net

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.bean.TCDetectFaceResponse
import com.quaronia.business.net.bean.TCFuseFaceResponse
import com.quaronia.business.net.bean.TCImageToImageResponse
import com.quaronia.business.net.bean.TCSegmentPortraitPicResponse
import com.quaronia.business.net.bean.TCVideoFaceDrivenResponse
import com.quaronia.business.net.bean.TCVideoJobResponse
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

    /** 人脸融合：模板人脸与用户图片融合，返回融合后的图片地址（imageType 为 "base64" 时返回图片的 base64） */
    suspend fun requestFuseFace(
        mergeInfos: List<MergeInfo>, modelId: String, projectId: String, imageType: String = "url"
    ): TCFuseFaceResponse =
        request(
            "FuseFace",
            mapOf("ProjectId" to projectId, "ModelId" to modelId, "RspImgType" to imageType, "MergeInfos" to mergeInfos),
            TCFuseFaceResponse::class.java
        )

    /** 人脸融合，融合后的图片以 base64 返回 */
    suspend fun fuseFace(mergeInfos: List<MergeInfo>, modelId: String, projectId: String): TCFuseFaceResponse =
        requestFuseFace(mergeInfos, modelId, projectId, "base64")

    /** 图生图：按风格 id 转换图片（base64），返回生成的图片（base64） */
    suspend fun requestFT(styleId: String, prompt: String?, negativePrompt: String?, imageBase64: String): TCImageToImageResponse =
        request(
            "ImageToImage",
            mapOf(
                "Styles" to listOf(styleId), "Prompt" to prompt, "NegativePrompt" to negativePrompt,
                "InputImage" to imageBase64, "RspImgType" to "base64"
            ),
            TCImageToImageResponse::class.java
        )

    /** 取图片地址的内容并转为 base64，超过 maxSizeMb 兆时报错 */
    suspend fun encodeImage(imageUrl: String, maxSizeMb: Int): String = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(imageUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code + " " + imageUrl)
            val bytes = response.body?.bytes() ?: ByteArray(0)
            if (bytes.size > maxSizeMb * 1024 * 1024) throw IOException("image over " + maxSizeMb + "MB")
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        }
    }

    /** 人脸驱动视频（照片唱歌）：提交用户图片（base64）和模板，返回任务 id */
    suspend fun submitVideoFaceDriven(imageBase64: String, modelId: String, projectId: String): TCVideoFaceDrivenResponse =
        request(
            "SubmitVideoFaceDrivenJob",
            mapOf("ProjectId" to projectId, "ModelId" to modelId, "Image" to imageBase64),
            TCVideoFaceDrivenResponse::class.java
        )

    /** 查询视频任务的状态和结果 */
    suspend fun queryVideoJob(jobId: String): TCVideoJobResponse =
        request("DescribeVideoFaceDrivenJob", mapOf("JobId" to jobId), TCVideoJobResponse::class.java)

    /** 取消视频任务 */
    suspend fun cancelVideoJob(jobId: String) {
        request("CancelVideoFaceDrivenJob", mapOf("JobId" to jobId), Any::class.java)
    }

    /** 人脸检测：传入图片的 base64，返回检测到的人脸及其属性；请求失败（网络、解析）时返回带 error 的结果 */
    suspend fun detectFace(imageBase64: String): TCDetectFaceResponse = try {
        request("DetectFace", mapOf("Image" to imageBase64, "NeedFaceAttributes" to 1), TCDetectFaceResponse::class.java)
    } catch (e: IOException) {
        failedDetection(e)
    } catch (e: JsonParseException) {
        failedDetection(e)
    }

    private fun failedDetection(e: Exception) =
        TCDetectFaceResponse(TCDetectFaceResponse.Result(error = TCVisualError("RequestError", e.message ?: e.toString())))

    /** 人像变老变年轻的请求体：图片（base64）和目标年龄 */
    fun buildUrl(imageBase64: String, age: Int): Map<String, Any> =
        mapOf("Image" to imageBase64, "AgeInfos" to listOf(mapOf("Age" to age)), "RspImgType" to "base64")

    /** 以 [buildUrl] 的请求体调用接口 action，返回结果图（base64） */
    suspend fun requestService(action: String, body: Map<String, Any>): TCImageToImageResponse =
        request(action, body, TCImageToImageResponse::class.java)

    /** 人像性别转换的请求体：图片（base64）和性别（0 男变女，1 女变男） */
    fun buildPayload(imageBase64: String, gender: Int): Map<String, Any> =
        mapOf("Image" to imageBase64, "GenderInfos" to listOf(mapOf("Gender" to gender)), "RspImgType" to "base64")

    /** 以 [buildPayload] 的请求体调用接口 action，返回结果图（base64） */
    suspend fun request(action: String, payload: Map<String, Any>): TCImageToImageResponse =
        request(action, payload, TCImageToImageResponse::class.java)
}
