/*
 * View callbacks for profile-edit requests. RequestCallback adapts them: results go to
 * onRequestResult, errors go to showMessage, and config results are dropped. Implementers only
 * supply onRequestResult, showMessage and onEmptyHook.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult

/**
 * 个人信息编辑的 MVP 约定
 */
interface PersonEdContract {

    interface PersonEdView {
        /** 请求成功：tag 区分是哪个请求 */
        fun onApiResult(tag: String, result: IHttpResult<*>)

        /** 配置请求的结果：type 为 [RequestTags.getConfigTag]，key 为配置项 */
        fun onConfigResult(type: String, key: String, result: HttpResult<*>)

        /** 请求失败：[message] 为服务端给出的原因 */
        fun onApiError(tag: String, message: String) {}
    }

    /** 设置页的叫法：结果交给 [onRequestResult]，失败原因交给 [showMessage] */
    interface RequestCallback : PersonEdView {
        fun onRequestResult(tag: String, iHttpResult: IHttpResult<*>)

        fun showMessage(message: String)

        fun onEmptyHook()

        override fun onApiResult(tag: String, result: IHttpResult<*>) = onRequestResult(tag, result)

        /**
         * Config results are ignored for this kind of view.
         */
        override fun onConfigResult(type: String, key: String, result: HttpResult<*>) {}

        override fun onApiError(tag: String, message: String) = showMessage(message)
    }
}
