package unnamed

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 签到配置：请求后缓存在内存里
 */
object SignConfigManager {
    private const val SIGN_CONFIG_PATH = "sign/config"

    private var config: SignConfig? = null

    /** 请求签到配置，失败时返回 null */
    suspend fun fetchSignConfig(): SignConfig? = suspendCoroutine { cont ->
        RetrofitHelper.request(SIGN_CONFIG_PATH, BaseRequestData(), object : ApiSubscriber<HttpResult<SignConfig>>() {
            override fun onSuccess(result: HttpResult<SignConfig>) {
                config = result.data
                cont.resume(result.data)
            }
        }) { cont.resume(null) }
    }

    /** 今天是否已签到（userStatus 为 1） */
    fun isSignedToday(): Boolean = config?.userStatus == 1

    /** 签到活动是否开启（activityStatus 为 1） */
    fun isSignEnabled(): Boolean = config?.activityStatus == 1

    /** 最近一次请求到的签到配置 */
    fun getConfig(): SignConfig? = config
}
