package com.quaronia.finevideo.utils

import android.os.Environment
import com.quaronia.finevideo.AppContext

/**
 * 应用目录
 */
object FileUtils {

    /** 缓存目录 */
    @JvmStatic
    fun getCacheDirPath(): String = AppContext.getInstance().cacheDir.absolutePath

    /** 应用文件根目录 */
    @JvmStatic
    fun getRootDir(): String = (AppContext.getInstance().getExternalFilesDir(null) ?: AppContext.getInstance().filesDir).absolutePath

    /** 下载目录（应用外部文件目录下的子目录名） */
    @JvmStatic
    fun getDownloadDir(): String = Environment.DIRECTORY_DOWNLOADS
}
