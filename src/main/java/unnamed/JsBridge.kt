package unnamed

import android.app.Activity
import android.webkit.WebView

/**
 * 网页与应用之间的 JS 桥，由 CommonWebActivity 注册到 WebView 上。
 */
class JsBridge(private val activity: Activity, private val webView: WebView)
