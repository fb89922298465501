/*
 * Static navigation helpers that Java can call: returning to MainActivity and opening the
 * agreement pages through AgreementPages.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quaronia.finevideo.ui.activity.MainActivity

/**
 * 页面跳转
 */
object ActivityNavigator {

    /** 回到首页（同 navigateToMain） */
    @JvmStatic
    fun navigateHome(activity: Activity) = navigateToMain(activity)

    /** 回到首页 */
    @JvmStatic
    fun navigateToMain(activity: Activity) {
        val intent = Intent(activity, MainActivity::class.java)
        // CLEAR_TOP finishes the activities above an existing MainActivity, and SINGLE_TOP lets
        // that instance receive the intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
    }

    /** 用户协议 */
    @JvmStatic
    fun openUserAgreement(context: Context) = AgreementPages.openUserAgreement(context)

    /** 隐私政策 */
    @JvmStatic
    fun openPrivacyPolicy(context: Context) = AgreementPages.openPrivacyPolicy(context)
}
