/*
 * Decides whether a non-VIP user must first pass the unlock guide. It also sets a decoded image
 * file as the wallpaper and reports the outcome through a single callback call.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build

/**
 * 设置壁纸：把结果图片设为桌面（及锁屏）壁纸
 */
object WallpaperHelper {

    /** 非会员设置壁纸前先走引导解锁页 */
    fun needsUnlock(context: Context): Boolean = !UserVipManager.isVip()

    fun shouldShowGuide(context: Context): Boolean = needsUnlock(context)

    /**
     * 通过 WallpaperManager 设置壁纸；文件不是可解码的图片或设置失败时回调 false
     */
    fun setWallpaper(path: String?, withLockScreen: Boolean, context: Context, callback: BooleanCallback) {
        // A null path and a file that BitmapFactory can't decode both give null, which ends the
        // call with false.
        val bitmap = path?.let { BitmapFactory.decodeFile(it) }
        if (bitmap == null) {
            callback.onResult(false)
            return
        }
        val success = try {
            val manager = WallpaperManager.getInstance(context)
            // From API 24 the flags pick the home screen alone or the home and lock screens
            // together; older versions call the overload that takes no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val which = if (withLockScreen) {
                    WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                } else {
                    WallpaperManager.FLAG_SYSTEM
                }
                manager.setBitmap(bitmap, null, true, which)
            } else {
                manager.setBitmap(bitmap)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        callback.onResult(success)
    }
}
