/* Stand-in for Drake Net's UrlRequest: a GET request's download settings (directory, temp file, listeners). */
package com.drake.net.request

import com.drake.net.interfaces.ProgressListener

class UrlRequest {
    var dir: String? = null
    var tempFile = false
    val downloadListeners = ArrayList<ProgressListener>()

    /** Directory the file is saved in; the file takes the URL's last path segment as its name. */
    fun setDownloadDir(name: String?) {
        dir = name
    }

    /** Write to "name.net-download" and rename only when the whole file has arrived. */
    fun setDownloadTempFile(enabled: Boolean = true) {
        tempFile = enabled
    }

    fun addDownloadListener(progressListener: ProgressListener) {
        downloadListeners.add(progressListener)
    }
}
