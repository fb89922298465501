/*
 * Stand-in for rastermill's frame-sequence drawable (animated GIF/WebP): the first frame of the image. Like the real one it is Animatable, not a BitmapDrawable, so Glide's optional scale
 * transformations leave it as it is (with one frame, start and stop change nothing). RastermillGlideModule lets Glide
 * load images as it.
 */
package android.support.rastermill

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

class FrameSequenceDrawable(resources: Resources, private val bitmap: Bitmap) : Drawable(), Animatable {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var running = false

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, null, bounds, paint)
    }

    override fun getIntrinsicWidth() = bitmap.width

    override fun getIntrinsicHeight() = bitmap.height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun start() {
        running = true
    }

    override fun stop() {
        running = false
    }

    override fun isRunning() = running
}
