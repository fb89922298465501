/* Stand-in for the HeyTap (OPPO) push SDK's HeytapPushManager: push is supported and the register id is a local one. */
package com.heytap.msp.push

import android.content.Context
import java.util.UUID

object HeytapPushManager {
    private val registerId = UUID.randomUUID().toString()

    @JvmStatic
    fun isSupportPush(context: Context): Boolean = true

    @JvmStatic
    fun getRegisterID(): String = registerId
}
