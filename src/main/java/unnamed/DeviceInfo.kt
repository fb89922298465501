/*
 * Builds one line such as "Maker Model, Android 13 (API 33), 1080x2400" from the Build constants
 * and the context's display size in px.
 */
package unnamed

import android.content.Context
import android.os.Build

/**
 * 设备信息：厂商、型号、系统版本和屏幕尺寸，调试信息里显示
 */
object DeviceInfo {
    @JvmStatic
    fun getDeviceInfo(context: Context): String =
        Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), " +
            context.resources.displayMetrics.let { it.widthPixels.toString() + "x" + it.heightPixels }
}
