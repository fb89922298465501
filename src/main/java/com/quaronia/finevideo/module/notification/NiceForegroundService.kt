/*
 * Keeps an ongoing foreground notification with a custom big-image layout. Each start command
 * creates the low-importance channel where needed and posts the notification through
 * startForeground. Then, if the helper's first banner config has a picture URL, it passes that URL
 * to the helper. The helper loads the picture rounded into the layout's image view, with a
 * fallback image, under the same notification id.
 */
package com.quaronia.finevideo.module.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.quaronia.finevideo.R
import unnamed.SpecialEffectNotificationHelper

/**
 * 常驻通知栏的前台服务：展示横幅配置里的第一张图
 */
class NiceForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val channelId = SpecialEffectNotificationHelper.notificationChannelId
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O; on older versions the channel id given
        // to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        val remoteViews = RemoteViews(packageName, R.layout.layout_notification_style_big_img)
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setCustomContentView(remoteViews)
            .setOngoing(true)
            .build()
        // startForeground runs before the image request, so the notification is already posted
        // when the helper updates it.
        startForeground(SpecialEffectNotificationHelper.NotificationIds.ALTERNATE_NOTIFICATION_ID, notification)
        SpecialEffectNotificationHelper.bannerConfigs.firstOrNull()?.backPicUrl?.let { url ->
            SpecialEffectNotificationHelper.loadRoundedNotificationImage(
                this, notification, R.id.iv_big_img, remoteViews, url,
                R.mipmap.img_notification_style_fallback,
                SpecialEffectNotificationHelper.NotificationIds.ALTERNATE_NOTIFICATION_ID
            )
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY
    }
}
