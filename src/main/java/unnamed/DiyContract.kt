/*
 * The page side of the template list: results carry a what code to tell requests apart, and
 * failures arrive as a message string.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.IHttpResult

/**
 * 表情（自制模板）列表的 MVP 约定
 */
interface DiyContract {

    interface View {
        /** 列表请求成功：what 1006 为模板列表（VideoListResponse） */
        fun onVideoListResult(what: Int, result: IHttpResult<*>)

        fun onLoadFailed(message: String)
    }
}
