/*
 * Glide target that puts a loaded bitmap into a notification's RemoteViews and then posts that
 * notification again under the same id, so the image appears.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 通知栏图片：图片加载完成后放进通知布局并重新发出通知
 */
class NotificationImageTarget(
    private val context: Context,
    private val viewId: Int,
    private val remoteViews: RemoteViews,
    private val notification: Notification,
    private val notificationId: Int
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        remoteViews.setImageViewBitmap(viewId, resource)
        try {
            // Posting can throw SecurityException. It is logged and dropped so the image callback
            // does not crash.
            NotificationManagerCompat.from(context).notify(notificationId, notification)
        } catch (e: SecurityException) {
            EventTracker.e("NotificationImageTarget", e.toString())
        }
    }

    /**
     * Nothing is taken back when Glide clears the load; the bitmap stays in the RemoteViews.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
