/*
 * An image view that exposes what an export step needs: the stored file path, its own bounds as a
 * rectangle starting at the origin, and a copy of the current image matrix.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 可摆放的照片视图：记录图片路径，导出时按当前矩阵与可见区域绘制
 */
class PhotoImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var filePath: String? = null

    /** 可见区域 */
    val viewRect: Rect
        get() = Rect(0, 0, width, height)

    fun getFilePath(): String? = filePath

    /** 图片当前的变换矩阵 */
    fun getCurrentMatrix(): Matrix = Matrix(imageMatrix)
}
