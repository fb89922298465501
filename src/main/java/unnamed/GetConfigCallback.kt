/*
 * On success, stores a Boolean preference saying whether the returned config value equals an
 * expected decoded string; an empty value leaves that preference untouched.
 */
package unnamed

import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

/**
 * 配置值不为空时，保存其是否与预期值一致
 *
 */
class GetConfigCallback : ApiSubscriber<HttpResult<GetConfigResponse>>() {
    override fun onSuccess(result: HttpResult<GetConfigResponse>) {
        if (StringUtils2.isNotEmpty(result.data.value)) {
            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), result.data.value == StringDecoder.decode("", ""))
        }
    }

}
