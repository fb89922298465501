/*
 * Sign-in results come through their own method, onSignInResult, with a different result type and
 * no request code.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn

/**
 * 接口结果回调：requestCode 区分是哪个请求
 */
interface ApiContract {

    interface ApiCallback {
        fun onResult(requestCode: Int, result: IHttpResult<out Any?>)

        fun onSignInResult(result: IHttpResultSignIn<out Any?>)
    }
}
