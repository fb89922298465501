package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.quaronia.finevideo.R

/**
 * 广告播放时盖在最上层页面顶部的奖励提示，按业务 tag 显示和移除
 */
object AdLogger2 {
    private val tips = HashMap<String, View>()

    @JvmStatic
    fun showRewardTip(tag: String) {
        if (tips.containsKey(tag)) return
        val activity = ActivityUtils.getTopActivity() ?: return
        val tip = TextView(activity).apply {
            setText(R.string.ad_reward_tip)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#99000000"))
        }
        (activity.window.decorView as ViewGroup).addView(
            tip,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL
            )
        )
        tips[tag] = tip
    }

    @JvmStatic
    fun hideRewardTip(tag: String) {
        val tip = tips.remove(tag) ?: return
        (tip.parent as? ViewGroup)?.removeView(tip)
    }

    private val windowTips = HashMap<String, View>()

    /** 以窗口的形式在最上层页面上显示提示 [view]，同一 tag 只显示一个 */
    @JvmStatic
    fun addView(tag: String, view: View, params: WindowManager.LayoutParams) {
        if (windowTips.containsKey(tag)) return
        val activity = ActivityUtils.getTopActivity() ?: return
        activity.windowManager.addView(view, params)
        windowTips[tag] = view
    }

    /** 移除 tag 对应的窗口提示 */
    @JvmStatic
    fun removeView(tag: String) {
        val view = windowTips.remove(tag) ?: return
        (view.context as? Activity)?.windowManager?.removeViewImmediate(view)
    }

    /** 在最上层页面的侧边显示一条文字提示 */
    @JvmStatic
    fun showSideTip(text: String, tag: String) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val params = LoadingTipHelper.createWindowParams(activity).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        addView(tag, LoadingTipHelper.inflateLoadingTip(LayoutInflater.from(activity), text), params)
    }
}
