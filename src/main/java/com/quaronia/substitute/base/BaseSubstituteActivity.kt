/*
 * Base activity that inflates its view binding by reflection, sets the binding's root as the
 * content view in onCreate and then calls initView. binding is created lazily on first access, so
 * subclasses can use it in initView or later, and vb is another name for it. viewModelOf returns
 * ViewModels scoped to this activity.
 */
package com.quaronia.substitute.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.quaronia.finevideo.base.typeArgumentOf

/**
 * 替身页面基类：绑定由泛型参数创建（binding，也叫 vb），ViewModel 由 viewModelOf 按类取
 */
abstract class BaseSubstituteActivity<VB : ViewBinding> : AppCompatActivity() {

    @Suppress("UNCHECKED_CAST")
    val binding: VB by lazy {
        // Finds the static inflate(LayoutInflater) method on the class returned by typeArgumentOf
        // and invokes it with a null receiver. The subclass's VB must be a generated binding that
        // has this method.
        typeArgumentOf(BaseSubstituteActivity::class.java, 0).getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
    }

    val vb: VB
        get() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before initView, so the views are attached when subclasses run.
        setContentView(binding.root)
        initView(savedInstanceState)
    }

    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Scoped to this activity, so a repeated call with the same class returns the same instance.
     */
    fun <T : ViewModel> viewModelOf(type: Class<T>): T = ViewModelProvider(this)[type]
}
