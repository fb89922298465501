// Stand-in for umeng social's UMShareAPI (com.umeng.socialize, not served) and its UMAuthListener: the shared
// instance, its release, deleteOauth, which has no authorisation to delete, isInstall, onActivityResult, which has no
// platform page's result to hand on (the stand-in reports each share at once), and sign-in (getPlatformInfo), which
// is not rebuilt: it answers with the profile that the run or a test puts in UMShareAPI.signInProfile, else it
// reports a cancel.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA

interface UMAuthListener {
    fun onStart(platform: SHARE_MEDIA)

    fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>)

    fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable)

    fun onCancel(platform: SHARE_MEDIA, action: Int)
}

class UMShareAPI private constructor() {
    /** The stand-in keeps no platform authorisation, so there is nothing to delete. */
    fun deleteOauth(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener?) {}

    /** Drops the shared instance; the next get() makes a fresh one. */
    fun release() {
        if (instance === this) instance = null
    }

    /** The stand-in takes every platform's shares itself, so each one counts as installed. */
    fun isInstall(activity: Activity, platform: SHARE_MEDIA): Boolean = true

    /**
     * Sign-in: reports the start, then on the main thread the profile in [signInProfile] as complete, or a cancel
     * when there is none.
     */
    fun getPlatformInfo(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener) {
        listener.onStart(platform)
        val profile = signInProfile
        Handler(Looper.getMainLooper()).post {
            if (profile == null) listener.onCancel(platform, ACTION_GET_PROFILE)
            else listener.onComplete(platform, ACTION_GET_PROFILE, profile)
        }
    }

    /** The stand-in signs in without leaving the app, so no activity result is its own. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        /** The action code that getPlatformInfo reports. */
        const val ACTION_GET_PROFILE = 2

        /** The profile that sign-in answers with (the platform's keys, e.g. "unionid", "openid", "name"); null cancels. */
        @JvmStatic
        var signInProfile: Map<String, String>? = null

        private var instance: UMShareAPI? = null

        @JvmStatic
        fun get(context: Context): UMShareAPI = instance ?: UMShareAPI().also { instance = it }
    }
}
