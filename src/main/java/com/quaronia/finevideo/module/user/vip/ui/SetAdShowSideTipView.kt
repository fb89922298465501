/*
 * Dismisses the tagged side tip when isAdClosed is true. Otherwise it shows a side tip whose text
 * is the dialog's trackSource, or a decoded fallback when StringUtils2 reports that source empty.
 */
package com.quaronia.finevideo.module.user.vip.ui

import unnamed.AdLogger2
import unnamed.StringDecoder
import unnamed.StringUtils2

internal suspend fun VipSubscribePlanDialog.setAdShowSideTipView(isAdClosed: Boolean) {
    // The tag is built from the companion object's class name
    val tag = VipSubscribePlanDialog.javaClass.simpleName + StringDecoder.decode("", "")
    if (isAdClosed) {
        AdLogger2.dismiss(tag)
    } else {
        val content = if (StringUtils2.isNotEmpty(trackSource)) {
            trackSource
        } else {
            StringDecoder.decode("", "")
        }
        AdLogger2.showSideTip(content, tag)
    }
}
