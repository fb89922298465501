/*
 * Runs each start request on its own thread. The thread reads the url, md5 and target path extras,
 * downloads the file with OkHttp, compares the file's digest with md5, and then posts back to the
 * main thread to start the install and stop the service. A download failure or a digest mismatch
 * sets ok to false. That skips the install, but the service is still stopped for that startId.
 */
package com.quaronia.finevideo.http.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.StringDecoder
import unnamed.computeFileDigest

/**
 * 下载新版本安装包，校验 md5 后调起安装，完成后自行停止
 */
class UpdateApkService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each extra falls back to an empty string when it is missing or when the intent is null.
        val url = intent?.getStringExtra(StringDecoder.decode("", "")).orEmpty()
        val md5 = intent?.getStringExtra(StringDecoder.decode("", "")).orEmpty()
        val path = intent?.getStringExtra(StringDecoder.decode("", "")).orEmpty()
        // Bound to the main looper, so installApk and stopSelf run on the main thread, never on
        // the download thread.
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            val ok = try {
                download(url, File(path))
                md5.isEmpty() || File(path).computeFileDigest() == md5
            } catch (e: IOException) {
                Log.e(TAG, "download $url", e)
                false
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "download $url", e)
                false
            }
            mainHandler.post {
                if (ok) FileUtils.installApk(this, path)
                // stopSelf(startId) stops the service only if no newer start has arrived, so an
                // overlapping update request keeps running.
                stopSelf(startId)
            }
        }.start()
        // If the process is killed, the service is not restarted, so an interrupted download has
        // to be started again.
        return START_NOT_STICKY
    }

    private fun download(url: String, file: File) {
        // execute blocks, which is why download runs on the worker thread; use closes the response
        // on every path.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code)
            // Creates missing parent directories first; the output stream then overwrites any
            // existing file at that path.
            file.parentFile?.mkdirs()
            file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
        }
    }

    companion object {
        private const val TAG = "UpdateApkService"
    }
}
