/*
 * Declares two callback sets a presenter reports to: a success tagged with an int request type, a
 * sign-in result, and an error message. The two interfaces differ only in method and parameter
 * names.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn

/**
 * 模板列表的 MVP 约定
 */
interface VideoContract {

    interface View {
        /** 请求成功：type 区分是哪个请求 */
        fun onHttpResult(type: Int, result: IHttpResult<*>)

        fun onSignInResult(input: IHttpResultSignIn<*>)

        fun onRequestError(msg: String)
    }

    /** 分类模板列表页：请求成功按 type 交回（1200 模板列表） */
    interface IVideoTemplateView {
        fun onRequestSuccess(i: Int, result: IHttpResult<*>)

        fun onSignInResult(result: IHttpResultSignIn<*>)

        fun onRequestFailed(errMsg: String)
    }
}
