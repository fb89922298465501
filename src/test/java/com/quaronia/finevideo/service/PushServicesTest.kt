/*
 * Checks two push paths. An OPPOPushMessageService started with a Heytap data-message content
 * extra writes that content under the AppLogger log tag. LaunchHandler.init reports the vivo
 * PushClient register id to the backend with push type 6.
 */
package com.quaronia.finevideo.service

import android.content.ComponentName
import android.content.Intent
import com.heytap.msp.push.service.DataMessageCallbackService
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.launch.LaunchHandler
import com.vivo.push.PushClient
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushServicesTest {

    @Test
    fun aHeytapDataMessageThatReachesTheDeclaredServiceIsLogged() {
        val app = AppContext.getInstance()
        app.packageManager.getServiceInfo(ComponentName(app, OPPOPushMessageService::class.java), 0) // declared, else throws
        val message = Intent().putExtra(DataMessageCallbackService.EXTRA_CONTENT, "sale tonight")
        // The service is created and then given one start command, flags 0 and start id 1, which
        // is what delivers the intent.
        Robolectric.buildService(OPPOPushMessageService::class.java, message).create().startCommand(0, 1)
        assertTrue(ShadowLog.getLogsForTag("AppLogger").any { it.msg == "-- Oppo  sale tonight" })
    }

    @Test
    fun theVivoRegisterIdIsReportedToTheBackendAtStart() {
        val backend = AppRobolectric.backend()
        try {
            LaunchHandler.init()
            val regId = PushClient.getInstance(AppContext.getInstance()).regId
            // The report goes out after init returns, so the backend's reports are polled until
            // one matches both fields.
            assertTrue(AppRobolectric.idleUntil {
                backend.reports.any { it.get("regId")?.asString == regId && it.get("pushType")?.asInt == 6 }
            })
        } finally {
            backend.stop()
        }
    }
}
