/*
 * Converts between dp and px and reads the screen width, screen height and status bar height in
 * px. The overloads differ in which display metrics they use: those without a context read
 * Resources.getSystem(), the others the given context or the app context. Several names lead to
 * the same conversion, and the Int and Float extensions at the end route here too.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import com.quaronia.finevideo.AppContext

/**
 * dp 与 px 换算
 */
object DensityUtils2 {

    /** 屏幕宽度（px） */
    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    /** dp 转 px */
    @JvmStatic
    fun dp(dp: Float): Int = dp2px(dp)

    /** 封面列表（每行 4 个）一格的边长 */
    @JvmStatic
    fun getCoverItemSize(): Int = getScreenWidth() / 4

    @JvmStatic
    fun dp2px(dp: Int, context: Context): Int = dp2px(dp.toFloat(), context)

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dp2px(dp, context)

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(AppContext.getInstance(), dp)

    @JvmStatic
    fun getScreenWidth(): Int = AppContext.getInstance().resources.displayMetrics.widthPixels

    @JvmStatic
    fun dp2px(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenHeight(): Int = AppContext.getInstance().resources.displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(): Int = AppContext.getInstance().resources.let { res ->
        res.getIdentifier("status_bar_height", "dimen", "android").takeIf { it > 0 }?.let { res.getDimensionPixelSize(it) } ?: 0
    }

    /** 底部弹窗主题 */
    @JvmStatic
    fun getDialogStyle(): Int = com.quaronia.finevideo.R.style.VipSubscribePlanDialogStyle

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = dp2px(dp, context)

    /**
     * Unrounded: 3 dp at density 2.75 gives 8.25f.
     */
    @JvmStatic
    fun dpToPxFloat(dp: Int, context: Context): Float = dp * context.resources.displayMetrics.density
}

/** dp 转 px */
fun Int.dpToPx(context: Context): Int = DensityUtils2.dp2px(this, context)

/** dp 转 px */
val Float.dp: Int
    get() = DensityUtils2.dp2px(this)
