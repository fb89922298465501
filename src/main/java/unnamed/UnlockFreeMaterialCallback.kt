/*
 * On success, writes the free material count from the response to a preference; it holds no
 * continuation, so nothing waits on it.
 */
package unnamed

import com.quaronia.finevideo.module.user.bean.UnLockByWatchAdDirectlyResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

/**
 * 保存返回的免费素材次数
 *
 */
class UnlockFreeMaterialCallback : ApiSubscriber<HttpResult<UnLockByWatchAdDirectlyResponse>>() {
    override fun onSuccess(result: HttpResult<UnLockByWatchAdDirectlyResponse>) {
        PreferenceHelper.putInt(StringDecoder.decode("", ""), result.data.userFreeMaterialNum)
    }

}
