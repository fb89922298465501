/*
 * Shows a custom big-image notification and starts a foreground service, both driven by banner
 * data fetched from the server. refreshBanners sends two requests, and BannerRequestCallback
 * handles each response by its request code. The background response stores the first item's image
 * URL, then builds and posts the notification, and Glide fills in the image afterwards. The banner
 * response is kept only when it has at least four items, and then NiceForegroundService is
 * started. bannerConfigs, backgroundImageUrl and nextRequestCode are shared mutable state on this
 * singleton object.
 */
package unnamed

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.solvimex.effect.R
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRequest
import com.quaronia.finevideo.module.notification.NiceForegroundService
import com.quaronia.finevideo.module.splash.SplashActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * 通知栏跳出相关逻辑
 *
 */
object SpecialEffectNotificationHelper {
    /**
     * 通知栏ID
     */
    object NotificationIds {
        /**
         * Every big-image notification is posted under this one id, so a new post replaces the one
         * already shown instead of adding another.
         */
        const val NOTIFICATION_ID = 101
        const val ALTERNATE_NOTIFICATION_ID = 102
    }

    /**
     * 通知栏文字
     */
    object NotificationStrings {
        val TEXT_PRIMARY = StringDecoder.decode("", "")
        val TEXT_SECONDARY = StringDecoder.decode("", "")
    }

    /**
     * BannerRequestCallback replaces this with a new list whenever a response has four or more
     * banners.
     */
    var bannerConfigs = ArrayList<SpecialEffectTopBannerConfig>()
    /**
     * Only attachSplashIntent reads and advances this value.
     */
    private var nextRequestCode = 1
    /**
     * Starts empty, so showNotification does nothing until a background response sets a non-empty
     * URL.
     */
    var backgroundImageUrl: String? = ""
    val notificationChannelId = StringDecoder.decode("", "")


    /**
     * Builds the big-image layout and passes it to showNotification. It is called from the
     * background-request callback once the URL is set.
     */
    fun showBigImageNotification() {
        EventTracker.log(notificationChannelId, StringDecoder.decode("", ""))
        // 使用大图样式的自定义通知布局
        val builder = RemoteViews(
            Utils.getApp().packageName, R.layout.layout_notification_style_big_img
        )
        showNotification(builder)
    }


    /**
     * Makes no request on ad channels. startType is also used as the callback's request code,
     * which decides how the response is handled.
     */
    private fun fetchBanners(startType: Int) {
        if (ChannelConfig.isAdChannel()) return

        val request = SpecialEffectTopBannerRequest(startType)
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            request,
            BannerRequestCallback(startType)
        )
    }


    private fun showNotification(remoteViews: RemoteViews) {
        // This guard is needed because the URL is force-unwrapped when the image is loaded below.
        if(backgroundImageUrl.isNullOrEmpty()) return
        val application = Utils.getApp()
        val notificationManager =
            application.getSystemService(StringDecoder.decode("", "")) as NotificationManager
        val notificationBuilder = NotificationCompat.Builder(application)
            .apply {
                setSmallIcon(R.mipmap.ic_launcher)
                setAutoCancel(true)
                priority = NotificationCompat.PRIORITY_MAX
                setCategory(StringDecoder.decode("", ""))
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                setCategory(StringDecoder.decode("", ""))
                // On Android O and later a notification needs a channel, so the channel is created
                // and attached here. Creating a channel with an id that already exists is allowed,
                // so this can run on every post.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channelId = notificationChannelId
                    val channel = NotificationChannel(channelId, StringDecoder.decode("", ""), NotificationManager.IMPORTANCE_HIGH)
                    notificationManager.createNotificationChannel(channel)
                    setChannelId(channelId)
                }
                // The same RemoteViews is used for both the collapsed and the expanded layout, so
                // the image set on it applies to both.
                setContent(remoteViews)
                setCustomBigContentView(remoteViews)
                attachSplashIntent(this)
            }
        val notification = notificationBuilder.build()
        notificationManager.notify(NotificationIds.NOTIFICATION_ID, notification)
        // Reports the post to the analytics SDK, using the same id and notification object that
        // were just posted.
        PushAutoTrackHelper.onNotify(notificationManager, NotificationIds.NOTIFICATION_ID, notification)
        val cateGory = StringDecoder.decode("", "")
        val action =StringDecoder.decode("", "")
        trackEvent(cateGory, action)
        val cateGory1 = StringDecoder.decode("", "")
        val action1 =StringDecoder.decode("", "")
        trackNotificationEnabled(application, cateGory1, action1, notificationManager)

        // The image is loaded only after the notification is posted, and the notification and its
        // id are passed to NotificationImageTarget. If the URL is invalid or an exception is
        // thrown, the fallback drawable is set on the views instead.
        loadNotificationImage(
            application,
            notification,
            R.id.iv_big_img,
            remoteViews,
            backgroundImageUrl!!,
            R.mipmap.img_notification_style_fallback, NotificationIds.NOTIFICATION_ID
        )

    }


        /**
         * Chooses one of two labels depending on whether notifications are enabled. It asks
         * NotificationManager on Android N and later and NotificationManagerCompat on older
         * versions. The label is added to a fixed prefix and sent with the given category and
         * action.
         */
        fun trackNotificationEnabled(context: Context, cateGory:String,action: String, notificationManager: NotificationManager){
            val isNotificationEnabled:String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (notificationManager.areNotificationsEnabled()) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                }
            } else {
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                }
            }
            val label = StringDecoder.decode("", "") +
                    isNotificationEnabled
            AnalyticsTracker.onEvent(label, cateGory, -1, action, -1)
        }


        /**
         * Handles one banner response. requestCode is the startType given to fetchBanners and
         * selects the branch; a response with any other code is ignored.
         */
        class BannerRequestCallback(
        private val requestCode: Int
    ) : ApiSubscriber<HttpResult<List<SpecialEffectTopBannerConfig>>>() {
        override fun onSuccess(httpResult: HttpResult<List<SpecialEffectTopBannerConfig>>) {
            when (requestCode) {
                BACKGROUND_REQUEST_CODE -> {
                    // Only the first item's backPicUrl is used. An empty list or an empty URL
                    // means no notification is shown.
                    if (httpResult.data.isNullOrEmpty()) return
                    backgroundImageUrl = httpResult.data[0].backPicUrl
                    if (backgroundImageUrl.isNullOrEmpty()) return
                    showBigImageNotification()
                }

                BANNER_REQUEST_CODE -> {
                    if (httpResult.data.isNullOrEmpty()) return
                    // A list of fewer than four banners is dropped without starting the service.
                    // For example, a three-item response leaves the earlier configs in place.
                    if (httpResult.data.size >= 4) {
                        bannerConfigs.clear()
                        // The response is copied into a new list, which is assigned to
                        // bannerConfigs before the service is started.
                        val banners = ArrayList<SpecialEffectTopBannerConfig>()
                        banners.addAll(httpResult.data)
                        bannerConfigs = banners
                        startForegroundNotificationService()
                    }
                }
            }
        }
    }

    /**
     * 判断前台服务是否正在运行
     */
    private fun isForegroundServiceRunning(context: Context): Boolean {
        // The as? cast gives null instead of throwing, and in that case the method returns false.
        val activityManager =
            context.getSystemService(StringDecoder.decode("", "")) as? ActivityManager
        activityManager?.let {
            // Services are matched by fully qualified class name and count only when running in
            // the foreground. On newer Android versions getRunningServices may list only the
            // caller's own services.
            val runningServices = activityManager.getRunningServices(Int.MAX_VALUE)
            for (runningServiceInfo in runningServices) {
                if (NiceForegroundService::class.qualifiedName == runningServiceInfo.service.className) {
                    if (runningServiceInfo.foreground) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun startForegroundNotificationService() {
        EventTracker.log(notificationChannelId, StringDecoder.decode("", ""))
        val application = Utils.getApp()
        // 启动前台服务的 Intent
        val serviceIntent = Intent(application, NiceForegroundService::class.java)
        val cateGory = StringDecoder.decode("", "")
        val action =StringDecoder.decode("", "")
        trackEvent(cateGory, action)
        // On Android O and later a foreground service must be started with startForegroundService,
        // and the service then has to call startForeground shortly afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.startForegroundService(serviceIntent)
        } else {
            application.startService(serviceIntent)
        }
    }

    private fun trackEvent(cateGory: String, action: String) {
        AnalyticsTracker.onEvent(StringDecoder.decode("", ""), cateGory, -1, action, -1)
    }

    /**
     * Works like loadNotificationImage, but the bitmap is first sized from 68 by 108 dp and given
     * corners rounded by a 12 dp radius. The dp values are converted to pixels by dp2px.
     */
    fun loadRoundedNotificationImage(
        context: Context,
        notification: Notification,
        viewId: Int,
        remoteViews: RemoteViews,
        imageUrl: String,
        defaultImageResId: Int,
        notificationId: Int
    ) {
        // An invalid URL, or any exception while setting up the load, sets the fallback drawable
        // on the view instead.
        try {
            if (StringUtils2.isValidUrl(imageUrl)) {
                val bannerWidth = DensityUtils2.dp2px(68, context)
                val bannerHeight = DensityUtils2.dp2px(108, context)
                val roundedCornerRadius = DensityUtils2.dp2px(12, context)

                val builder = Glide.with(context).asBitmap()
                    .load(Uri.parse(imageUrl))
                    .override(bannerWidth, bannerHeight)
                    .transform(RoundedCornersTransformation2(context, roundedCornerRadius.toFloat()))

                builder.into(
                    NotificationImageTarget(
                        context,
                        viewId,
                        remoteViews,
                        notification,
                        notificationId
                    )
                )
            } else {
                remoteViews.setImageViewResource(viewId, defaultImageResId)
            }
        } catch (e: Exception) {
            remoteViews.setImageViewResource(viewId, defaultImageResId)
        }
    }



    /**
     * 加载通知栏图片，地址无效或加载出错时使用默认图片
     */
    fun loadNotificationImage(
        context: Context,
        notification: Notification,
        viewId: Int,
        remoteViews: RemoteViews,
        imageUrl: String,
        defaultImageResId: Int,
        notificationId: Int
    ) {
        try {
            if (StringUtils2.isValidUrl(imageUrl)) {
                val builder = Glide.with(context).asBitmap()
                    .load(Uri.parse(imageUrl))
                builder.into(
                    NotificationImageTarget(
                        context,
                        viewId,
                        remoteViews,
                        notification,
                        notificationId
                    )
                )

            } else {
                remoteViews.setImageViewResource(viewId, defaultImageResId)
            }
        } catch (e: Exception) {
            remoteViews.setImageViewResource(viewId, defaultImageResId)
        }
    }

    /**
     * Sends both requests independently. Their responses can arrive in either order, because each
     * one is handled only by the branch for its own request code.
     */
    fun refreshBanners() {
        fetchBanners(BACKGROUND_REQUEST_CODE)
        fetchBanners(BANNER_REQUEST_CODE)
    }

    /**
     * On Android O and later, creates the channel only if no channel with this id exists yet;
     * older versions have no channels, so nothing is done. Errors are printed and not rethrown.
     */
    fun ensureNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = StringDecoder.decode("", "")
            // The channel name is the app name followed by a fixed suffix, and it is also used as
            // the channel description.
            val channelName = AppContext.getInstance().getString(R.string.app_name) + StringDecoder.decode("", "")
            try {
                val notificationManager =
                    context.getSystemService(StringDecoder.decode("", "")) as NotificationManager
                val notificationChannel = notificationManager.getNotificationChannel(channelId)
                if (null == notificationChannel) {
                    val mChannel = NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    mChannel.setShowBadge(true)
                    mChannel.description = channelName
                    mChannel.enableLights(true)
                    mChannel.enableVibration(true)
                    mChannel.setShowBadge(true)
                    mChannel.lightColor = Color.GREEN
                    notificationManager.createNotificationChannel(mChannel)
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun attachSplashIntent(notificationBuilder: NotificationCompat.Builder) {
        val application = Utils.getApp()
        val notificationIntent = Intent()
        notificationIntent.setClass(application, SplashActivity::class.java)
        notificationIntent.putExtra(
            StringDecoder.decode("", ""),
            true
        )
        // Goes back to 1 once the value passes 10000. The pre-increment below then uses 2, so
        // request codes run from 2 to 10001, and each notification gets its own PendingIntent.
        nextRequestCode = if (nextRequestCode > 10000) 1 else nextRequestCode
        val pendingIntent = PendingIntent.getActivity(
            application,
            ++nextRequestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        notificationBuilder.setContentIntent(pendingIntent)
    }

    const val REFRESH_REQUEST_CODE = 53
    /**
     * These two codes are the startType values sent with the two requests, and
     * BannerRequestCallback matches on them.
     */
    const val BANNER_REQUEST_CODE = 55
    const val BACKGROUND_REQUEST_CODE = 56
}
