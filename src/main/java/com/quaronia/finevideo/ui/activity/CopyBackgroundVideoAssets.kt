/*
 * Copies a bundled background video from the app assets into a subfolder of the app root
 * directory, and reports success through the shared Boolean reference.
 */
package com.quaronia.finevideo.ui.activity

import com.blankj.utilcode.util.ResourceUtils
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlin.jvm.internal.Ref
import unnamed.StringDecoder

internal suspend fun copyBackgroundVideoAssets(result: Ref.BooleanRef) {
    val vipDir = File(FileUtils.getRootDir() + File.separator + StringDecoder.decode("", ""))
    // mkdir creates only the last folder level, so the root directory must already exist.
    if (!vipDir.exists()) {
        vipDir.mkdir()
    }
    //拷贝视频文件
    result.element =
        ResourceUtils.copyFileFromAssets(StringDecoder.decode("", ""), vipDir.absolutePath)
}
