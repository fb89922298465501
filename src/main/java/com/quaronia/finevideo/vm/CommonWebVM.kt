/*
 * Holds the URL of a common web screen, reports the closing of the customer service popup, and
 * adds phone parameters to URLs that request them.
 */
package com.quaronia.finevideo.vm

import androidx.lifecycle.ViewModel
import unnamed.AnalyticsTracker
import unnamed.ApiUrls
import unnamed.ChannelInfo

class CommonWebVM : ViewModel() {
    var url: String? = ""

    fun showCustomerServiceDialog() {
        // A null url does not match, so nothing is reported.
        if (url?.contains(ApiUrls.WEBIM_URL) == true) {
            AnalyticsTracker.trackPopupEvent(
                "客服弹窗", "关闭",
                null
            )
        }
    }

    /**
     * url 含 needPhead=true 时追加 phoneid 与 realPrdid 参数
     */
    fun appendPhoneParams(sourceUrl: String?): String? {
        // Example: "p?needPhead=true" becomes "p?needPhead=true&phoneid=<id>&realPrdid=1410159".
        return if (sourceUrl != null && sourceUrl.contains("needPhead=true")) {
            "$sourceUrl&phoneid=${ChannelInfo.getPhoneId()}&realPrdid=1410159"
        } else {
            sourceUrl
        }
    }
}
