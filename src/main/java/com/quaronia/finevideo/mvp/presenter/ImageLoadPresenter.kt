/*
 * Reads the device's images on a background thread and groups them into folders for an album
 * picker. loadImages wraps queryFolders in Observable.fromCallable, applies RxTransformer and
 * passes the list to the attached view with code 1; errors are only printed. The first folder is
 * always the all-pictures group, built in the same pass as the per-bucket folders. Call attachView
 * before loading, or the result reaches no one.
 */
package com.quaronia.finevideo.mvp.presenter

import android.provider.MediaStore
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import io.reactivex.Observable
import unnamed.ImageLoadContract
import unnamed.RxTransformer

/**
 * 本地相册的 Presenter：在后台从 MediaStore 读出图片，按所在文件夹分组，
 * 第一组是全部图片（[loadImages] 带拍照时最前面是拍照项），结果以 1 交给 View
 */
class ImageLoadPresenter {

    private var view: ImageLoadContract.View? = null

    fun attachView(view: ImageLoadContract.View) {
        this.view = view
    }

    fun loadImages(withCamera: Boolean) {
        Observable.fromCallable { queryFolders(withCamera) }
            .compose(RxTransformer<ArrayList<LocalFolder>>())
            .subscribe({ view?.onDataLoaded(1, it) }, { it.printStackTrace() })
    }

    private fun queryFolders(withCamera: Boolean): ArrayList<LocalFolder> {
        val context = AppContext.getInstance()
        val all = LocalFolder(context.getString(R.string.text_all_pictures))
        // The camera entry is a LocalFile with type 2. It is added before any query row, so it
        // leads the all-pictures list, and the cover step below skips it.
        if (withCamera) all.localFiles.add(LocalFile().apply { type = 2 })
        val folders = LinkedHashMap<String, LocalFolder>()
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED)
        try {
            context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: 0 path, 1 bucket name, 2 size, 3
                    // date. DATE_MODIFIED is in seconds, so it is multiplied by 1000 to get
                    // milliseconds; for example, 1700000000 becomes 1700000000000.
                    val file = LocalFile(cursor.getString(0).orEmpty(), cursor.getLong(2), cursor.getLong(3) * 1000)
                    // A null path becomes empty through orEmpty, and that row is left out of every
                    // folder.
                    if (file.path.isEmpty()) continue
                    all.localFiles.add(file)
                    // getOrPut creates a folder only for the first row of each bucket. Rows arrive
                    // newest first, so that row's path becomes the folder cover. Images with a
                    // null bucket name share one folder.
                    folders.getOrPut(cursor.getString(1).orEmpty()) { LocalFolder(cursor.getString(1).orEmpty(), file.path) }
                        .localFiles.add(file)
                }
            }
        } catch (e: Exception) {
            // 读不了相册（如没有存储权限）时仍给出全部图片这一组（带拍照时有拍照项）
            e.printStackTrace()
        }
        // The cover is the newest real image. It is null when the query returned nothing usable,
        // leaving only the camera entry or nothing.
        all.cover = all.localFiles.firstOrNull { it.type != 2 }?.path
        // LinkedHashMap keeps bucket folders in the order they were first seen, which is the order
        // of each folder's newest image, after the all-pictures group.
        return arrayListOf(all).apply { addAll(folders.values) }
    }
}
