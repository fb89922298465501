/*
 * A clickable text span that opens the payment agreement page in CommonWebActivity and draws its
 * linked text in a set color without an underline. onClick takes the agreement address for the
 * current custom channel, passes it as an intent extra, starts the activity and then reports the
 * click to the Sensors analytics helper.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.StringDecoder

class PaymentAgreementClickSpan(private val activity: VipActivity) : ClickableSpan() {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        val intent = Intent(activity, CommonWebActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), ApiUrls.getAgreementUrl(ChannelConfig.getCustomChannel()))
        activity.startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid
        // color string.
        ds.color = Color.parseColor(StringDecoder.decode("", ""))
    }
}
