/*
 * Requests the special-effects info when the ViewModel is created and exposes the result through
 * specialEffectsLiveData. On success, SpecialEffectsInfoCallback posts the response data; on
 * error, the lambda posts null, so observers need to treat null as a failed load.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import kotlinx.coroutines.Dispatchers
import unnamed.StringDecoder
import kotlinx.coroutines.launch

class SpecialEffectsVM : ViewModel() {

    val specialEffectsLiveData = MutableLiveData<SpecialEffectsResponse>()
    var isInfoLoaded = false

    init {
        // 创建时自动加载一次特效信息
        getSpecialEffectsInfo()
    }

    /**
     * The request starts from a viewModelScope coroutine on the IO dispatcher, so results are
     * posted with postValue instead of being set directly.
     */
    fun getSpecialEffectsInfo() = viewModelScope.launch(Dispatchers.IO) {

        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            SpecialEffectsInfoCallback(this@SpecialEffectsVM),
            { e ->
                specialEffectsLiveData.postValue(null)
            }

        )
    }
}
