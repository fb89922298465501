/*
 * Registers push channels keyed by type, in insertion order.
 */
package unnamed

import android.app.Application

/**
 * 推送通道登记：应用启动时登记各推送通道（按类型），并初始化
 */
object PushRegistry {
    private val channels = LinkedHashMap<Int, PushChannel>()

    @JvmStatic
    fun register(application: Application, channel: PushChannel) {
        // A second channel of the same type replaces the first, and initPush still runs for it.
        channels[channel.getType()] = channel
        channel.initPush(application)
    }
}
