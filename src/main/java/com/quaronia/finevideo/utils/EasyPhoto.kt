/*
 * Runs photo capture, gallery selection and optional cropping by launching system activities
 * through a headless, retained fragment, then hands the resulting File to caller callbacks.
 * Callers set up an instance with the chained setters (target file, crop flag, callbacks) before
 * calling pickPhoto, viewPhoto or takePhoto, because the result handlers read those fields when
 * results arrive. Each launch runs on the main thread, posted there if needed, and PhotoFragment
 * forwards only RESULT_OK results to its single stored callback. A selected image is resolved from
 * its Uri to a File. With cropping on, both capture and selection go on to a second crop launch,
 * and its output file is what fileCallback receives.
 */
package com.quaronia.finevideo.utils

import android.app.Activity
import android.app.Fragment
import android.content.ContentValues
import android.content.Context
import android.content.CursorLoader
import android.content.Intent
import android.database.DatabaseUtils
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import com.quaronia.finevideo.AppContext

import java.io.File

import kotlin.jvm.JvmStatic

import unnamed.StringDecoder

/**
 * 图片处理类包括拍照和相册
 */
class EasyPhoto {
    /**
     * Used to post launches to the main looper when a public entry point is called from another
     * thread, so the fragment lookup and the activity launch always happen on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * 目标文件
     */
    private var targetFile: File? = null
    /**
     * 是否进入裁剪Activity
     */
    private var cropEnabled: Boolean = false

    /**
     * Receives the final image: the captured file, the selected file, or the crop output. It never
     * fires for cancelled results, because PhotoFragment drops results that are not RESULT_OK.
     */
    private var fileCallback: ((file: File) -> Unit)? = null

    /**
     * Receives the raw selection result Intent, but only after its Uri has been resolved to a File
     * without throwing, and before any crop starts.
     */
    private var intentCallback: ((Intent) -> Unit)? = null
    /**
     * Receives exceptions caught while resolving a selected Uri, running the selection handler, or
     * building and launching the crop Intent.
     */
    private var errorCallback: ((Exception) -> Unit)? = null

    /**
     * Builds a selection Intent with a type and a string-array extra, then passes it to
     * selectPhotoInternal, either directly or through mainHandler.
     */
    fun pickPhoto(activity: Activity) {
        val intent = Intent(StringDecoder.decode("", ""), null)
        intent.type = StringDecoder.decode("", "")
        intent.putExtra(
                StringDecoder.decode("", ""),
                arrayOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        )
        // myLooper returns null on a plain worker thread, which also fails this test, so the
        // launch is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            selectPhotoInternal(intent, activity)
        } else {
            mainHandler.post {
                selectPhotoInternal(intent, activity)
            }
        }
    }

    /**
     * 以 EXTERNAL_CONTENT_URI 启动图片页面，结果按选择图片处理
     *
     * @param activity
     */
    fun viewPhoto(activity: Activity) {
        // Goes through the same selection handler as pickPhoto, so the result is resolved,
        // optionally cropped and delivered in the same way.
        val intent = Intent(StringDecoder.decode("", ""), null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode("", ""))
        if (Looper.myLooper() == Looper.getMainLooper()) {
            selectPhotoInternal(intent, activity)
        } else {
            mainHandler.post {
                selectPhotoInternal(intent, activity)
            }
        }
    }


    /**
     * 调用系统相机拍摄图像
     */
    fun takePhoto(activity: Activity) {
        // With cropping on, the camera always writes to a new temp file so the crop can write its
        // output to targetFile. With cropping off, the camera writes straight to targetFile when
        // one is set.
        val takePhotoFile = if (cropEnabled) {
            File(createTempPath(activity))
        } else {
            targetFile ?: File(createTempPath(activity))
        }
        // On N and later the output Uri comes from inserting a MediaStore row that carries the
        // file's absolute path. Before N a plain file Uri is used.
        val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //android N使用Provider方式
            val contentValues = ContentValues(1)
            contentValues.put(StringDecoder.decode("", ""), takePhotoFile.absolutePath)
            activity.application.contentResolver
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        } else {
            Uri.fromFile(takePhotoFile)
        }
        // takePhotoFile is passed along separately because the capture result's data is never used
        // to find the image.
        val intent = Intent(StringDecoder.decode("", ""))
        intent.putExtra(StringDecoder.decode("", ""), uri)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            takePhotoInternal(takePhotoFile, intent, activity)
        } else {
            mainHandler.post {
                takePhotoInternal(takePhotoFile, intent, activity)
            }
        }
    }

    /**
     * 启动拍照并处理结果，开启裁剪时先进入裁剪
     */
    private fun takePhotoInternal(takePhotoPath: File, intent: Intent, activity: Activity) {
        // Reached only for RESULT_OK. The result data is ignored, and the image is taken to be at
        // takePhotoPath.
        PhotoFragment.getInstance(activity)
                .launchForResult(intent, PhotoFragment.REQUEST_TAKE_PHOTO) { requestCode, data ->
                    if (requestCode == PhotoFragment.REQUEST_TAKE_PHOTO) {
                        if (cropEnabled) {
                            // The mutable property is copied to a local so the null check
                            // smart-casts.
                            val targetFile = targetFile
                            if (targetFile != null) {
                                cropPhoto(
                                        takePhotoPath, targetFile, activity
                                )
                            } else {
                                cropPhoto(
                                        takePhotoPath, File(createTempPath(activity))
                                        , activity
                                )
                            }

                        } else {
                            fileCallback?.invoke(takePhotoPath)
                        }
                    }
                }
    }

    /**
     * 从uri解析出File
     */
    private fun getFileFromUri(uri: Uri): File {
        // Tries a CursorLoader query first. If it returns a cursor, the path is read from the
        // first row. If the cursor is null, the code falls back on the Uri scheme: one scheme
        // looks up MediaStore by path, a second queries the Uri itself, and any other scheme
        // throws IllegalArgumentException.
        val context = AppContext.getInstance()
        val projection = arrayOf(StringDecoder.decode("", ""))
        //获取cursor
        val cursor = CursorLoader(context, uri, projection, null, null, null).loadInBackground()
        cursor?.getColumnIndexOrThrow(StringDecoder.decode("", ""))
        if (cursor == null) {
            val scheme = uri.scheme
            // A Uri without a path fails at once with a RuntimeException whose message includes
            // the Uri.
            var path: String = uri.path
                    ?: throw RuntimeException(StringDecoder.decode("", "") + uri + "]")
            if (scheme == StringDecoder.decode("", "")) {
                // The selection string quotes the path with sqlEscapeString, so quote characters
                // inside the path cannot break the SQL.
                val buff = StringBuffer()
                buff.append(StringDecoder.decode("", "")).append(StringDecoder.decode("", ""))
                        .append(StringDecoder.decode("", ""))
                        .append(DatabaseUtils.sqlEscapeString(path)).append(StringDecoder.decode("", ""))
                val cursor2 = context.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
                        buff.toString(), null, null
                ) ?: throw RuntimeException(StringDecoder.decode("", ""))
                // 从第一行开始读取查询结果
                cursor2.moveToFirst()
                // Each row overwrites path, so the result comes from the last matching row. With
                // no rows, path stays as the Uri's own path.
                while (!cursor2.isAfterLast) {
                    path = cursor2.getString(cursor2.getColumnIndex(StringDecoder.decode("", "")))
                    cursor2.moveToNext()
                }
                cursor2.close()
                return File(path)
            }
            if (scheme != StringDecoder.decode("", "")) {
                throw IllegalArgumentException(StringDecoder.decode("", "") + uri)
            }
            val cursor3 = context.contentResolver.query(
                    uri, arrayOf(StringDecoder.decode("", "")), null, null, null
            ) ?: throw RuntimeException(StringDecoder.decode("", ""))
            // If cursor3 is empty, path keeps the Uri's own path.
            if (cursor3.moveToFirst()) {
                path = cursor3.getString(cursor3.getColumnIndexOrThrow(StringDecoder.decode("", "")))
            }
            cursor3.close()
            return File(path)
        }
        // getColumnIndexOrThrow throws IllegalArgumentException if the projected column is
        // missing. The caller catches this and routes it to errorCallback.
        val columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))
        cursor.moveToFirst()
        return File(cursor.getString(columnIndex))
    }

    /**
     * 裁剪图片的方法
     */
    private fun cropPhoto(orig: File, target: File, activity: Activity) {
        // Any failure while building or launching the crop Intent, including in
        // getImageContentUri, goes to errorCallback instead of propagating.
        try {
            val intent = Intent(StringDecoder.decode("", ""))
            // On N and later the source is given as a MediaStore content Uri. The output extra
            // below is always a file Uri for target.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //设置图片路径时需要通过content provider
                intent.setDataAndType(
                        getImageContentUri(activity, orig), StringDecoder.decode("", "")
                )
            } else {
                intent.setDataAndType(Uri.fromFile(orig), StringDecoder.decode("", ""))
            }
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.putExtra(StringDecoder.decode("", ""), 1)
            intent.putExtra(StringDecoder.decode("", ""), 1)
            intent.putExtra(StringDecoder.decode("", ""), false)
            intent.putExtra(StringDecoder.decode("", ""), Uri.fromFile(target))
            // CompressFormat.JPEG.toString() gives the enum name, so the extra is the string
            // "JPEG".
            intent.putExtra(StringDecoder.decode("", ""), Bitmap.CompressFormat.JPEG.toString())
            zoomPhotoInternal(target, intent, activity)
        } catch (e: Exception) {
            errorCallback?.invoke(e)
        }

    }

    /**
     * A crop result with null data is ignored. Otherwise fileCallback gets outputFile, and nothing
     * is read from the returned Intent.
     */
    private fun zoomPhotoInternal(outputFile: File, intent: Intent, activity: Activity) {
        PhotoFragment.getInstance(activity).launchForResult(intent, PhotoFragment.REQUEST_ZOOM_PHOTO
        ) { requestCode, data ->
            if (data == null) {
                return@launchForResult
            }
            if (requestCode == PhotoFragment.REQUEST_ZOOM_PHOTO) {
                fileCallback?.invoke(outputFile)
            }
        }
    }

    /**
     * File转Uri
     */
    private fun getImageContentUri(context: Context, imageFile: File?): Uri? {
        // Looks up a MediaStore row matching the file's absolute path. On a hit, it appends that
        // row's integer column to a base Uri. If there is no hit but the file exists, it inserts a
        // row and returns the new Uri. Otherwise it returns null.
        val filePath = imageFile?.absolutePath
        val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , arrayOf(StringDecoder.decode("", "")), StringDecoder.decode("", "")
                , arrayOf(filePath), null
        )
        // use closes the cursor on every branch, and it also accepts a null cursor.
        cursor.use {
            return if (cursor != null && cursor.moveToFirst()) {
                cursor.run {
                    Uri.withAppendedPath(
                            Uri.parse(StringDecoder.decode("", "")),
                            "" + cursor.getInt(Math.max(cursor.getColumnIndex(StringDecoder.decode("", "")), 0))
                    )
                }
            } else if (imageFile != null && imageFile.exists()) {
                val values = ContentValues()
                values.put(StringDecoder.decode("", ""), filePath)
                context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
            } else {
                null
            }
        }
    }

    /**
     * The name is the save directory plus the current milliseconds plus a suffix, so two calls in
     * the same millisecond produce the same path. Parent directories are created before the path
     * is returned.
     */
    private fun createTempPath(activity: Activity): String {
        val filePath =
                getSaveDirectory(activity) + File.separator + System.currentTimeMillis() + StringDecoder.decode("", "")
        val tempFile = File(filePath)
        val p = tempFile.parentFile
        p.mkdirs()
        return filePath
    }

    /**
     * 获取保存目录
     */
    fun getSaveDirectory(activity: Activity): String {
        // The result ends with a separator, under the external storage root and a per-package
        // folder.
        val st = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                StringDecoder.decode("", "") + activity.getPackageName() + File.separator
        return st
    }

    /******************************************Kotlin 风格***************************************************/
    fun setTargetFile(imgPath: String?): EasyPhoto {
        // A null or empty path clears the target, so capture and crop fall back to temp files.
        if (imgPath == null || imgPath.isEmpty()) {
            this.targetFile = null
        } else {
            this.targetFile = File(imgPath)
            // The parent directories are created up front so the camera or crop activity can write
            // there.
            val f = targetFile?.parentFile
            f?.mkdirs()
        }
        return this
    }

    /**
     * The flag is read both at launch (to choose the capture file) and again when the result
     * arrives, so changing it in between changes what happens.
     */
    fun setCrop(isCrop: Boolean): EasyPhoto {
        this.cropEnabled = isCrop
        return this
    }

    fun setFileCallback(function: (File) -> Unit): EasyPhoto {
        this.fileCallback = function
        return this
    }

    fun setErrorCallback(function: ((Exception) -> Unit)?): EasyPhoto {
        this.errorCallback = function
        return this
    }

    fun setIntentCallback(function: (Intent) -> Unit): EasyPhoto {
        this.intentCallback = function
        return this
    }

    /**
     * Handles only REQUEST_SELECT_PHOTO results with non-null data. data.data!! throws when the
     * Intent carries no Uri, and that exception goes to errorCallback together with resolution
     * failures.
     */
    private fun selectPhotoInternal(intent: Intent, activity: Activity) {
        PhotoFragment.getInstance(activity)
                .launchForResult(intent, PhotoFragment.REQUEST_SELECT_PHOTO) { requestCode, data ->
                    if (requestCode == PhotoFragment.REQUEST_SELECT_PHOTO) {
                        if (data == null) {
                            return@launchForResult
                        }
                        try {
                            val selectedFile = getFileFromUri(data.data!!)
                            intentCallback?.invoke(data)
                            if (cropEnabled) {
                                val targetFile = targetFile
                                if (targetFile != null) {
                                    cropPhoto(
                                            selectedFile, targetFile, activity
                                    )
                                } else {
                                    cropPhoto(
                                            selectedFile, File(createTempPath(activity))
                                            , activity
                                    )
                                }
                            } else {
                                fileCallback?.invoke(selectedFile)
                            }
                        } catch (e: Exception) {
                            errorCallback?.invoke(e)
                        }
                    }
                }
    }
	
	/**
	 * Has no view. It is attached to the activity by tag and holds the one pending result
	 * callback.
	 */
	class PhotoFragment : Fragment() {
		companion object {
			val FRAGMENT_TAG = StringDecoder.decode("", "")
			/**
			 * Each handler checks its own request code, so a result is acted on only by the
			 * handler for the matching launch.
			 */
			const val REQUEST_TAKE_PHOTO = 10001
			const val REQUEST_SELECT_PHOTO = 10002
			const val REQUEST_ZOOM_PHOTO = 10003

			@JvmStatic
			fun getInstance(activity: Activity): PhotoFragment {
				// Looking the fragment up by tag means repeated calls on one activity reuse it.
				// executePendingTransactions attaches a new fragment right away, before
				// startActivityForResult is called on it.
				var fragment = activity.fragmentManager.findFragmentByTag(
						FRAGMENT_TAG
				) as PhotoFragment?
				if (fragment == null) {
					fragment = PhotoFragment()
					activity.fragmentManager
							.beginTransaction()
							.add(fragment, FRAGMENT_TAG)
							.commitAllowingStateLoss()
					activity.fragmentManager.executePendingTransactions()
				}

				return fragment
			}
		}

		/**
		 * Only one callback is held, so a new launch replaces the previous one, and only the
		 * latest launch's handler runs.
		 */
		private var resultCallback: ((requestCode: Int, data: Intent?) -> Unit)? = null

		fun launchForResult(intent: Intent, requestCode: Int, callback: (requestCode: Int, data: Intent?) -> Unit) {
			resultCallback = callback
			startActivityForResult(intent, requestCode)
		}

		override fun onCreate(savedInstanceState: Bundle?) {
			super.onCreate(savedInstanceState)
			// Retaining the instance keeps the fragment and its stored callback across
			// configuration changes such as rotation.
			retainInstance = true
		}

		override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
			super.onActivityResult(requestCode, resultCode, data)
			// Cancelled or failed results are dropped, and neither fileCallback nor errorCallback
			// fires.
			if (resultCode == Activity.RESULT_OK) {
				resultCallback?.invoke(requestCode, data)
			}
		}

		override fun onDestroyView() {
			super.onDestroyView()
		}
	}
}
