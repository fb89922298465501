/*
 * Holds a stack of picture elements in list order, draws them, and lets a tap select one and a
 * drag move it. Selection lives in selectedElement, which every method here reads and updates.
 * While an element is selected, onDraw paints the foreground, the frame and any subclass extras on
 * top of all elements. onTouchEvent runs the gesture: on down it first offers the tap to subclass
 * handles, then hit-tests, records the start point and starts dragging. Each move shifts the
 * selected element by the delta, and up or cancel ends the drag. Listener callbacks report
 * selection and list changes.
 */
package com.quaronia.finevideo.ui.widget.stickerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import unnamed.MattingElement

/**
 * 图层画布：按添加顺序画出各图层，点中一张即选中，拖动选中的图层移动它。
 * 选中时在图层上方画出前景图（页面上盖在画布上的前景此时会隐藏），再画选中框。
 */
open class ElementContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * onSelected fires when selection moves to a different element, through addElement or a tap.
     * onUnselected fires when selection is cleared. onElementChanged fires after the list changes
     * or a drag ends, not on a plain change of selection.
     */
    interface OnSelectListener {
        fun onSelected()
        fun onUnselected()
        fun onElementChanged()
    }

    /**
     * List order is paint order, so later elements cover earlier ones. Hit-testing searches from
     * the end, so the element on top wins.
     */
    private val elements = ArrayList<MattingElement>()
    /**
     * Subclasses can read the selection but only this class changes it.
     */
    protected var selectedElement: MattingElement? = null
        private set
    /**
     * Painted over every element, stretched to the whole view, and only while something is
     * selected.
     */
    private var foreground: Bitmap? = null
    /**
     * When false, a tap on empty space keeps the current selection.
     */
    private var needAutoUnSelect = true
    private var selectListener: OnSelectListener? = null
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    /**
     * The last pointer position seen during a drag. Each move applies the difference from it and
     * then replaces it.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    fun getElementList(): List<MattingElement> = elements

    fun setElementForeground(bitmap: Bitmap?) {
        foreground = bitmap
        invalidate()
    }

    fun setNeedAutoUnSelect(need: Boolean) {
        needAutoUnSelect = need
    }

    fun setOnSelectListener(listener: OnSelectListener?) {
        selectListener = listener
    }

    /** 加入一张图并选中它；还没放过位置的图放到画布中间 */
    fun addElement(element: MattingElement) {
        // An identity matrix marks an element that has never been positioned, and placeIn gets the
        // view's current size. Elements that already carry a transform keep it.
        if (element.matrix.isIdentity) element.placeIn(width, height)
        elements.add(element)
        // The new element takes the selection directly, so no onUnselected is sent for the element
        // selected before it.
        selectedElement = element
        invalidate()
        selectListener?.onSelected()
        selectListener?.onElementChanged()
    }

    fun deleteSelectedElement() {
        removeSelectedElement()
    }

    /**
     * Does nothing, and calls no listener, when nothing is selected.
     */
    fun removeSelectedElement() {
        val element = selectedElement ?: return
        elements.remove(element)
        selectedElement = null
        invalidate()
        selectListener?.onUnselected()
        selectListener?.onElementChanged()
    }

    fun clearAllElements() {
        elements.clear()
        // Read before clearing, so onUnselected fires only if something was selected.
        // onElementChanged fires even when the list was already empty.
        val hadSelection = selectedElement != null
        selectedElement = null
        invalidate()
        if (hadSelection) selectListener?.onUnselected()
        selectListener?.onElementChanged()
    }

    /**
     * Only the selection changes, so no onElementChanged is sent.
     */
    fun unSelectElements() {
        if (selectedElement == null) return
        selectedElement = null
        invalidate()
        selectListener?.onUnselected()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        elements.forEach { canvas.drawBitmap(it.bitmap, it.matrix, bitmapPaint) }
        // Without a selection only the elements are painted. The foreground, frame and handles
        // need a selected element.
        val selected = selectedElement ?: return
        foreground?.let { canvas.drawBitmap(it, null, Rect(0, 0, width, height), bitmapPaint) }
        // The frame and drawSelection come after the foreground, so they stay visible above it.
        canvas.drawRect(selected.mappedBounds(), framePaint)
        drawSelection(canvas, selected)
    }

    /** 选中框之上的附加内容 */
    protected open fun drawSelection(canvas: Canvas, element: MattingElement) {}

    /** 按下点落在选中图层的操作按钮上时处理它并返回 true */
    protected open fun onHandleDown(x: Float, y: Float, element: MattingElement): Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val selected = selectedElement
                // Handles are checked before hit-testing. A tap on a handle that lies over another
                // element therefore neither reselects nor starts a drag.
                if (selected != null && onHandleDown(event.x, event.y, selected)) {
                    invalidate()
                    return true
                }
                // lastOrNull picks the topmost element under the finger.
                val hit = elements.lastOrNull { it.contains(event.x, event.y) }
                if (hit != null) {
                    // Identity comparison: tapping the element that is already selected starts a
                    // drag without calling onSelected again.
                    if (hit !== selectedElement) {
                        selectedElement = hit
                        selectListener?.onSelected()
                    }
                    lastX = event.x
                    lastY = event.y
                    dragging = true
                    invalidate()
                } else if (needAutoUnSelect) {
                    unSelectElements()
                }
            }
            // Example: down at (100, 200) and a move to (110, 195) calls moveBy(10, -5), then
            // stores (110, 195).
            MotionEvent.ACTION_MOVE -> if (dragging) {
                selectedElement?.moveBy(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                invalidate()
            }
            // Reports once per drag, even if the finger never moved; cancel counts as an end.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                selectListener?.onElementChanged()
            }
        }
        // Returns true for every event, misses included, so the view receives the rest of the
        // gesture.
        return true
    }
}
