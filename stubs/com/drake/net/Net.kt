/* Stand-in for Drake Net's Get: a GET request on the IO dispatcher; a File result downloads through OkHttp. */
package com.drake.net

import com.drake.net.component.Progress
import com.drake.net.request.UrlRequest
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import okhttp3.Request

@Suppress("FunctionName")
inline fun <reified M> CoroutineScope.Get(path: String, noinline block: (UrlRequest.() -> Unit)? = null): Deferred<M> =
    async(Dispatchers.IO) {
        val request = UrlRequest().apply { block?.invoke(this) }
        if (M::class.java != File::class.java) throw UnsupportedOperationException("Get<${M::class.java.name}>")
        NetDownload.download(path, request) as M
    }

object NetDownload {
    private val client = OkHttpClient()

    fun download(url: String, request: UrlRequest): File {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} $url")
            val body = response.body ?: throw IOException("empty body $url")
            val dir = File(request.dir ?: throw IOException("no download dir")).apply { mkdirs() }
            val file = File(dir, response.request.url.pathSegments.last().ifEmpty { "download" })
            val target = if (request.tempFile) File(dir, file.name + ".net-download") else file
            val progress = Progress(totalByteCount = body.contentLength())
            body.byteStream().use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        progress.currentByteCount += read
                        request.downloadListeners.forEach { it.onProgress(progress) }
                    }
                }
            }
            if (target != file && !target.renameTo(file)) throw IOException("rename failed $target")
            return file
        }
    }
}
