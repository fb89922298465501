package unnamed

import android.app.Activity
import android.content.Intent
import com.quaronia.finevideo.ui.activity.MainActivity

/**
 * 页面跳转
 */
object ActivityNavigator {

    /** 回到首页，关闭其上的页面 */
    @JvmStatic
    fun navigateToMain(activity: Activity) {
        activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }
}
