/*
 * Adapts BaseVBActivity's parameterless initView into setupViews, which receives the saved
 * instance state. onCreate stores the bundle before calling super, so setupViews sees it even when
 * initView is called from within the base class's onCreate.
 */
package com.quaronia.substitute.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.quaronia.finevideo.base.BaseVBActivity

/**
 * 替身页面基类：绑定和 ViewModel 由泛型参数创建，子类在 setupViews 里初始化视图
 */
abstract class BaseSubstituteVBActivity<VB : ViewBinding, VM : ViewModel> : BaseVBActivity<VB, VM>() {
    private var savedState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    /**
     * Final, so subclasses put their setup in setupViews.
     */
    final override fun initView() = setupViews(savedState)

    abstract fun setupViews(savedInstanceState: Bundle?)
}
