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

    /** 下载目录（应用外部文件目录下的子目录名） */
    @JvmStatic
    fun getDownloadDir(): String = Environment.DIRECTORY_DOWNLOADS

    /** 保存结果的目录，以分隔符结尾 */
    @JvmStatic
    fun getSaveDir(): String = getRootDir() + File.separator + "save" + File.separator

    /** 模板素材目录 */
    @JvmStatic
    fun templateDir(): String = getRootDir() + File.separator + "template"

    /** 建目录（含上级） */
    @JvmStatic
    fun createDir(path: String): Boolean = File(path).let { it.isDirectory || it.mkdirs() }
}
