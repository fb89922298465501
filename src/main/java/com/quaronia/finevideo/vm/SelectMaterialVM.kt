/*
 * Reads the device's images through MediaStore and groups them into an all-pictures folder
 * followed by one folder per bucket, which it publishes through folderLiveData. It also checks a
 * chosen file by decoding only its bounds. loadFolders runs queryFolders on the IO dispatcher and
 * sets the result back on the main thread. checkMaterial and cancelProcessing share the processing
 * flag and loadingLiveData, so the loading indicator follows the check. The setters only store
 * launch parameters, which getSource and getFromType read back.
 */
package com.quaronia.finevideo.vm

import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.EventTracker
import java.io.File

/**
 * 素材选择页 ViewModel：从相册读出文件夹和图片，检查选中的素材
 */
class SelectMaterialVM : ViewModel() {

    private var fromType = 0
    private var booleanExtra = true
    private var stringExtra: String? = null

    /**
     * Volatile because checkMaterial sets it on either side of a switch to the IO dispatcher.
     * cancelProcessing clears the flag and the indicator but does not stop a decode that is
     * already running.
     */
    @Volatile
    private var processing = false

    private val folderLiveData = MutableLiveData<ArrayList<LocalFolder>>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val messageLiveData = MutableLiveData<String>()

    fun getFolderList(): LiveData<ArrayList<LocalFolder>> = folderLiveData

    fun getLoadingState(): LiveData<Boolean> = loadingLiveData

    fun getMessage(): LiveData<String> = messageLiveData

    fun getFromType(): Int = fromType

    fun setFromType(fromType: Int) {
        this.fromType = fromType
    }

    fun setBooleanExtra(booleanExtra: Boolean) {
        this.booleanExtra = booleanExtra
    }

    fun setStringExtra(stringExtra: String?) {
        this.stringExtra = stringExtra
    }

    /** 埋点来源：调用方传入的字符串，没有时用来源类型 */
    fun getSource(): String = stringExtra ?: fromType.toString()

    fun isProcessing(): Boolean = processing

    fun cancelProcessing() {
        processing = false
        loadingLiveData.value = false
    }

    /**
     * 读相册：第一个文件夹是全部图片，其后按相册分组，都按修改时间倒序
     */
    fun loadFolders() {
        viewModelScope.launch {
            folderLiveData.value = withContext(Dispatchers.IO) { queryFolders() }
        }
    }

    /**
     * Runs on the IO dispatcher. Rows arrive sorted by DATE_MODIFIED descending, so the all folder
     * and every bucket keep newest-first order. The LinkedHashMap keeps buckets in the order of
     * their newest image.
     */
    private fun queryFolders(): ArrayList<LocalFolder> {
        val all = LocalFolder(AppContext.getInstance().getString(R.string.all_pictures))
        val buckets = LinkedHashMap<String, LocalFolder>()
        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )
        try {
            AppContext.getInstance().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + ">0", null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows without a file path are skipped.
                    val path = cursor.getString(0) ?: continue
                    // DATE_MODIFIED is in seconds and is multiplied by 1000 to get milliseconds,
                    // e.g. 5 becomes 5000.
                    val file = LocalFile(path, cursor.getLong(1), cursor.getLong(2) * 1000)
                    // A null bucket name falls back to the parent directory's name, then to an
                    // empty string, so images with neither share one folder.
                    val bucket = cursor.getString(3) ?: File(path).parentFile?.name ?: ""
                    all.localFiles.add(file)
                    // The first image seen for a bucket, which is its newest, is passed as the
                    // folder's second argument when the folder is created.
                    buckets.getOrPut(bucket) { LocalFolder(bucket, path) }.localFiles.add(file)
                }
            }
        } catch (e: SecurityException) {
            EventTracker.reportError(TAG, "query images", e)
        }
        // The cover is the newest image, or null when no rows were read.
        all.cover = all.localFiles.firstOrNull()?.path
        return ArrayList<LocalFolder>().apply {
            add(all)
            addAll(buckets.values)
        }
    }

    /**
     * 检查选中的素材是否是能解码的图片；检查期间显示加载中
     */
    suspend fun checkMaterial(file: LocalFile): Boolean {
        // Both values are set before the switch to IO. Setting LiveData.value needs the main
        // thread, so callers must run this from a main-thread coroutine.
        processing = true
        loadingLiveData.value = true
        val valid = withContext(Dispatchers.IO) {
            // inJustDecodeBounds reads only the header and allocates no pixels. A decodable image
            // leaves a positive outWidth and outHeight, and otherwise they stay non-positive.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            File(file.path).isFile && BitmapFactory.decodeFile(file.path, options).let {
                options.outWidth > 0 && options.outHeight > 0
            }
        }
        // Cleared once the check finishes, whatever its result.
        processing = false
        loadingLiveData.value = false
        return valid
    }

    companion object {
        private const val TAG = "SelectMaterialVM"
    }
}
