package com.quaronia.finevideo.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.quaronia.finevideo.R
import unnamed.AnalyticsTracker
import unnamed.BasePresenter
import unnamed.ToastHelper

/**
 * 布局 id 方式的 MVP 页面基类：子类给出布局和埋点信息，在 initView 里初始化。
 */
abstract class BaseMvpActivity : AppCompatActivity() {

    private var permissionGranted: (() -> Unit)? = null
    private var permissionDenied: (() -> Unit)? = null
    private var permissionTip: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBack()
        })
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        getSensorEventId()?.let { AnalyticsTracker.trackEvent(it) }
        getSensorTitle()?.let { AnalyticsTracker.trackPageShow(it, getSensorReferrer() ?: "") }
    }

    /** 页面布局 */
    abstract fun getLayoutId(): Int

    /** 初始化视图 */
    abstract fun initView(savedInstanceState: Bundle?)

    /** 埋点事件 id */
    open fun getSensorEventId(): String? = null

    /** 埋点页面名 */
    open fun getSensorTitle(): String? = null

    /** 埋点来源页 */
    open fun getSensorReferrer(): String? = null

    /** 返回键，默认关闭页面 */
    open fun handleBack() {
        finish()
    }

    /** 标题栏文字 */
    fun setTitleText(text: String?) {
        findViewById<TextView>(R.id.tv_title)?.text = text
    }

    fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isNotEmptyText(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    fun toast(text: String?) {
        ToastHelper.show(text, this)
    }

    fun showToast(@StringRes resId: Int) {
        ToastHelper.show(resId, this)
    }

    fun isListNotEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()

    fun getActivityContext(): Context = this

    fun launch(intent: Intent) {
        startActivity(intent)
    }

    /** 把 [view] 交给它的 [presenter] */
    fun <V> attachPresenter(view: V, presenter: BasePresenter<V>) {
        presenter.attachView(view)
    }

    /** 列表选择框，点中第 which 项回调 [listener] */
    fun showListDialog(@ArrayRes items: Int, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this).setItems(items, listener).show()
    }

    /** 确认框：确定回调 [positive]，[negativeText] 按钮回调 [negative] */
    fun showConfirmDialog(
        title: String?,
        message: String?,
        positive: DialogInterface.OnClickListener,
        negativeText: String?,
        negative: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, positive)
            .setNegativeButton(negativeText, negative)
            .show()
    }

    /**
     * 申请权限：都已授予时直接回调 [granted]，否则先申请；被拒时回调 [denied]，[showTip] 为 true 时提示 [tip]
     */
    fun checkPermissions(
        permissions: List<String>,
        tip: String?,
        granted: () -> Unit,
        denied: () -> Unit,
        showTip: Boolean
    ) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            granted()
            return
        }
        permissionGranted = granted
        permissionDenied = denied
        permissionTip = if (showTip) tip else null
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), REQUEST_PERMISSIONS)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_PERMISSIONS) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            permissionGranted?.invoke()
        } else {
            permissionTip?.let { toast(it) }
            permissionDenied?.invoke()
        }
        permissionGranted = null
        permissionDenied = null
    }

    companion object {
        private const val REQUEST_PERMISSIONS = 0x501
    }
}
