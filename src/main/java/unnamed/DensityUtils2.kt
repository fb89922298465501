package unnamed

import android.content.Context

/**
 * dp 与 px 换算
 */
object DensityUtils2 {

    @JvmStatic
    fun dp2px(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
