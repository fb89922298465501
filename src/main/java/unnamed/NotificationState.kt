/*
 * Reads the system notification switch and stores the last splash ad time in PreferenceHelper. It
 * also keeps in-memory flags for jumping out to share or set a wallpaper and for the splash ad
 * being closed. These flags live only in fields, so they start false in every new process.
 */
package unnamed

import androidx.core.app.NotificationManagerCompat
import com.quaronia.finevideo.AppContext

/**
 * 通知开关与开屏广告展示时间
 */
object NotificationState {
    /**
     * Preference key for the time of the last splash ad.
     */
    private const val LAST_SPLASH_AD_SHOW_TIME = "last_splash_ad_show_time"

    @JvmStatic
    fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(AppContext.getInstance()).areNotificationsEnabled()

    @JvmStatic
    fun setLastSplashAdShowTime(time: Long) = PreferenceHelper.putLong(LAST_SPLASH_AD_SHOW_TIME, time)

    /**
     * In-memory only, lost when the process ends, unlike the preference-backed time above.
     */
    private var shareJumped = false
    private var jumpedOut = false
    private var wallpaperJumped = false

    /** 去分享而跳出了应用 */
    @JvmStatic
    fun setShareJump(jump: Boolean) {
        shareJumped = jump
    }

    /** 跳出了应用（分享、设壁纸），回来时不再当作冷启动 */
    @JvmStatic
    fun setJumpOut(jump: Boolean) {
        jumpedOut = jump
    }

    private var adClosed = false

    /** 开屏广告已关闭 */
    @JvmStatic
    fun setAdClosed(closed: Boolean) {
        adClosed = closed
    }

    /** 去设壁纸而跳出了应用 */
    @JvmStatic
    fun setWallpaperJump(jump: Boolean) {
        wallpaperJumped = jump
    }
}
