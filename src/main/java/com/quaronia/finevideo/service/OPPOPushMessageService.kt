/*
 * Receives OPPO push data messages, lets the base callback service process each one first, then
 * logs its content through EventTracker.
 */
package com.quaronia.finevideo.service

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService
import unnamed.EventTracker

class OPPOPushMessageService : DataMessageCallbackService() {
    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
        EventTracker.info("-- Oppo  ${message?.content}")
    }
}
