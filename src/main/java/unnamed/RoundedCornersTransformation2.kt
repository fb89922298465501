/*
 * Crops a bitmap to the aspect ratio Glide requests and repaints it with rounded corners.
 * transform trims the centre of the source to that ratio at source resolution, rescales the radius
 * to the crop, and paints the crop through a BitmapShader into a bitmap from Glide's pool. Only
 * corners enabled by setRoundedCorners stay rounded. All four flags start false, so a new instance
 * squares every corner until it is configured.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest

class RoundedCornersTransformation2(context: Context, var radius: Float) :
    Transformation<Bitmap> {
    private var bitmapPool: BitmapPool
    private var roundTopLeft = false
    private var roundTopRight = false
    private var roundBottomLeft = false
    private var roundBottomRight = false

    /**
     * 四个顶角圆角工具
     *
     * @param radius  是外层圆角矩形的半径
     */
    init {
        bitmapPool = Glide.get(context).bitmapPool
    }

    override fun transform(
        context: Context,
        resource: Resource<Bitmap>,
        outputWidth: Int,
        outputHeight: Int
    ): Resource<Bitmap> {
        val source = resource.get()
        var width = source.width
        var height = source.height
        // Wide output keeps the source width and derives the height; e.g. source 1000x800 for
        // output 400x200 crops to 1000x500, while source 1000x400 would need height 500 and falls
        // back to 800x400.
        if (outputWidth > outputHeight) {
            height = (source.width * (outputHeight.toFloat() / outputWidth.toFloat())).toInt()
            if (height > source.height) {
                height = source.height
                width =
                    (source.height * (outputWidth.toFloat() / outputHeight.toFloat())).toInt()
            }
        } else if (outputWidth < outputHeight) {
            width = (source.height * (outputWidth.toFloat() / outputHeight.toFloat())).toInt()
            if (width > source.width) {
                width = source.width
                height =
                    (source.width * (outputHeight.toFloat() / outputWidth.toFloat())).toInt()
            }
        } else {
            width = minOf(source.width, source.height)
            height = width
        }
        // radius is in output pixels; scaling by height/outputHeight keeps the same fraction of
        // the height at crop size, e.g. 10 at output height 200 becomes 25 on a 500-pixel crop.
        val radius = radius * height / outputHeight.toFloat()
        val result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Half the trimmed margin centres the crop; e.g. height 800 trimmed to 500 gives dy 150,
        // so the shader shifts source row 150 to the top.
        val dx = (source.width - width) / 2
        val dy = (source.height - height) / 2
        if (dx != 0 || dy != 0) {
            val matrix = Matrix()
            matrix.setTranslate(-dx.toFloat(), -dy.toFloat())
            shader.setLocalMatrix(matrix)
        }
        paint.shader = shader
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        // Filling a radius-sized square at a corner with the same shader paints over the rounded
        // cut there, leaving that corner square.
        if (!roundTopLeft) {
            canvas.drawRect(0f, 0f, radius, radius, paint)
        }
        if (!roundTopRight) {
            canvas.drawRect(
                canvas.width - radius,
                0f,
                canvas.width.toFloat(),
                radius,
                paint
            )
        }
        if (!roundBottomLeft) {
            canvas.drawRect(
                0f,
                canvas.height - radius,
                radius,
                canvas.height.toFloat(),
                paint
            )
        }
        if (!roundBottomRight) {
            canvas.drawRect(
                canvas.width - radius,
                canvas.height - radius,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                paint
            )
        }
        return BitmapResource.obtain(result, bitmapPool)!!
    }

    /**
     * 设置圆角
     */
    fun setRoundedCorners(
        bTopL: Boolean,
        bTopR: Boolean,
        bBottomR: Boolean,
        bBottomL: Boolean
    ) {
        // Parameters run clockwise: top-left, top-right, bottom-right, bottom-left. So (true,
        // true, false, false) rounds only the top corners.
        roundTopLeft = bTopL
        roundTopRight = bTopR
        roundBottomLeft = bBottomL
        roundBottomRight = bBottomR
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}
}
