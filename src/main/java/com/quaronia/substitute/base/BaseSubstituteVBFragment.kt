/*
 * Extends the binding fragment so that initListener runs after initView and initData, because
 * super.onViewCreated calls those two first. VM is only a type parameter here.
 */
package com.quaronia.substitute.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

/**
 * 带 ViewModel 泛型的替身页面片段基类：视图和数据初始化后再设置监听
 */
abstract class BaseSubstituteVBFragment<VB : ViewBinding, VM : ViewModel> : BaseSubstituteFragment<VB>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
    }

    open fun initListener() {}
}
