package com.quaronia.finevideo.utils

import android.os.Environment
import com.quaronia.finevideo.AppContext
import java.io.File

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

    /** 应用内部文件目录 */
    @JvmStatic
    fun getLocalDir(): String = AppContext.getInstance().filesDir.absolutePath

    /** 文件是否存在 */
    @JvmStatic
    fun isExists(path: String): Boolean = File(path).exists()

    /** 是否为非空文件 */
    @JvmStatic
    fun isValidFile(path: String): Boolean = File(path).let { it.isFile && it.length() > 0 }

    /** 相册目录下以时间命名的新文件路径 */
    @JvmStatic
    fun generateFileName(suffix: String): String {
        val dir = File(getRootDir(), Environment.DIRECTORY_DCIM).apply { mkdirs() }
        return File(dir, System.currentTimeMillis().toString() + suffix).absolutePath
    }

    /** 复制文件到目标路径 */
    @JvmStatic
    fun copyFileTo(source: File, targetPath: String): Boolean = source.copyTo(File(targetPath), true).exists()
}
