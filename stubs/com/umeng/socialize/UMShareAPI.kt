// Stand-in for umeng social's UMShareAPI (com.umeng.socialize, not served) and its UMAuthListener: the shared
// instance, its release, deleteOauth, which has no authorisation to delete, isInstall, and onActivityResult, which
// has no platform page's result to hand on (the stand-in reports each share at once).
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.umeng.socialize.bean.SHARE_MEDIA

interface UMAuthListener

class UMShareAPI private constructor() {
    /** The stand-in keeps no platform authorisation, so there is nothing to delete. */
    fun deleteOauth(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener?) {}


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /** Drops the shared instance; the next get() makes a fresh one. */
    fun release() {
        if (instance === this) instance = null
    }

    /** The stand-in takes every platform's shares itself, so each one counts as installed. */
    fun isInstall(activity: Activity, platform: SHARE_MEDIA): Boolean = true

    companion object {
        private var instance: UMShareAPI? = null

        @JvmStatic
        fun get(context: Context): UMShareAPI = instance ?: UMShareAPI().also { instance = it }
    }
}
