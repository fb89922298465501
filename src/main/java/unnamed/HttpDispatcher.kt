/*
 * Callback adapts PersonEdContract.PersonEdView to its own method names. The PersonEdView methods
 * overridden here are default methods that forward to onHttpResult, onHttpSuccess and
 * onHttpFailed, so an implementer writes only these three.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult

/**
 * 旧页面的请求结果回调，与 [PersonEdContract.PersonEdView] 是同一回调的另一种叫法
 */
interface HttpDispatcher {

    interface Callback : PersonEdContract.PersonEdView {
        fun onHttpResult(requestTag: String, apiResult: IHttpResult<*>)

        fun onHttpSuccess(requestTag: String, action: String, result: HttpResult<*>)

        fun onHttpFailed(errorMsg: String)

        override fun onApiResult(tag: String, result: IHttpResult<*>) = onHttpResult(tag, result)

        override fun onConfigResult(type: String, key: String, result: HttpResult<*>) = onHttpSuccess(type, key, result)

        /**
         * The tag is dropped; only the message reaches onHttpFailed.
         */
        override fun onApiError(tag: String, message: String) = onHttpFailed(message)
    }
}
