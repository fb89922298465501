package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import unnamed.DispatcherProvider
import unnamed.StringDecoder
import unnamed.launch

class SpecialEffectsVM : ViewModel() {

    val specialEffectsLiveData = MutableLiveData<SpecialEffectsResponse>()
    var infoLoaded = false

    init {
        // 创建时自动加载一次特效信息
        getSpecialEffectsInfo()
    }

    fun getSpecialEffectsInfo() = viewModelScope.launch(DispatcherProvider.dispatcher()) {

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
