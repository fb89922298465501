/*
 * Holds the wheel activity state for the screen. `fetchConfigs` loads the config from the
 * repository, keeps its `winConfigResponse` as `nextRewardConfig`, and posts the config to
 * observers. `requestReward` turns a callback-based request into a suspend call: success tracks
 * the reward, refetches the configs and then resumes with the reward data. An error resumes with
 * null through `RewardErrorConsumer`. `reportEvent` tags analytics with the activity id, the
 * source and the current reward name.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelNextRewardConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AdFocusedUserRepository
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.StringDecoder

class AdFocusedUserWheelVM: ViewModel() {
    val activityId = StringDecoder.decode("", "")
    private val _configLiveData = UnPeekLiveData<AdFocusedUserActivityWheelConfig>()
    /**
     * Exposed as the protected type so that only this VM can post values.
     */
    val configLiveData: ProtectedUnPeekLiveData<AdFocusedUserActivityWheelConfig>
        get() = _configLiveData
    var activityConfig: AdFocusedUserActivityWheelConfig? = null
    var nextRewardConfig: AdFocusedUserWheelNextRewardConfig? = null
    var trackingTag: String = ""
    var trackingSource: String = ""
    var doubleReward: Boolean = false

    suspend fun fetchConfigs() {
        activityConfig = AdFocusedUserRepository.fetchWheelConfig()
        // Follows every fetch; it becomes null when the fetched config is null.
        nextRewardConfig = activityConfig?.winConfigResponse
        _configLiveData.postValue(activityConfig)
    }

    /**
     * Suspends the caller until the success callback or the error consumer resumes it; `isDouble`
     * picks one of two endpoints.
     */
    suspend fun requestReward(isDouble: Boolean) = suspendCoroutine<AdFocusedUserWheelReward?> { cont ->
        val url = if (isDouble) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }

        RetrofitHelper.request(
            url, BaseRequestData(), object: ApiSubscriber<HttpResult<AdFocusedUserWheelReward>>() {
                override fun onSuccess(result: HttpResult<AdFocusedUserWheelReward>) {
                    val reward = result.data
                    viewModelScope.launch {
                        // Runs before `fetchConfigs` replaces `nextRewardConfig`, so the reward is
                        // tracked under the name from the config that was current when the draw
                        // was made.
                        AnalyticsTracker.trackWheelReward(nextRewardConfig?.name ?: "")
                        fetchConfigs()
                        // Resumes only after the refetch, so the caller sees the updated config.
                        cont.resume(reward)
                    }
                }
            }, RewardErrorConsumer<Throwable>(cont)
        )
    }

    fun hasRemainingDraw(config: AdFocusedUserActivityWheelConfig): Boolean {
        // Zero or negative counts both mean no draws are left.
        return config.remainDraw > 0
    }

    fun reportEvent(event: String) {
        // Falls back to a decoded default when there is no reward name yet.
        AnalyticsTracker.trackEvent(activityId, event, trackingSource, nextRewardConfig?.name ?: StringDecoder.decode("", ""))
    }
}
