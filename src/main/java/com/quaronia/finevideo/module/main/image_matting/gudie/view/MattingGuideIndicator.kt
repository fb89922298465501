/*
 * Draws a page indicator in which the current page is a rounded bar and every other page is a
 * small dot. onMeasure derives the width from the page count and stores the height in
 * indicatorHeight. onDraw reads that height, so drawing relies on a prior measure pass. onDraw
 * moves cursorX from left to right, advancing it by the bar width or the dot diameter plus spacing
 * for each page. A separate map caches child views by id.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zhpan.indicator.base.BaseIndicatorView
import unnamed.DensityUtils2
import unnamed.StringDecoder

class MattingGuideIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseIndicatorView(context, attrs, defStyleAttr) {
    /**
     * Color.parseColor throws IllegalArgumentException if the decoded text is not a colour, which
     * makes construction fail.
     */
    private val activeColor = Color.parseColor(StringDecoder.decode("", ""))
    private val inactiveColor = Color.parseColor(StringDecoder.decode("", ""))

    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = inactiveColor
        style = Paint.Style.FILL
    }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = activeColor
        style = Paint.Style.FILL
    }

    /**
     * These sizes are in pixels, converted from dp once at construction.
     */
    private val spacing = DensityUtils2.dp2px(context, 8f)
    private val dotRadius = DensityUtils2.dp2px(context, 3f)
    private val indicatorRect = RectF()
    private val selectedHalfWidth = DensityUtils2.dp2px(context, 8f)

    private var totalWidth = 0
    private var indicatorHeight = 0
    private var cursorX = 0
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Resetting here makes every redraw start at the left edge. Without the reset, the offsets
        // would grow with each frame.
        cursorX = 0

        for (i in 0 until getPageSize()) {
            val currentPosition = getCurrentPosition()
            if (i == currentPosition) {
                indicatorRect.apply {
                    top = 0f
                    bottom = indicatorHeight.toFloat()
                    left = cursorX.toFloat()
                    // Worked example with selectedHalfWidth 24, dotRadius 9, spacing 24, three
                    // pages and current page 1. The first dot is centred at x=9 and the cursor
                    // moves to 42. The bar spans 42 to 90 and the cursor moves to 114. The last
                    // dot is centred at x=123.
                    right = left + selectedHalfWidth * 2
                }
                canvas.drawRoundRect(indicatorRect, dotRadius.toFloat(), dotRadius.toFloat(), activePaint)
                cursorX += selectedHalfWidth * 2
            } else {
                val cx = cursorX + dotRadius
                // Dots are centred vertically within the bar's height.
                val cy = getDrawCenterY()
                canvas.drawCircle(cx.toFloat(), cy.toFloat(), dotRadius.toFloat(), inactivePaint)
                cursorX += dotRadius * 2
            }
            cursorX += spacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val pageSize = getPageSize()
        // The width allows for one bar plus a dot for each of the other pageSize-1 pages.
        val totalIndicatorWidth = selectedHalfWidth * 2 + dotRadius * 2 * (pageSize - 1)
        val totalSpacing = spacing * pageSize - 1
        val width = totalIndicatorWidth + totalSpacing
        // The height equals the dot diameter, so drawing the bar with corner radius dotRadius
        // makes its ends fully round.
        val height = dotRadius * 2

        totalWidth = width
        indicatorHeight = height

        val measuredWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec))
        val measuredHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec))

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    private fun getDrawCenterY() = indicatorHeight / 2

    /**
     * Only successful lookups are cached. A missing id is looked up again on every call.
     */
    fun findCachedView(viewRes: Int): View? {
        var view = viewCache[viewRes]
        if (view == null) {
            view = findViewById(viewRes)
            view?.let {
                viewCache[viewRes] = it
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
