/*
 * Logs the natureUser flag and then initialises analytics again for the application; the flag is
 * only logged.
 */
package unnamed

import android.app.Application

/**
 * 渠道信息确定后：按新的渠道和自然用户标识重新登记统计公共属性。
 */
object NatureUserHandler {

    @JvmStatic
    fun handle(application: Application, natureUser: Boolean) {
        EventTracker.d("NatureUserHandler", "natureUser=$natureUser")
        AnalyticsTracker.initAnalytics(application)
    }
}
