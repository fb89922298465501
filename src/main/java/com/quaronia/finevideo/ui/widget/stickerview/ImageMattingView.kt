/*
 * Adds five tap handles around the selected element to the base canvas. Each Handle names a corner
 * of the element's mapped points, or the midpoint of the first two corners. drawSelection paints a
 * coloured circle at each handle. onHandleDown tests the tap against the same centres and radius,
 * so what is drawn and what can be hit always match. Flip, rotate and copy change the element or
 * the list here, while delete and replace only notify the callback.
 */
package com.quaronia.finevideo.ui.widget.stickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import unnamed.MattingElement

/**
 * 抠图画布：选中的图层四角和上边中间有操作按钮——左上删除、右上替换、左下翻转、右下旋转、上中复制。
 * 翻转、旋转、复制在这里完成，删除和替换交给页面决定。
 */
class ImageMattingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ElementContainerView(context, attrs) {

    /**
     * Each method is called after the view has already handled the tap on that handle.
     */
    interface OnReplaceClickCallBack {
        fun onReplaceClick()
        fun onDeleteClick(elementCount: Int)
        fun onFlipClick()
        fun onCopyClick()
        fun onRotateClick()
    }

    /**
     * pointIndex selects the x,y pair in mappedPoints; -1 means the midpoint of pairs 0 and 1.
     */
    private enum class Handle(val pointIndex: Int, val color: Int) {
        DELETE(0, Color.RED), REPLACE(1, Color.BLUE), FLIP(2, Color.GREEN), ROTATE(3, Color.MAGENTA), COPY(-1, Color.CYAN)
    }

    private var callBack: OnReplaceClickCallBack? = null
    /**
     * Used for both drawing and hit-testing. At density 2 this is 24 px.
     */
    private val handleRadius = 12 * resources.displayMetrics.density
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setOnReplaceClickCallBack(callBack: OnReplaceClickCallBack?) {
        this.callBack = callBack
    }

    /**
     * pointIndex 2 reads points[4] and points[5]. For COPY, corners (100, 50) and (300, 50) give
     * the centre (200, 50).
     */
    private fun handleCenter(handle: Handle, points: FloatArray): Pair<Float, Float> =
        if (handle.pointIndex >= 0) {
            points[handle.pointIndex * 2] to points[handle.pointIndex * 2 + 1]
        } else {
            (points[0] + points[2]) / 2 to (points[1] + points[3]) / 2
        }

    override fun drawSelection(canvas: Canvas, element: MattingElement) {
        val points = element.mappedPoints()
        // Circles are painted in enum order, so a later circle covers an earlier one where they
        // overlap.
        Handle.values().forEach {
            val (x, y) = handleCenter(it, points)
            handlePaint.color = it.color
            canvas.drawCircle(x, y, handleRadius, handlePaint)
        }
    }

    override fun onHandleDown(x: Float, y: Float, element: MattingElement): Boolean {
        val points = element.mappedPoints()
        // Handles are tested in enum order and the first match wins. Squared distances avoid a
        // square root: with radius 24, a tap 10 px right and 20 px below a centre gives 100 + 400
        // = 500 ≤ 576, which is a hit.
        val handle = Handle.values().firstOrNull {
            val (cx, cy) = handleCenter(it, points)
            (x - cx) * (x - cx) + (y - cy) * (y - cy) <= handleRadius * handleRadius
        } ?: return false
        when (handle) {
            // Passes the total number of elements and leaves the list as it is; the callback
            // decides whether to remove.
            Handle.DELETE -> callBack?.onDeleteClick(getElementList().size)
            Handle.REPLACE -> callBack?.onReplaceClick()
            Handle.FLIP -> {
                element.flip()
                callBack?.onFlipClick()
            }
            Handle.ROTATE -> {
                // Each tap adds another 90 degrees.
                element.rotate(90f)
                callBack?.onRotateClick()
            }
            Handle.COPY -> {
                // addElement appends the copy on top and selects it, firing onSelected and
                // onElementChanged before onCopyClick.
                addElement(element.copy(context))
                callBack?.onCopyClick()
            }
        }
        // Returning true makes the base class redraw and skip hit-testing and dragging.
        return true
    }
}
