/*
 * Builds file-system paths for the app and wraps common file operations. Most paths hang off
 * getRootDir, which uses the app's external files directory and falls back to internal storage
 * when that is unavailable. Path getters return strings without creating the directories, except
 * generateFileName and createPhotoFile, which create theirs. Several helpers delegate to the
 * blankj utility library or to Kotlin's File.copyTo, which overwrites here. The download-directory
 * getter, unlike getRootDir, asserts the external directory is non-null, so it throws instead of
 * falling back.
 */
package com.quaronia.finevideo.utils

import android.os.Environment
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.quaronia.finevideo.AppContext
import java.io.File

/**
 * 应用目录
 */
object FileUtils {

    /** 表情素材目录 */
    @JvmStatic
    fun getExpressionDir(): String = getRootDir() + File.separator + "expression"

    /** 做好的表情目录 */
    @JvmStatic
    fun getExpressionOutputDir(): String = getRootDir() + File.separator + "expression_output"

    /** 表情素材文件 [fileName] 的本地路径 */
    @JvmStatic
    fun getRealPath(fileName: String): String = getExpressionDir() + File.separator + fileName

    /** 导出、分享的作品放在相册目录 */
    @JvmStatic
    val shareDir: String
        get() = getPublicDir()

    /** 下载的作品视频目录 */
    @JvmStatic
    fun getVideoDir(): String = getRootDir() + File.separator + "video"

    /** 删除文件 */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = path != null && File(path).delete()

    /** 缓存目录 */
    @JvmStatic
    fun getCacheDirPath(): String = AppContext.getInstance().cacheDir.absolutePath

    /** 同 [getCacheDirPath] */
    @JvmStatic
    fun getCacheDir(): String = getCacheDirPath()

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
        // The authority must match the FileProvider declared in the manifest. FileProvider throws
        // IllegalArgumentException for a file outside its configured paths.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        // The package-archive type routes the intent to the system installer. NEW_TASK allows a
        // non-activity context, and the read grant lets the installer open the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    /** 下载文件保存的目录（应用外部存储的下载目录） */
    @JvmStatic
    fun getDownloadDir(): String =
        AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath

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
        // A DCIM folder under the app's own root, not the public gallery. The mkdirs result is not
        // checked.
        val dir = File(getRootDir(), Environment.DIRECTORY_DCIM).apply { mkdirs() }
        // Named by timestamp, so two calls within the same millisecond return the same path.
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

    /** 同 [createDir] */
    @JvmStatic
    fun createOrExistsDir(path: String): Boolean = createDir(path)

    /** 目录（含子目录）所占字节数 */
    @JvmStatic
    fun getFolderSize(dir: File): Long = com.blankj.utilcode.util.FileUtils.getLength(dir)

    /** 字节数显示为 KB、MB 等 */
    @JvmStatic
    fun formatSize(size: Long): String = ConvertUtils.byte2FitMemorySize(size)

    /** 删除目录及其内容 */
    @JvmStatic
    fun deleteDir(path: String): Boolean = com.blankj.utilcode.util.FileUtils.delete(path)

    /** 压缩图片的目录 */
    @JvmStatic
    fun getCompressDir(): String = getRootDir() + File.separator + "compress"

    /** 公共相册目录 */
    @JvmStatic
    fun getPublicDir(): String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath

    /** 复制文件到 [destPath] */
    @JvmStatic
    fun copyFile(src: File, destPath: String): File = src.copyTo(File(destPath), true)

    /** 位图存为 JPEG 文件 */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, path: String): Boolean = ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG)

    /** 拍照输出文件，建不出目录时为 null */
    @JvmStatic
    fun createPhotoFile(): File? {
        val dir = File(getRootDir(), Environment.DIRECTORY_PICTURES)
        // Returns null only when the folder neither exists nor can be created.
        if (!createDir(dir.absolutePath)) return null
        // Only builds the path; the file itself is not created.
        return File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
    }

    /** 制作结果的私有输出目录 */
    @JvmStatic
    fun outputDirectory(): String = getRootDir() + File.separator + "output"

    /** 删除目录下的所有文件，保留目录本身 */
    @JvmStatic
    fun clearDirectory(path: String): Boolean = com.blankj.utilcode.util.FileUtils.deleteAllInDir(path)

    /** 相册里的新文件路径：[prefix] 加时间戳 */
    @JvmStatic
    fun buildPublicPath(prefix: String): String = getPublicDir() + File.separator + prefix + System.currentTimeMillis()

    /** 文件长度（字节），不存在时为 0 */
    @JvmStatic
    fun getFileSize(path: String): Long = File(path).length()

    /** 从 [offset] 起读取 [length] 个字节 */
    @JvmStatic
    fun readBytes(path: String, offset: Int, length: Int): ByteArray =
        java.io.RandomAccessFile(path, "r").use { file ->
            ByteArray(length).also {
                // Offset is an Int, so positions past Int.MAX_VALUE cannot be reached.
                file.seek(offset.toLong())
                // readFully throws EOFException when fewer than length bytes remain. use still
                // closes the file.
                file.readFully(it)
            }
        }
}
