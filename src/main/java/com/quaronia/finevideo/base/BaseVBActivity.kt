/*
 * Base activity that creates its ViewBinding and ViewModel from the subclass's type arguments,
 * sets the binding's root as the content view, and then calls the subclass hooks in a fixed order.
 * Back presses are routed to handleBackPressed, onResume calls onPageShow, and onDestroy calls
 * reportTrackInfo first. It also owns a single reusable loading dialog.
 */
package com.quaronia.finevideo.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding + ViewModel 页面基类：绑定和 ViewModel 由泛型参数创建。
 */
abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    /**
     * Cache for the binding, filled on first access to binding.
     */
    private var _binding: VB? = null

    /**
     * The binding class is the first type argument; its static inflate(LayoutInflater) is called
     * by reflection once and the result is cached.
     */
    @Suppress("UNCHECKED_CAST")
    val binding: VB
        get() = _binding ?: (typeArgumentOf(BaseVBActivity::class.java, 0).getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB).also { _binding = it }

    /**
     * Scoped to this activity, so the ViewModel outlives configuration changes.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy { ViewModelProvider(this)[typeArgumentOf(BaseVBActivity::class.java, 1) as Class<VM>] }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the hooks run, so initView can already use the binding's views.
        setContentView(binding.root)
        // Enabled from the start, so every back press reaches handleBackPressed instead of the
        // default behaviour.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPressed()
        })
        initImmersionBar()
        // Views first, then observers, then data, so results that initData triggers already have a
        // subscriber.
        initView()
        startObserve()
        initData()
        initListener()
    }

    /** 状态栏 */
    open fun initImmersionBar() {}

    /** 订阅 ViewModel 数据 */
    open fun startObserve() {}

    /** 初始化数据 */
    open fun initData() {}

    /** 设置监听 */
    open fun initListener() {}

    /** 返回键 */
    /** 初始化视图 */
    open fun initView() {}

    /** 返回键，默认关闭页面 */
    open fun handleBackPressed() {
        finish()
    }

    private var loadingDialog: Dialog? = null

    /** 显示不可取消的加载中弹窗 */
    fun showLoading() {
        // Built once and reused, so repeated showLoading calls reuse the same dialog.
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }.also { loadingDialog = it }
        dialog.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /** 页面关闭时上报埋点 */
    open fun reportTrackInfo() {}

    override fun onDestroy() {
        // Called before super so the activity's state is still available to the report.
        reportTrackInfo()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        onPageShow()
    }

    /** 页面每次显示 */
    open fun onPageShow() {}
}
