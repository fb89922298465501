package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult

/**
 * 第三方账号登录 / 绑定的 MVP 约定
 */
interface LoginContract {

    interface View {
        /** 登录或绑定请求的结果（失败时 code 不为 0，message 为原因）；[httpApi] 为请求的接口 */
        fun onHttpResult(httpApi: String, result: HttpResult<*>)

        /** 平台授权的结果：0 成功，1 失败，2 取消 */
        fun onAuthResult(state: Int)
    }
}
