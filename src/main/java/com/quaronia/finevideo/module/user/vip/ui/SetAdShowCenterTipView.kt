/*
 * Shows or hides a loading tip under a tag built from the dialog's class name. When isAdClosed is
 * true, it only dismisses the tip. Otherwise it inflates the tip over the top activity and shows
 * it with the created window params. It then suspends for five seconds and dismisses the tip.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.view.LayoutInflater
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.delay
import unnamed.AdLogger2
import unnamed.LoadingTipHelper
import unnamed.StringDecoder

internal suspend fun VipSubscribePlanDialog.setAdShowCenterTipView(isAdClosed: Boolean) {
    // The tag is built from the companion object's class name
    val tag = VipSubscribePlanDialog.javaClass.simpleName + StringDecoder.decode("", "")
    if (isAdClosed) {
        AdLogger2.dismiss(tag)
    } else {
        val windowParams = LoadingTipHelper.createWindowParams(requireContext())
        val adLoadView = LoadingTipHelper.inflateLoadingTip(
            LayoutInflater.from(ActivityUtils.getTopActivity()),
            StringDecoder.decode("", "")
        )
        AdLogger2.show(tag, adLoadView, windowParams)
        delay(5000)
        AdLogger2.dismiss(tag)
    }
}
