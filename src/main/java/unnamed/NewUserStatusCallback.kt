/*
 * On success, stores the new-user flag through UserVipManager: true only when the returned status
 * is 0, and false for any other value.
 */
package unnamed

import com.quaronia.finevideo.module.user.NewUserStatusBean
import com.quaronia.finevideo.mvp.model.bean.HttpResult

/**
 * 用户状态回调，保存新用户标识
 *
 */

class NewUserStatusCallback : ApiSubscriber<HttpResult<NewUserStatusBean>>() {

    override fun onSuccess(result: HttpResult<NewUserStatusBean>) {
        //0-新用户，非0-老用户
        UserVipManager.setNewUserFlag(result.data.userStatus == 0)
    }
}
