/*
 * Empties the compress directory through FileUtils whenever it is called.
 */
package unnamed

import com.quaronia.finevideo.utils.FileUtils

/**
 * 清理制作过程中压缩图片留下的临时文件
 */
object TempCleaner {

    fun clean() {
        FileUtils.clearDirectory(FileUtils.getCompressDir())
    }
}
