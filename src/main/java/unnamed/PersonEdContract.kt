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
    }
}
