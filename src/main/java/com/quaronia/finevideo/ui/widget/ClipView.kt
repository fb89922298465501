/*
 * Image view that covers its area with a bitmap, lets the user pan and pinch-zoom it, and can
 * render the visible part to a file. All positioning lives in one Matrix, clipMatrix.
 * fitCenterCrop sets the initial cover scale, touch handling adds translations, and the scale
 * detector adds scaling around the pinch focus. clipToFile copies that matrix and redraws the
 * bitmap off the main thread at the requested size.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.BitmapSaver

/**
 * 裁剪视图：图片铺满视图（居中裁剪），可拖动、双指缩放；clipToFile 把视图里看到的部分按目标宽高存成文件
 */
open class ClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * Changed in place by every gesture and assigned back to imageMatrix after each change so the
     * view redraws.
     */
    private val clipMatrix = Matrix()
    private var lastX = 0f
    private var lastY = 0f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            clipMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            imageMatrix = clipMatrix
            return true
        }
    })

    init {
        // The MATRIX scale type makes the view draw with imageMatrix instead of fitting the image
        // itself.
        scaleType = ScaleType.MATRIX
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // Posted so the fit runs after layout, when width and height are known.
        if (bm != null) post { fitCenterCrop(bm) }
    }

    private fun fitCenterCrop(bitmap: Bitmap) {
        // Without a measured size the matrix is left as it was.
        if (width == 0 || height == 0) return
        // The larger ratio makes the image cover the view. For example, a 2000x1000 bitmap in a
        // 1080x1080 view scales by 1.08 to 2160x1080 and is shifted by -540 horizontally to centre
        // it.
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        clipMatrix.setScale(scale, scale)
        clipMatrix.postTranslate((width - bitmap.width * scale) / 2f, (height - bitmap.height * scale) / 2f)
        imageMatrix = clipMatrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Panning is skipped during a pinch or with more than one finger, but the last
                // point is still updated so the next pan does not jump.
                if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                    clipMatrix.postTranslate(event.x - lastX, event.y - lastY)
                    imageMatrix = clipMatrix
                }
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // After a finger lifts, the remaining finger's position becomes the reference so
                // dragging resumes without a jump.
                val index = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
        }
        // Consuming every event keeps the view receiving the rest of the gesture.
        return true
    }

    /** 把 [bitmap] 在视图里看到的部分画成 [targetWidth] x [targetHeight] 的图存进缓存目录，在主线程回调路径（失败时为 null） */
    fun clipToFile(bitmap: Bitmap, targetWidth: Int, targetHeight: Int, callback: (String?) -> Unit) {
        // At least 1 so the canvas scale below never divides by zero before layout.
        val viewWidth = width.coerceAtLeast(1)
        val viewHeight = height.coerceAtLeast(1)
        // Copied so gestures made while the save runs do not change the result.
        val matrix = Matrix(clipMatrix)
        Observable.fromCallable {
            val output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            // Maps view coordinates to output pixels, so the output shows what the view shows; a
            // 1080x1080 view saved at 540x540 draws at half size.
            canvas.scale(targetWidth.toFloat() / viewWidth, targetHeight.toFloat() / viewHeight)
            canvas.drawBitmap(bitmap, matrix, null)
            val path = FileUtils.getCacheDirPath() + File.separator + "clip_" + System.currentTimeMillis() + ".png"
            // An empty string marks a failed save because RxJava 2 does not allow a null value;
            // the subscriber turns it back into null.
            if (BitmapSaver.save(output, path)) path else ""
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it.ifEmpty { null }) }, { callback(null) })
    }
}
