package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityCommonWebBinding
import com.quaronia.finevideo.vm.CommonWebVM
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import unnamed.EventTracker
import unnamed.JsBridge
import unnamed.PageInitializer
import unnamed.StringUtils4

class CommonWebActivity : BaseVBActivity<ActivityCommonWebBinding, CommonWebVM>() {

    private val chromeClient = ChromeClient()
    private val webViewClient = WebClient()
    private var jsBridge: JsBridge? = null

    companion object {
        val TAG = StringUtils4.decrypt("", "")
        fun start(
            activity: Activity,
            title: String,
            url: String? = null,
        ) {
            val intent = Intent()
            intent.putExtra(StringUtils4.decrypt("", ""), title)
            intent.putExtra(StringUtils4.decrypt("", ""), url)
            intent.setClass(activity, CommonWebActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun handleBack() {
        if (getBinding().wbH5.canGoBack()) {
            getBinding().wbH5.goBack()
        } else {
            super.handleBack()
        }
    }

    override fun initData() {
        PageInitializer(this)
        val title = intent.getStringExtra(StringUtils4.decrypt("", ""))
        val url = intent.getStringExtra(StringUtils4.decrypt("", ""))
        getBinding().tvTitle.setText(title)

        if (jsBridge == null) {
            jsBridge = JsBridge(this, getBinding().wbH5)
        }
        getBinding().wbH5.addJavascriptInterface(jsBridge!!, StringUtils4.decrypt("", ""))
        getBinding().wbH5.setWebChromeClient(chromeClient)
        getBinding().wbH5.setWebViewClient(webViewClient)
        getViewModel().url = getViewModel().appendPhoneParams(url)
        getBinding().wbH5.loadUrl(getViewModel().url!!)
        JSHookAop.loadUrl(getBinding().wbH5, getViewModel().url)
    }

    override fun initListener() {
        getBinding().ivBack.setOnClickListener {
            handleBack()
        }
        getBinding().ivClose.setOnClickListener {
            finish()
        }
    }


    override fun finish() {
        super.finish()
        getViewModel().showCustomerServiceDialog()
        hideKeyboard()
    }

    fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(StringUtils4.decrypt("", "")) as InputMethodManager?
                ?: throw NullPointerException(StringUtils4.decrypt("", ""))
        inputMethodManager.hideSoftInputFromWindow(
            getBinding().root.windowToken,
            0
        ) //强制隐藏键盘
    }


    inner class WebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (TextUtils.isEmpty(url)) return false
            EventTracker.log(StringUtils4.decrypt("", ""), StringUtils4.decrypt("", "") + url)
            if (url.contains(StringUtils4.decrypt("", ""))) {
                val uri = Uri.parse(url)
                val intent = Intent(StringUtils4.decrypt("", ""), uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                return true
            } else if (url.startsWith(StringUtils4.decrypt("", "")) || url.startsWith(StringUtils4.decrypt("", ""))) {
                view.loadUrl(url)
                JSHookAop.loadUrl(view, url)
                return true
            } else {
                val intent1 =
                    Intent(StringUtils4.decrypt("", ""), Uri.parse(url))
                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent1)
                if (url.contains(StringUtils4.decrypt("", ""))) {
                    getBinding().wbH5.goBack()
                }
                return true
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            getBinding().ivClose.visibility = if (view?.canGoBack() == true) View.VISIBLE else View.GONE
        }
    }

    inner class ChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            getBinding().tvTitle.text = title
        }
    }
}
