/*
 * Shows a web page in a WebView under a title bar, taking the title and address from the launching
 * intent. start builds that intent, and initData reads it back, attaches the JS bridge and both
 * clients, and loads the address after the view model appends its parameters. WebClient sorts each
 * navigation into handing the address to another activity or loading it in place. Back walks the
 * WebView history before leaving the screen, and finish also triggers the view model's dialog and
 * hides the keyboard.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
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
import unnamed.StringDecoder

class CommonWebActivity : BaseVBActivity<ActivityCommonWebBinding, CommonWebVM>() {

    /**
     * Both clients are built once per activity and attached to the WebView in initData.
     */
    private val chromeClient = ChromeClient()
    private val webViewClient = WebClient()
    /**
     * Created on the first initData call and kept, so later calls reuse the same bridge object.
     */
    private var jsBridge: JsBridge? = null

    companion object {
        val TAG = StringDecoder.decode("", "")
        /**
         * The extra keys written here must match the ones initData reads; url defaults to null
         * when omitted.
         */
        fun start(
            activity: Activity,
            title: String,
            url: String? = null,
        ) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), title)
            intent.putExtra(StringDecoder.decode("", ""), url)
            intent.setClass(activity, CommonWebActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Leaves through the base handler only once the WebView has no history left.
     */
    override fun handleBackPressed() {
        if (binding.wbH5.canGoBack()) {
            binding.wbH5.goBack()
        } else {
            super.handleBackPressed()
        }
    }

    override fun initData() {
        PageInitializer(this)
        val title = intent.getStringExtra(StringDecoder.decode("", ""))
        val url = intent.getStringExtra(StringDecoder.decode("", ""))
        binding.tvTitle.setText(title)

        if (jsBridge == null) {
            jsBridge = JsBridge(this, binding.wbH5)
        }
        // The bridge is registered before the first loadUrl so the page can reach it as soon as it
        // loads.
        binding.wbH5.addJavascriptInterface(jsBridge!!, StringDecoder.decode("", ""))
        binding.wbH5.setWebChromeClient(chromeClient)
        binding.wbH5.setWebViewClient(webViewClient)
        // The view model keeps the address with parameters appended, and that address is the one
        // loaded and reported below.
        viewModel.url = viewModel.appendPhoneParams(url)
        binding.wbH5.loadUrl(viewModel.url!!)
        JSHookAop.loadUrl(binding.wbH5, viewModel.url)
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener {
            handleBackPressed()
        }
        binding.ivClose.setOnClickListener {
            finish()
        }
    }


    /**
     * Runs for both the close button and the base back handling, so the dialog and keyboard step
     * happen on every exit through finish.
     */
    override fun finish() {
        super.finish()
        viewModel.showCustomerServiceDialog()
        hideKeyboard()
    }

    fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(StringDecoder.decode("", "")) as InputMethodManager?
                ?: throw NullPointerException(StringDecoder.decode("", ""))
        inputMethodManager.hideSoftInputFromWindow(
            binding.root.windowToken,
            0
        ) //强制隐藏键盘
    }


    inner class WebClient : WebViewClient() {
        /**
         * An empty address returns false and the WebView loads it itself. Every other address
         * returns true, so the WebView never loads it on its own.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (TextUtils.isEmpty(url)) return false
            EventTracker.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url)
            if (url.contains(StringDecoder.decode("", ""))) {
                val uri = Uri.parse(url)
                val intent = Intent(StringDecoder.decode("", ""), uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // A missing handler is only logged, and the navigation still counts as
                    // handled.
                    e.printStackTrace()
                }
                return true
            } else if (url.startsWith(StringDecoder.decode("", "")) || url.startsWith(StringDecoder.decode("", ""))) {
                // Matching prefixes stay in this WebView and are reported to the analytics hook
                // like the first load.
                view.loadUrl(url)
                JSHookAop.loadUrl(view, url)
                return true
            } else {
                val intent1 =
                    Intent(StringDecoder.decode("", ""), Uri.parse(url))
                // Other addresses go to an external activity in a new task with clear-top.
                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                try {
                    startActivity(intent1)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                if (url.contains(StringDecoder.decode("", ""))) {
                    // For addresses containing this marker, the WebView also steps back one
                    // history entry.
                    binding.wbH5.goBack()
                }
                return true
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The close button is visible only while there is history to go back to.
            binding.ivClose.visibility = if (view?.canGoBack() == true) View.VISIBLE else View.GONE
        }
    }

    inner class ChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The page's own title replaces the one taken from the intent in initData.
            binding.tvTitle.text = title
        }
    }
}
