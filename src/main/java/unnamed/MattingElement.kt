/*
 * All placement goes through one Matrix. placeIn sets it; moveBy, rotate and flip compose onto it;
 * mappedBounds, mappedPoints and contains read it back in canvas coordinates. copy clones the
 * matrix into a new element that shares the same bitmap.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF

/**
 * 抠图画布上的一张图：图片和它在画布上的位置（平移、缩放、旋转、翻转都记在 matrix 里）。
 * [isExtraJson] 为模板预制的整幅图层，其余为用户抠出的人像。
 */
class MattingElement(
    context: Context,
    val bitmap: Bitmap,
    val width: Int,
    val height: Int,
    val isExtraJson: Boolean
) {
    val matrix = Matrix()
    /**
     * The offset of a copy, 16 dp in px: at density 3 that is 48 px.
     */
    private val copyOffset = 16 * context.resources.displayMetrics.density

    /** 放进 [viewWidth]×[viewHeight] 的画布中间：预制图层铺满，人像占七成 */
    fun placeIn(viewWidth: Int, viewHeight: Int) {
        val share = if (isExtraJson) 1f else 0.7f
        // The smaller ratio wins so both sides fit: a 500×500 portrait on a 1000×2000 canvas gives
        // min(1.4, 2.8) = 1.4, so it is drawn at 700×700.
        val scale = minOf(viewWidth * share / width, viewHeight * share / height)
        // setScale resets the matrix, so any earlier moves, turns and flips are dropped.
        matrix.setScale(scale, scale)
        // Centres the image: (1000 − 700) / 2 = 150 and (2000 − 700) / 2 = 650.
        matrix.postTranslate((viewWidth - width * scale) / 2, (viewHeight - height * scale) / 2)
    }

    /** 画布上的外框 */
    fun mappedBounds(): RectF = RectF(0f, 0f, width.toFloat(), height.toFloat()).also { matrix.mapRect(it) }

    /** 图片四角和中心在画布上的位置：左上、右上、左下、右下、中心 */
    fun mappedPoints(): FloatArray = floatArrayOf(
        0f, 0f, width.toFloat(), 0f, 0f, height.toFloat(), width.toFloat(), height.toFloat(), width / 2f, height / 2f
    ).also { matrix.mapPoints(it) }

    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        // A matrix with zero scale can't be inverted, and then no point counts as inside.
        if (!matrix.invert(inverse)) return false
        // The touch point is mapped back into bitmap space, so the turned or flipped image itself
        // is tested, not its bounding box.
        val point = floatArrayOf(x, y).also { inverse.mapPoints(it) }
        return point[0] in 0f..width.toFloat() && point[1] in 0f..height.toFloat()
    }

    fun moveBy(dx: Float, dy: Float) {
        matrix.postTranslate(dx, dy)
    }

    /** 左右翻转 */
    fun flip() {
        // preScale mirrors in the bitmap's own space about its centre, so the image flips in place
        // and keeps its position on the canvas.
        matrix.preScale(-1f, 1f, width / 2f, height / 2f)
    }

    /** 绕中心旋转 */
    fun rotate(degrees: Float) {
        val center = mappedPoints()
        // Entries 8 and 9 are the mapped centre from mappedPoints.
        matrix.postRotate(degrees, center[8], center[9])
    }

    /** 复制一份，稍稍错开 */
    fun copy(context: Context): MattingElement = MattingElement(context, bitmap, width, height, isExtraJson).also {
        // The same bitmap is passed on, so both elements draw the same pixels.
        it.matrix.set(matrix)
        it.matrix.postTranslate(copyOffset, copyOffset)
    }
}
