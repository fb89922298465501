/*
 * Bridges RetrofitHelper callbacks into suspend functions: each one suspends until either success
 * or the failure lambda resumes it. fetchSignConfig stores the result in config, and the status
 * checks and the default for getCashProgress read that cache. Before a successful fetch the checks
 * return false and progress is "". Rewards arrive as text per day and are summed as numbers.
 */
package unnamed

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.module.sign.bean.SignReward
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
            // The config is cached before resuming, so code after the await already sees it in
            // getConfig. The failure lambda resumes with null and leaves the cache as it was.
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

    private const val SIGN_REWARD_PATH = "sign/reward"

    /** 第 [day] 天（1..7）的签到奖励 */
    fun getDayRewardText(day: Int, config: SignConfig): String = when (day) {
        1 -> config.firstDay
        2 -> config.secondDay
        3 -> config.thirdDay
        4 -> config.fourthDay
        5 -> config.fifthDay
        6 -> config.sixthDay
        7 -> config.seventhDay
        else -> ""
    }

    /** 七天都已签到 */
    fun isSignCompleted(config: SignConfig): Boolean = config.signDay >= 7

    /** 签到到第 [day] 天时累计可得的奖励 */
    fun getCashProgress(day: Int, config: SignConfig? = this.config): String {
        if (config == null) return ""
        // Example: rewards "0.1", "0.2" and "0.3" with day 3 give 0.6. A day of 0 or less makes an
        // empty range, a day above 7 counts only seven days, and text that is not a number adds 0.
        val total = (1..day.coerceIn(0, 7)).sumOf { getDayRewardText(it, config).toDoubleOrNull() ?: 0.0 }
        // Locale.US keeps the dot as the decimal mark, so the result reads "0.60" on every device
        // locale.
        return String.format(java.util.Locale.US, "%.2f", total)
    }

    /** 签到领奖，返回本次得到的奖励；失败时返回 null */
    suspend fun requestSignReward(): String? = suspendCoroutine { cont ->
        RetrofitHelper.request(SIGN_REWARD_PATH, BaseRequestData(), object : ApiSubscriber<HttpResult<SignReward>>() {
            override fun onSuccess(result: HttpResult<SignReward>) {
                // A missing money field gives null, the same result as a failed request.
                cont.resume(result.data?.money)
            }
        }) { cont.resume(null) }
    }
}
