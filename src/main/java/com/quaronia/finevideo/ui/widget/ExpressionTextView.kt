/*
 * Text view that the user can drag by its translation, that reports a tap through a click
 * listener, and that can draw an outline and a dashed frame. onTouchEvent tells a drag from a tap
 * using the system touch slop: it moves the view once the slop is passed and otherwise fires the
 * listener on release. onDraw paints the outline behind the normal text with the same text paint,
 * then draws the frame on top.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs

/**
 * 表情上的文字：可拖动（改 translation），轻点回调点击监听；可描边、加背景色，编辑时画虚线框
 */
class ExpressionTextView(context: Context) : AppCompatTextView(context) {

    private var drawBox = true
    private var drawStroke = false
    private var strokeColor = Color.BLACK
    private var textClickListener: ((View) -> Unit)? = null
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.WHITE
        pathEffect = DashPathEffect(floatArrayOf(8f, 6f), 0f)
    }
    private var downX = 0f
    private var downY = 0f
    private var moved = false
    /**
     * Distance in pixels a finger must move before a touch counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        // Pixel padding that leaves room between the text and the dashed frame.
        setPadding(16, 8, 16, 8)
    }

    fun setDrawBox(draw: Boolean) {
        drawBox = draw
        invalidate()
    }

    fun isDrawBox(): Boolean = drawBox

    fun setDrawStroke(draw: Boolean) {
        drawStroke = draw
        invalidate()
    }

    /** 描上 [color] 色的边 */
    fun setStrokeColor(color: Int) {
        strokeColor = color
        setDrawStroke(true)
    }

    /** 系统字体，[bold] 为 true 时加粗 */
    fun setDefaultTextFont(bold: Boolean) {
        typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /** 文字背景色；[none] 为 true 时不要背景 */
    fun setTextBackground(color: String, none: Boolean) {
        // Colors that do not start with # give a transparent background; a #-prefixed string that
        // Color.parseColor cannot read throws IllegalArgumentException.
        setBackgroundColor(if (none || !color.startsWith("#")) Color.TRANSPARENT else Color.parseColor(color))
    }

    fun setTextClickListener(listener: (View) -> Unit) {
        textClickListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        if (drawStroke && textLayout != null) {
            // 先用描边色画一遍加粗的轮廓，再由 TextView 画正文
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 6f
            paint.color = strokeColor
            canvas.save()
            // The offsets match where TextView places its layout, so the outline lines up with the
            // text drawn afterwards.
            canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            // The paint goes back to fill so that super.onDraw draws solid text over the outline.
            paint.style = Paint.Style.FILL
            paint.strokeWidth = 0f
        }
        super.onDraw(canvas)
        if (drawBox) {
            // Inset by 1 pixel so the 2-pixel stroke is not clipped at the view edges.
            canvas.drawRect(1f, 1f, width - 1f, height - 1f, boxPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because event.x and event.y are relative to the
                // view, which moves as its translation changes.
                downX = event.rawX
                downY = event.rawY
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Once the slop is passed, every move counts. With a slop of 8, a 5-pixel move is
                // ignored, while a 10-pixel move shifts the view by 10 and resets the anchor so
                // later deltas are incremental.
                if (moved || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    moved = true
                    translationX += dx
                    translationY += dy
                    downX = event.rawX
                    downY = event.rawY
                }
            }
            // A release without a drag counts as a tap.
            MotionEvent.ACTION_UP -> if (!moved) textClickListener?.invoke(this)
        }
        // Consuming DOWN is required to receive the following MOVE and UP events.
        return true
    }
}
