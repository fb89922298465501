/*
 * An image view whose rotation and mirroring are edited in place. rotateBy adds to the target
 * angle kept in angle, the flips negate the scale factors, and reset clears both.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 图片编辑位：显示模板图或换上的图，可旋转、翻转、复位
 */
class ImageEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /** 编辑后的角度（动画进行中 rotation 还没到这里） */
    private var angle = 0f

    /** 按 [degrees] 转动，[animate] 时以动画转到位 */
    fun rotateBy(degrees: Int, animate: Boolean) {
        // Adds to the target rather than the current rotation, so a second tap during a running
        // animation still ends on the next step, e.g. 90 and then 180.
        angle += degrees
        if (animate) animate().rotation(angle).setDuration(100).start() else rotation = angle
    }

    fun rotate90() = rotateBy(90, true)

    fun flipHorizontal() {
        scaleX = -scaleX
    }

    fun flipVertical() {
        scaleY = -scaleY
    }

    /** 回到未编辑的样子，[animate] 时以动画回正 */
    fun reset(animate: Boolean) {
        // Stops any running rotation so it cannot keep turning after the reset.
        animate().cancel()
        angle = 0f
        scaleX = 1f
        scaleY = 1f
        if (animate) animate().rotation(0f).setDuration(100).start() else rotation = 0f
    }
}
