package unnamed

import android.content.Context
import com.quaronia.finevideo.AppContext

/**
 * dp 与 px 换算
 */
object DensityUtils2 {

    @JvmStatic
    fun dp2px(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** 按应用的屏幕密度换算 */
    @JvmStatic
    fun dp2px(dp: Float): Int = dp2px(dp, AppContext.getInstance())
}
