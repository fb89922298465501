package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 模板图片控件：图片先按基础矩阵摆放，再叠加手势变换矩阵
 */
class TemplateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var filePath: String? = null

    /** 基础摆放矩阵 */
    val baseMatrix = Matrix()

    /** 手势变换矩阵 */
    val transformMatrix = Matrix()

    val viewWidth: Float
        get() = width.toFloat()

    val viewHeight: Float
        get() = height.toFloat()

    /** 图片的文件路径 */
    fun getFilePath(): String? = filePath
}
