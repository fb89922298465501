/*
 * Stand-in for the vivo push SDK's client. Initialising needs a context; turning push on gives this install a local
 * register id, sends it to the app's receiver (ACTION_RECEIVE) and reports state 0 (else 1: not initialised).
 * An alias is bound and unbound as given. The state is the process's, whichever context asks.
 */
package com.vivo.push

import android.content.Context
import android.content.Intent
import com.vivo.push.util.VivoPushException
import java.util.UUID

class PushClient private constructor(private val context: Context?) {

    fun interface StateListener {
        fun onStateChanged(state: Int)
    }

    val regId: String? get() = id

    @Throws(VivoPushException::class)
    fun initialize() {
        if (context == null) throw VivoPushException("no context")
        initialised = true
    }

    fun turnOnPush(listener: StateListener) {
        if (!initialised || context == null) return listener.onStateChanged(1)
        val regId = id ?: UUID.randomUUID().toString().also { id = it }
        context.sendBroadcast(Intent(ACTION_RECEIVE).setPackage(context.packageName).putExtra(EXTRA_REG_ID, regId))
        listener.onStateChanged(0)
    }

    fun bindAlias(alias: String?, listener: StateListener?) {
        boundAlias = alias
        listener?.onStateChanged(0)
    }

    fun unBindAlias(alias: String?, listener: StateListener?) {
        if (boundAlias == alias) boundAlias = null
        listener?.onStateChanged(0)
    }

    companion object {
        const val ACTION_RECEIVE = "com.vivo.push.RECEIVE"
        const val EXTRA_REG_ID = "regId"

        @Volatile private var initialised = false
        @Volatile private var id: String? = null
        @Volatile private var boundAlias: String? = null

        @JvmStatic
        fun getInstance(context: Context?): PushClient = PushClient(context?.applicationContext)
    }
}
