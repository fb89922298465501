/*
 * Base fragment where subclasses create the binding in onCreateView. It keeps the binding only
 * while the view exists and calls initView then initData once the view has been created.
 */
package com.quaronia.substitute.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * 替身页面片段基类：子类创建绑定，视图建好后依次 initView、initData
 */
abstract class BaseSubstituteFragment<VB : ViewBinding> : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: VB? = null

    /**
     * Throws NullPointerException outside that window, e.g. from a callback that runs after the
     * view is destroyed.
     */
    fun getBinding(): VB = binding!!

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createBinding(inflater, container).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    open fun initView() {}

    open fun initData() {}
}
