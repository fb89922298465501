/*
 * Pairs a channel string with a natural-user flag. Its companion reads the custom channel from
 * ChannelConfig, the version name and code through AppUtils, and the device id from DeviceIdUtil.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.quaronia.finevideo.AppContext

/**
 * 渠道信息：渠道号与是否自然用户；伴生对象给出应用版本等信息。
 */
data class ChannelInfo(val channel: String?, val isNatureUser: Boolean) {

    companion object {
        /** 当前渠道信息（自定义渠道） */
        @JvmStatic
        fun get(): String = ChannelConfig.getCustomChannel()

        @JvmStatic
        fun getVersionName(): String = AppUtils.getAppVersionName()

        /** 设备标识 */
        @JvmStatic
        fun getPhoneId(): String = DeviceIdUtil.getDeviceId(AppContext.getInstance())

        /**
         * Looks up the version code by the given context's package name.
         */
        @JvmStatic
        fun getVersionCode(context: Context): Int = AppUtils.getAppVersionCode(context.packageName)
    }
}
