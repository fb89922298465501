package unnamed

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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

    /** 以窗口 [params] 在最上层页面显示 [view]，按 tag 用 [hideRewardTip] 移除 */
    @JvmStatic
    fun show(tag: String, view: View, params: android.view.WindowManager.LayoutParams) {
        if (tips.containsKey(tag)) return
        val activity = ActivityUtils.getTopActivity() ?: return
        (activity.window.decorView as ViewGroup).addView(
            view, FrameLayout.LayoutParams(params.width, params.height, Gravity.CENTER)
        )
        tips[tag] = view
    }

    /** 在最上层页面侧边显示文字提示 [text] */
    @JvmStatic
    fun showSideTip(text: String, tag: String) {
        if (tips.containsKey(tag)) return
        val activity = ActivityUtils.getTopActivity() ?: return
        val tip = TextView(activity).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#99000000"))
        }
        (activity.window.decorView as ViewGroup).addView(
            tip,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.CENTER_VERTICAL
            )
        )
        tips[tag] = tip
    }
}
