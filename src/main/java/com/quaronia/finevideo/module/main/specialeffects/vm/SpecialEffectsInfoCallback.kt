/*
 * Posts the data from a successful special-effects response into the given SpecialEffectsVM's
 * LiveData; only onSuccess is overridden, and the failure path is supplied separately by the
 * caller.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber

class SpecialEffectsInfoCallback(private val vm: SpecialEffectsVM) :
    ApiSubscriber<HttpResult<SpecialEffectsResponse>>() {
    override fun onSuccess(t: HttpResult<SpecialEffectsResponse>) {
        vm.specialEffectsLiveData.postValue(t.data)
    }
}
