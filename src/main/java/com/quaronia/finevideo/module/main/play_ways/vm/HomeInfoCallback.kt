/*
 * Subscribes to the home-info request and, once it succeeds, posts the response's data into the
 * view model's homeInfoLiveData for observers to read.
 */
package com.quaronia.finevideo.module.main.play_ways.vm

import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber

/**
 * 首页信息请求回调
 */
class HomeInfoCallback(private val vm: PlayWaysVM) : ApiSubscriber<HttpResult<HomeResponse>>() {
    override fun onSuccess(result: HttpResult<HomeResponse>) {
        // 请求成功后发布首页数据
        vm.homeInfoLiveData.postValue(result.data)
    }
}
