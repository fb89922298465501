/*
 * Creates notification channels through this instance's context, and in the companion reads
 * Settings.Secure.ANDROID_ID as the device id.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * 设备标识与通知渠道
 */
class DeviceIdUtil(private val context: Context) {

    fun createNotificationChannel(id: String, name: String, importance: Int) {
        // Notification channels exist only from Android 8.0 (API 26); on older systems this
        // returns without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(id, name, importance))
    }

    companion object {
        /**
         * A null ANDROID_ID becomes an empty string, so callers get a non-null value.
         */
        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getDeviceId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
