package com.quaronia.finevideo.utils

import android.os.Environment
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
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
    /** 新版本安装包的保存路径 */
    @JvmStatic
    fun getApkPath(versionName: String): String = getRootDir() + File.separator + versionName + ".apk"

    /** 调起系统安装器安装 [path] 处的安装包 */
    @JvmStatic
    fun installApk(context: Context, path: String) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    /** 系统下载器保存文件的目录类型 */
    @JvmStatic
    fun getDownloadDir(): String = Environment.DIRECTORY_DOWNLOADS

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

    /** 保存结果的目录，以分隔符结尾 */
    @JvmStatic
    fun getSaveDir(): String = getRootDir() + File.separator + "save" + File.separator

    /** 模板素材目录 */
    @JvmStatic
    fun templateDir(): String = getRootDir() + File.separator + "template"

    /** 建目录（含上级） */
    @JvmStatic
    fun createDir(path: String): Boolean = File(path).let { it.isDirectory || it.mkdirs() }

    /** 图片压缩输出目录 */
    @JvmStatic
    fun getCompressDir(): String = (getCacheDirPath() + File.separator + "compress").also { createDir(it) }

    /** 拍照输出文件，建不出目录时为 null */
    @JvmStatic
    fun createPhotoFile(): File? {
        val dir = File(getRootDir(), Environment.DIRECTORY_PICTURES)
        if (!createDir(dir.absolutePath)) return null
        return File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
    }
}
