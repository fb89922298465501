// Stand-in for the umeng social SDK's UMShareAPI (and its UMAuthListener): only deleteOauth, which the logout uses.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import com.umeng.socialize.bean.SHARE_MEDIA

interface UMAuthListener

class UMShareAPI private constructor() {

    /** The stand-in keeps no platform authorisation, so there is nothing to delete. */
    fun deleteOauth(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener?) {}

    companion object {
        private val instance = UMShareAPI()

        @JvmStatic
        fun get(context: Context): UMShareAPI = instance
    }
}
