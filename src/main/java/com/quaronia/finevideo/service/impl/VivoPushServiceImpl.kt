/*
 * Connects the vivo push SDK to the app's PushChannel interface as channel type 6. initPush starts
 * the client and turns push on, and the turn-on callback reads the registration id and passes it
 * to PushReporter. Alias binding and unbinding call the PushClient directly. The receiver
 * overrides only add logging, for notification clicks.
 */
package com.quaronia.finevideo.service.impl

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.vivo.push.PushClient
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import com.vivo.push.util.VivoPushException
import unnamed.EventTracker
import unnamed.PushChannel
import unnamed.PushReporter

class VivoPushServiceImpl : OpenClientPushMessageReceiver(), PushChannel {
    /**
     * 获取推送通道类型
     */
    override fun getType(): Int {
        return 6
    }
    /**
     * 初始化推送
     */
    override fun initPush(application: Application?) {
        // If initialize throws VivoPushException, turnOnPush is never reached and no registration
        // id gets reported.
        try {
            PushClient.getInstance(application).initialize()
            PushClient.getInstance(application).turnOnPush { state ->
               handleTurnOnResult(application, state)
            }
        } catch (e: VivoPushException) {
            e.printStackTrace()
        }
    }
    /**
     * 绑定别名
     * @param context
     * @param regAlias 别名
     */
    override fun bindAlias2(context: Context?, regAlias: String?): Boolean {
        // A null context returns false. Otherwise the result is true as soon as the request is
        // sent, because no result listener is passed.
        context ?: return false
        PushClient.getInstance(context.applicationContext).bindAlias(regAlias, null)
        return true
    }

    /**
     * 取消绑定别名
     * @param context 上下文
     * @param regAlias 别名
     */
    override fun unbindAlias(context: Context?, regAlias: String?): Boolean {
        context ?: return false
        PushClient.getInstance(context.applicationContext).unBindAlias(regAlias, null)
        return true
    }

    override fun onReceiveRegId(context: Context?, regId: String?) {
        super.onReceiveRegId(context, regId)
    }


    override fun onTransmissionMessage(context: Context?, message: UnvarnishedMessage?) {
        super.onTransmissionMessage(context, message)
    }

    override fun onNotificationMessageClicked(context: Context?, message: UPSNotificationMessage?) {
        super.onNotificationMessageClicked(context, message)
        EventTracker.log("PushMessageHandler", "VivoService - >onNotificationMessageClicked msg -> $message")
    }

    // Vivo push状态回调
    companion object{
        private fun handleTurnOnResult(application: Application?, state: Int) {
            // A registration id is reported only when the turn-on state is 0 and the id is
            // non-empty. It is reported under 6, the same number getType returns.
            if (state == 0) {
                val regId = PushClient.getInstance(application).regId
                if (!TextUtils.isEmpty(regId)) {
                    PushReporter.report(6, regId)
                }
            }
        }
    }
}
