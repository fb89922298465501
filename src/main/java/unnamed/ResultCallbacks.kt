package unnamed

import com.quaronia.finevideo.mvp.model.bean.IHttpResult

/**
 * 请求结果的 MVP 约定
 */
interface ResultCallbacks {

    interface Listener {
        /** 请求成功：type 区分是哪个请求 */
        fun onRequestResult(type: String, result: IHttpResult<*>)

        /** 请求失败 */
        fun onRequestError(type: String)
    }
}
