/*
 * Error callback for the reward request that resumes the waiting coroutine with null, so callers
 * treat a failure as a missing reward.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.vm

import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RewardErrorConsumer<T>(
    private val cont: Continuation<AdFocusedUserWheelReward?>
) : Consumer<Throwable> {

    override fun accept(o: Throwable) {
        cont.resume(null)
    }
}
