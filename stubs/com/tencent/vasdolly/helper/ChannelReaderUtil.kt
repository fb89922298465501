/* Stand-in for VasDolly's ChannelReaderUtil: this build writes no channel into its package, so there is none to read. */
package com.tencent.vasdolly.helper

import android.content.Context

object ChannelReaderUtil {
    @JvmStatic
    fun getChannel(context: Context): String? = null
}
