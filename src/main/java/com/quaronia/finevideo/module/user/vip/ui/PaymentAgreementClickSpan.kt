/*
 * Makes the payment agreement text tappable. A tap opens CommonWebActivity with the agreement URL
 * for the current custom channel as an extra, and the click is logged to Sensors analytics. When
 * drawn, the underline is removed and a decoded colour is applied.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.StringDecoder

class PaymentAgreementClickSpan(private val dialog: VipSubscribePlanDialog) : ClickableSpan() {
    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        val intent = Intent(dialog.context, CommonWebActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), ApiUrls.getAgreementUrl(ChannelConfig.getCustomChannel()))
        // If the dialog's context is null, startActivity is skipped.
        dialog.context?.startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.setUnderlineText(false)
        ds.color = Color.parseColor(StringDecoder.decode("", ""))
    }
}
