/*
 * An image view that keeps a base matrix for fitting the image into the view. It exposes the
 * view's image matrix as the user transform, plus its size as floats and a stored file path.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 模板里的图片视图：图片按基础矩阵放入视图，再叠加用户的变换
 */
class TemplateImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var filePath: String? = null

    /** 图片放入视图的基础矩阵 */
    val baseMatrix = Matrix()

    /** 用户拖动、缩放叠加的变换 */
    val transformMatrix: Matrix
        get() = imageMatrix

    val viewWidth: Float
        get() = width.toFloat()

    val viewHeight: Float
        get() = height.toFloat()

    fun getFilePath(): String? = filePath
}
