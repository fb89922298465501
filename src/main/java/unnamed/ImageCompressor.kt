/*
 * Starts Luban compression of an existing image file. Output goes to FileUtils.getCompressDir(),
 * and the outcome is reported through the caller's listener.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object ImageCompressor {
    fun compressImage(
        context: Context,
        path: String,
        listener: OnCompressListener
    ) {
        // An empty path or a missing file returns silently, so the listener is never called for
        // it.
        if (TextUtils.isEmpty(path)) return

        File(path).takeIf { it.exists() }?.let { file ->
            Luban.with(context)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getCompressDir())
                .setFocusAlpha(true)
                .setCompressListener(listener)
                .launch()
        }
    }
}
