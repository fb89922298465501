/*
 * Stand-in for the cloud image services that TCNetHelper (Tencent Cloud, action in X-TC-Action), BDNetHelper (Baidu
 * style transfer, form POST to /style_trans) and VolcNetHelper (Volcano Engine, req_key in the body) call, on the
 * local backend. Each answers from the image it is sent: an image that doesn't decode is refused (for face detection
 * that is the no-face answer); a conversion gives back the image it was sent with its colours inverted (a PNG); face
 * fusion keeps that image of the user's face and answers its URL (asked for "base64", the image itself); the
 * face-driven video job answers a job id, then "running", then "done" with a served video. The cloud storage stand-in
 * (LocalOssClient's PutObject, POST /oss/put) keeps the object it is sent and answers the URL that serves it.
 */
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

private const val JOB_DONE = 7
private const val JOB_RUNNING = 3

/** The cloud service's answer to the request at [path], or null when it is an app API request. */
internal fun LocalBackend.cloudRequest(path: String, tcAction: String?, text: String): Any? {
    if (path == "/style_trans") {
        val form = text.split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val image = form["image"].orEmpty()
        return if (decodes(image)) mapOf("image" to converted(image), "log_id" to UUID.randomUUID().toString())
        else mapOf("error_code" to "216201", "error_msg" to "image format error")
    }
    val body = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return null
    if (path == "/oss/put") {
        val key = body.get("Key").str().orEmpty()
        return mapOf("Url" to keep(Base64.getDecoder().decode(body.get("Content").str().orEmpty()), key.substringAfterLast('.', "bin")))
    }
    if (tcAction != null) return mapOf("Response" to tencent(tcAction, body))
    val reqKey = body.get("req_key").str() ?: return null
    val image = body.getAsJsonArray("binary_data_base64")?.firstOrNull().str().orEmpty()
    if (!decodes(image)) return mapOf("message" to "image decode failed")
    return if (reqKey == "i2v") mapOf("video" to Base64.getEncoder().encodeToString(servedVideo()), "message" to "Success")
    else mapOf("image" to converted(image), "message" to "Success")
}

private fun LocalBackend.tencent(action: String, body: JsonObject): Map<String, Any?> {
    val requestId = UUID.randomUUID().toString()
    fun error(code: String, message: String) = mapOf("Error" to mapOf("Code" to code, "Message" to message), "RequestId" to requestId)
    val jobId = body.get("JobId").str()
    if (jobId != null) {
        val polls = videoJobs[jobId] ?: return error("InvalidParameterValue.JobIdNotExist", "no job $jobId")
        if (action == "CancelVideoFaceDrivenJob") {
            videoJobs.remove(jobId)
            return mapOf("RequestId" to requestId)
        }
        videoJobs[jobId] = polls + 1
        return if (polls == 0) mapOf("JobStatusCode" to JOB_RUNNING, "RequestId" to requestId)
        else mapOf("JobStatusCode" to JOB_DONE, "VideoJobOutput" to mapOf("VideoUrl" to keep(servedVideo(), "mp4")), "RequestId" to requestId)
    }
    val merge = body.getAsJsonArray("MergeInfos")?.firstOrNull()?.asJsonObject
    val image = (merge?.get("Image") ?: body.get("Image") ?: body.get("InputImage")).str().orEmpty()
    if (!decodes(image)) {
        return if (action == "DetectFace") error("FailedOperation.ImageFacedetectFailed", "no face in the image")
        else error("FailedOperation.ImageDecodeFailed", "the image does not decode")
    }
    return when {
        action == "DetectFace" -> mapOf(
            "FaceInfos" to listOf(mapOf("FaceAttributesInfo" to mapOf("Age" to 25, "Gender" to 50))), "RequestId" to requestId
        )
        action == "SubmitVideoFaceDrivenJob" -> UUID.randomUUID().toString().let { id ->
            videoJobs[id] = 0
            mapOf("JobId" to id, "EstimatedProcessTime" to 1, "RequestId" to requestId)
        }
        merge != null && body.get("RspImgType").str() == "base64" -> mapOf("FusedImage" to converted(image), "RequestId" to requestId)
        merge != null -> mapOf("FusedImage" to keep(Base64.getDecoder().decode(converted(image)), "png"), "RequestId" to requestId)
        else -> mapOf("ResultImage" to converted(image), "RequestId" to requestId)
    }
}

private fun read(base64: String): BufferedImage? =
    runCatching { ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))) }.getOrNull()

private fun decodes(base64: String): Boolean = read(base64) != null

/** The image with its colours inverted, as a base64 PNG. */
private fun converted(base64: String): String {
    val image = read(base64)!!
    val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_ARGB)
    for (x in 0 until image.width) for (y in 0 until image.height) out.setRGB(x, y, image.getRGB(x, y) xor 0x00ffffff)
    return Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray())
}

private fun LocalBackend.servedVideo(): ByteArray = file("clip.mp4") ?: ByteArray(0)
