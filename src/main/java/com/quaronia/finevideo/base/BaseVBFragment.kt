/*
 * Base fragment that inflates its ViewBinding by reflection from the first type argument, keeps it
 * only while the fragment's view exists, and gets its ViewModel from the second type argument.
 * After the view is created it calls initImmersionBar and then initView; each resume calls
 * onFragmentVisible, and the first resume first calls onFirstUserVisible. Helpers reach the host
 * activity, its ViewModels and toasts through requireActivity and requireContext, which throw when
 * the fragment is not attached.
 */
package com.quaronia.finevideo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import unnamed.ToastHelper

/**
 * ViewBinding + ViewModel 页面片段基类：绑定和 ViewModel 由泛型参数创建。
 */
abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment() {

    /**
     * Set in onCreateView, cleared when the view lifecycle owner becomes null.
     */
    private var _binding: VB? = null
    /**
     * Per fragment instance, so a recreated fragment gets its first-visible call again.
     */
    private var firstVisible = true

    /**
     * Throws if read before onCreateView or after the view is destroyed.
     */
    val binding: VB
        get() = _binding!!

    /**
     * Scoped to the fragment, not to the host activity; activityViewModel gives the shared one.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy { ViewModelProvider(this)[typeArgumentOf(BaseVBFragment::class.java, 1) as Class<VM>] }


    /** 创建绑定，默认按泛型参数里的绑定类 inflate */
    @Suppress("UNCHECKED_CAST")
    open fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB =
        typeArgumentOf(BaseVBFragment::class.java, 0).getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as VB

    /**
     * createViewBinding by default calls inflate(LayoutInflater, ViewGroup, boolean) with
     * attachToParent false, because the fragment manager adds the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createViewBinding(inflater, container).also { _binding = it }.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 视图销毁后（子类的 onDestroyView 还会用到绑定）放开绑定
        viewLifecycleOwnerLiveData.observeForever { if (it == null) _binding = null }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initImmersionBar()
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            firstVisible = false
            // Passes the fragment's arguments, not a saved state bundle, despite the parameter
            // name.
            onFirstUserVisible(arguments)
        }
        onFragmentVisible()
    }

    /** 初始化视图 */
    open fun initView(savedInstanceState: Bundle?) {}

    /** 第一次对用户可见 */
    open fun onFirstUserVisible(savedInstanceState: Bundle?) {}

    /** 每次对用户可见 */
    open fun onFragmentVisible() {}

    /** 宿主 Activity 范围的 ViewModel */
    fun <T : ViewModel> activityViewModel(type: Class<T>): T = ViewModelProvider(requireActivity())[type]

    /** 宿主 Activity */
    fun hostActivity(): FragmentActivity = requireActivity()

    /** 同 [hostActivity] */
    val mActivity: FragmentActivity
        get() = requireActivity()

    /** 视图已创建、尚未销毁 */
    fun isViewCreated(): Boolean = view != null

    /** 轻提示 */
    fun toast(text: String?) = ToastHelper.show(text, requireContext())

    /** 状态栏 */
    open fun initImmersionBar() {}

    /** 页面标题显示在宿主页面上 */
    fun setTitle(title: CharSequence?) {
        // Sets the host activity's title, so it changes for the whole screen.
        requireActivity().title = title
    }
}
