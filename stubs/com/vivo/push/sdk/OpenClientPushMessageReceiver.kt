/*
 * Stand-in for the vivo push SDK's message receiver: the app declares its subclass in the manifest for
 * PushClient.ACTION_RECEIVE; a register id that PushClient sends is handed to onReceiveRegId.
 */
package com.vivo.push.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.push.PushClient
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage

open class OpenClientPushMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        intent.getStringExtra(PushClient.EXTRA_REG_ID)?.let { onReceiveRegId(context, it) }
    }

    open fun onReceiveRegId(context: Context?, regId: String?) {}

    open fun onTransmissionMessage(context: Context?, message: UnvarnishedMessage?) {}

    open fun onNotificationMessageClicked(context: Context?, message: UPSNotificationMessage?) {}
}
