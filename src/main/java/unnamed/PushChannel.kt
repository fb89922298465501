/*
 * Contract each push channel implements; PushRegistry keys channels by getType and calls initPush
 * when it registers them.
 */
package unnamed

import android.app.Application
import android.content.Context

/**
 * 推送通道：各厂商推送实现它，由 [PushRegistry] 登记并初始化
 */
interface PushChannel {
    /** 通道类型，上报注册 id 时一并上报 */
    fun getType(): Int

    fun initPush(application: Application?)

    fun bindAlias2(context: Context?, regAlias: String?): Boolean

    fun unbindAlias(context: Context?, regAlias: String?): Boolean
}
