package unnamed

import androidx.core.app.NotificationManagerCompat
import com.quaronia.finevideo.AppContext

/**
 * 通知开关与开屏广告展示时间
 */
object NotificationState {
    private const val LAST_SPLASH_AD_SHOW_TIME = "last_splash_ad_show_time"

    @JvmStatic
    fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(AppContext.getInstance()).areNotificationsEnabled()

    @JvmStatic
    fun setLastSplashAdShowTime(time: Long) = PreferenceHelper.putLong(LAST_SPLASH_AD_SHOW_TIME, time)
}
