/*
 * Draws a tile background: a 20 dp band along the bottom edge with rounded lower corners and, when
 * selected, a rounded 1 dp outline around the bounds in the same colour. Both paths are built in
 * onBoundsChange and only painted in draw, so draw paints nothing until bounds are set.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import com.quaronia.finevideo.AppContext

/**
 * 选择了的时候背景带框框
 */
class ColorRoundRectDrawable(private val selected: Boolean) : ShapeDrawable() {
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePath = Path()
    private var strokeBounds = RectF()
    private var bottomBounds = RectF()
    private var bottomPath = Path()
    private var strokeInset = 0f
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        strokePaint.setStrokeWidth(strokeWidth)
        strokePaint.setStyle(Paint.Style.STROKE)
        strokePaint.setDither(true)
        // The stroke is centred on the path, so insetting by half its width keeps the whole line
        // inside the bounds.
        strokeInset = strokePaint.getStrokeWidth() / 2f
        strokePaint.color = selectedColor
        fillPaint.color = selectedColor
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE)
        fillPaint.setDither(true)
    }

    override fun draw(canvas: Canvas) {
        if (selected) {
            canvas.drawPath(strokePath, strokePaint)
        } else {
            // selected is fixed per instance, so this recolouring only happens on unselected
            // drawables, which paint the band in unselectedColor and skip the outline.
            fillPaint.color = unselectedColor
        }
        canvas.drawPath(bottomPath, fillPaint)
    }

    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The indexed assignment is RectF.set(left, top, right, bottom); e.g. bounds 0,0,100,60
        // with a 1.5 px inset give 1.5,1.5,98.5,58.5.
        strokeBounds[bounds.left + strokeInset,
                bounds.top + strokeInset,
                bounds.right - strokeInset] = bounds.bottom - strokeInset
        strokePath.reset()
        strokePath.addRoundRect(strokeBounds, cornerRadius, cornerRadius, Path.Direction.CW)
        bottomBounds.set(bounds.left.toFloat(),
            (bounds.bottom - DimensionPixelUtil.dpToPx(20, AppContext.getContext())).toFloat(),
            bounds.right.toFloat(),
            (bounds.bottom).toFloat()
        )
        bottomPath.reset()
        bottomPath.addRoundRect(bottomBounds, cornerRadii, Path.Direction.CW)
    }

    companion object {
        val strokeWidth =  DimensionPixelUtil.dpToPx(1, AppContext.getContext())
        val cornerRadius =  DimensionPixelUtil.dpToPx(3, AppContext.getContext())
        val unselectedColor = Color.parseColor(StringDecoder.decode("", ""))
        val selectedColor = Color.parseColor(StringDecoder.decode("", ""))
        /**
         * Radii go in x/y pairs clockwise from top-left, so the band keeps square top corners and
         * rounds only bottom-right and bottom-left.
         */
        val cornerRadii = floatArrayOf(
            0F,
            0F,
            0F,
            0F,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius
        )
    }
}
