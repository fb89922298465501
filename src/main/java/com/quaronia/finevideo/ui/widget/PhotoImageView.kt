package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 显示一张照片的 ImageView，按当前变换矩阵绘制
 */
class PhotoImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var filePath: String? = null

    /** 照片的文件路径 */
    fun getFilePath(): String? = filePath

    /** 照片当前的变换矩阵 */
    fun getCurrentMatrix(): Matrix = imageMatrix

    /** 控件的显示区域 */
    val viewRect: Rect
        get() = Rect(0, 0, width, height)
}
