/*
 * Reads privacy consent anew on each call from AccountManager's basic-mode flag for the app
 * context; the single instance keeps no state of its own.
 */
package unnamed

import com.quaronia.finevideo.AppContext

/**
 * 应用设置：隐私政策是否已同意（同意后 SDK 退出基础模式）。
 */
class AppSettings private constructor() {

    fun isPrivacyAgreed(): Boolean = !AccountManager.isBasicMode(AppContext.getInstance())

    companion object {
        private val instance = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = instance
    }
}
