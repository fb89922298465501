// Stand-in for umeng social's UMShareAPI (com.umeng.socialize, not served): the shared instance and its release.
package com.umeng.socialize

import android.content.Context

class UMShareAPI private constructor() {

    /** Drops the shared instance; the next get() makes a fresh one. */
    fun release() {
        if (instance === this) instance = null
    }

    companion object {
        private var instance: UMShareAPI? = null

        @JvmStatic
        fun get(context: Context): UMShareAPI = instance ?: UMShareAPI().also { instance = it }
    }
}
