/*
 * Builds window parameters for a centered, wrap-content overlay that takes no touches or focus,
 * and inflates the ad loading tip view whose center text can be replaced.
 */
package unnamed

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.solvimex.effect.R

/**
 * 广告的加载说明显示帮助类
 */
object LoadingTipHelper {

    /**
     * 创建一个广告的加载说明窗口参数
     */
    fun createWindowParams(context: Context): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            format = PixelFormat.TRANSPARENT
            // -2 is the Android WRAP_CONTENT value, so the window sizes to the tip view.
            width = -2
            height = -2
            gravity = Gravity.CENTER //窗口位置
            windowAnimations = 0 // 无动画
            // Together these flags let every touch pass to the windows behind and keep input focus
            // away from this window.
            flags =
                // 不可触摸
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                // 窗口外的触摸交给后面的窗口
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                // 不获取焦点
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            type = WindowManager.LayoutParams.TYPE_APPLICATION //应用窗口类型
        }
    }

    /**
     * 创建一个广告的加载等待说明布局
     * @param tipTxt 需要显示的说明文字
     * @param parent 父布局
     */
    fun inflateLoadingTip(inflater: LayoutInflater, tipTxt: String? = null, parent: ViewGroup? = null): View {
        // With a non-null parent, inflate attaches the layout and returns the parent, so the text
        // lookup searches the parent's whole tree.
        return inflater.inflate(R.layout.layout_ad_video_loading_tip, parent).also { view ->
            if (tipTxt != null) {
                view.findViewById<TextView>(R.id.tv_center_tip).text = tipTxt
            }
        }
    }
}
