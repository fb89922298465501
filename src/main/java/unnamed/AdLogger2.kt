/*
 * Overlays tip views on the decor view of the current top activity, keyed by tag in the tips map.
 * addTip is the only path that shows a view. It ignores a tag that is already present, attaches
 * the view and drops the map entry once the view is detached, so closing the activity also frees
 * the tag. hideRewardTip removes both the entry and the view, and the other public methods are
 * aliases of showView or hideRewardTip.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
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
    /**
     * Holds one view per tag. Entries can point at views in different activities.
     */
    private val tips = HashMap<String, View>()

    @JvmStatic
    fun showRewardTip(tag: String) {
        val activity = ActivityUtils.getTopActivity() ?: return
        addTip(tag, textTip(activity, activity.getString(R.string.ad_reward_tip)), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        ))
    }

    @JvmStatic
    fun hideRewardTip(tag: String) {
        // An unknown tag does nothing.
        val tip = tips.remove(tag) ?: return
        (tip.parent as? ViewGroup)?.removeView(tip)
    }

    /** 按窗口参数的大小和位置，把一个提示视图盖在最上层页面上 */
    @JvmStatic
    fun showView(tag: String, view: View, params: WindowManager.LayoutParams) {
        // Takes only width, height and gravity from the window params. Other fields such as x, y
        // and flags are not used.
        addTip(tag, view, FrameLayout.LayoutParams(params.width, params.height, params.gravity))
    }

    /** 广告播放时贴在页面右侧的文字提示 */
    @JvmStatic
    fun showSideTip(text: String, tag: String) {
        val activity = ActivityUtils.getTopActivity() ?: return
        addTip(tag, textTip(activity, text), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.CENTER_VERTICAL
        ))
    }

    private fun textTip(activity: Activity, text: String) = TextView(activity).apply {
        this.text = text
        setTextColor(Color.WHITE)
        // Black with alpha 0x99.
        setBackgroundColor(Color.parseColor("#99000000"))
    }

    private fun addTip(tag: String, view: View, params: FrameLayout.LayoutParams) {
        // An existing tag keeps its first view and the new one is dropped, e.g. a second
        // showRewardTip with the same tag shows nothing new.
        if (tips.containsKey(tag)) return
        // Looked up again here. With no top activity nothing is added or recorded.
        val activity = ActivityUtils.getTopActivity() ?: return
        (activity.window.decorView as ViewGroup).addView(view, params)
        tips[tag] = view
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // The identity check stops a late detach from removing a different view stored
                // under the same tag. The listener removes itself after the first detach.
                if (tips[tag] === v) tips.remove(tag)
                v.removeOnAttachStateChangeListener(this)
            }
        })
    }

    /** 同 [showView] */
    @JvmStatic
    fun addView(tag: String, view: View, params: WindowManager.LayoutParams) = showView(tag, view, params)

    /** 同 [hideRewardTip] */
    @JvmStatic
    fun removeView(tag: String) = hideRewardTip(tag)

    /** 同 [hideRewardTip] */
    @JvmStatic
    fun dismiss(tag: String) = hideRewardTip(tag)

    /** 同 [showView] */
    @JvmStatic
    fun show(tag: String, view: View, params: WindowManager.LayoutParams) = showView(tag, view, params)
}
