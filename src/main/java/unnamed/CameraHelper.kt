/*
 * Starts the system camera with an output file shared through this app's FileProvider. The camera
 * writes the photo into that file, and the result comes back to the activity under requestCode.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * 调起系统相机，把照片写到指定文件
 */
object CameraHelper {

    @JvmStatic
    fun takePhoto(activity: Activity, file: File, requestCode: Int) {
        // The authority must match the provider declared as packageName + ".fileprovider", and the
        // file must lie under one of its configured paths, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }
}
