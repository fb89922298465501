/*
 * Sends the channel type and the registration id, which may be null, to the push upload endpoint
 * through RetrofitHelper.
 */
package unnamed

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PushUploadRequest

/**
 * 上报推送注册 id：通道类型和注册 id 发给推送服务
 */
object PushReporter {
    @JvmStatic
    fun report(type: Int, regId: String?) {
        RetrofitHelper.request(ApiUrls.PUSH_UPLOAD_GT, PushUploadRequest(type, regId))
    }
}
