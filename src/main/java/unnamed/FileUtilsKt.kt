/*
 * Provides File helpers for HTTP uploads: an MD5 digest of the file's bytes as hex or Base64 text,
 * an OkHttp request body that streams the file, and a MIME type guessed from the file extension.
 * asRequestBody falls back to guessMediaType when no content type is given.
 */
package unnamed

import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.DigestInputStream
import java.security.MessageDigest
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString.Companion.toByteString
import okio.source

/**
 * Returns null if an IOException occurs, such as a missing file; the error is logged. Otherwise
 * MD5 gives 16 bytes, which become 32 hex characters or 24 Base64 characters.
 */
fun File.computeFileDigest(isBase64: Boolean = false): String? {
    var digestBytes: String? = null
    try {
        val bufferSize = 256 * 1024
        DigestInputStream(FileInputStream(this), MessageDigest.getInstance("MD5")).use {
            val buffer = ByteArray(bufferSize)
            while (it.read(buffer) > 0);
            val messageDigestMD5 = it.messageDigest.digest()
            digestBytes = if (isBase64) {
                messageDigestMD5.toByteString().base64()
            } else {
                messageDigestMD5.toByteString().hex()
            }
        }
    } catch (e: IOException) {
        EventTracker.logError(e)
    }
    return digestBytes
}

/**
 * Returns a new request body to transmit the content of this file.
 */
fun File.asRequestBody(contentType: MediaType? = null): RequestBody {
    val mediaType = contentType ?: guessMediaType()
    return object : RequestBody() {
        override fun contentType() = mediaType
        // The length is read from the file each time it is asked for, so a file that changes after
        // the body is built reports its new size.
        override fun contentLength() = length()
        override fun writeTo(sink: BufferedSink) {
            // Each writeTo opens a new source and closes it, so the same body can be written more
            // than once, for example on a retry.
            source().use { source ->
                sink.writeAll(source)
            }
        }
    }
}

// 推测文件对应MimeType
fun File.guessMediaType(): MediaType? {
    val extension = MimeTypeMap.getFileExtensionFromUrl(absolutePath)
    // An empty or unknown extension has no mapping, so the result is null.
    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    return if (mimeType != null) mimeType.toMediaTypeOrNull() else null
}
