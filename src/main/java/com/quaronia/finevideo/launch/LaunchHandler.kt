/*
 * Starts Sensors Data and the analytics tracker, then registers the vivo push service, all with
 * the application instance. @JvmStatic lets Java code call LaunchHandler.init() directly.
 */
package com.quaronia.finevideo.launch

import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.service.impl.VivoPushServiceImpl
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import unnamed.AnalyticsTracker
import unnamed.PushRegistry

/**
 * 用户同意隐私政策后初始化第三方 SDK
 */
object LaunchHandler {

    @JvmStatic
    fun init() {
        val app = AppContext.getInstance()
        SensorsDataAPI.startWithConfigOptions(app, SAConfigOptions(""))
        AnalyticsTracker.initAnalytics(app)
        PushRegistry.register(app, VivoPushServiceImpl())
    }
}
