/*
 * Gathers app-wide Android helpers; the only shared state is the pair of animators that slide a
 * view out of sight and back as the user scrolls. The bitmap helpers draw a view, or a photo or
 * template image with its on-screen matrix, onto bitmaps from BitmapPool, optionally scale or clip
 * them, and write them through BitmapSaver. saveViewAsync renders on the calling thread, saves and
 * compresses on an IO scheduler, and reports the final path on the main thread. The rating prompt
 * is gated by stored-work counts, preference flags and elapsed days, and records its own show time
 * and rating result. The other helpers read system bar sizes and insets, change visibility, drive
 * RecyclerView and AppBar scrolling, use the clipboard, query running tasks and broadcast media
 * scans.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.solvimex.effect.R
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.widget.PhotoImageView
import com.quaronia.finevideo.ui.widget.TemplateImageView
import com.quaronia.finevideo.ui.widget.dialog.AssessmentDialog
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import org.litepal.LitePal

import top.zibin.luban.Luban

/**
 * UI, bitmap rendering, clipboard, and app-level helpers.
 */
object UiHelper {
    /**
     * Kept across calls so animateOnSwipe can refuse to start a new slide while one is still
     * running; cancelAnimations resets it to null.
     */
    @JvmField
    var showAnimator: ObjectAnimator? = null

    /**
     * The latest hide animation; its HideOnAnimationEndListener sets the view to GONE when it
     * finishes.
     */
    @JvmField
    var hideAnimator: ObjectAnimator? = null

    /**
     * Reacts only to scroll deltas larger than the touch slop: with slop 8, dy 12 hides, dy -12
     * shows and dy 5 does nothing. A new animator is created and stored on every qualifying call,
     * but it starts only when the view's current translation allows it.
     */
    fun animateOnSwipe(dy: Float, hideDistance: Int, view: View) {
        val slop = ViewConfiguration.get(AppContext.getInstance()).scaledTouchSlop
        val y = view.translationY
        // Either animation in progress blocks the call, so a burst of scroll events can't start
        // competing animations on the same view.
        if (hideAnimator?.isRunning == true) {
            return
        }
        if (showAnimator?.isRunning == true) {
            return
        }
        if (dy > slop) {
            // Animates the property named by the decoded string from 0 to hideDistance over 200
            // ms, and the attached listener removes the view from layout when it ends.
            hideAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, hideDistance.toFloat())
            hideAnimator?.addListener(HideOnAnimationEndListener(view))
            hideAnimator?.duration = 200
            // Starts only from the resting position or above it (translation <= 0), so an already
            // hidden view is not hidden again.
            if (y <= 0) {
                hideAnimator?.start()
            }
        } else if (dy < -slop) {
            showAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), hideDistance.toFloat(), 0f)
            showAnimator?.duration = 200
            // Starts only once the view is fully hidden. Visibility is restored first because the
            // hide listener left the view GONE.
            if (y >= hideDistance) {
                view.visibility = View.VISIBLE
                showAnimator?.start()
            }
        }
    }

    /**
     * cancel() runs while listeners are still attached, so a hide in progress still gets its end
     * callback and the view ends up GONE. The listeners are removed only after that, and both
     * fields are cleared.
     */
    fun cancelAnimations() {
        hideAnimator?.let {
            it.cancel()
            it.removeAllListeners()
        }
        showAnimator?.let {
            it.cancel()
            it.removeAllListeners()
        }
        hideAnimator = null
        showAnimator = null
    }

    /**
     * Returns [width, height] in pixels. Landscape sources (ow > oh) take the full screen width
     * and their height from the aspect ratio, capped at maxH with the width scaled back. Example:
     * screen 1080, source 1920x1080 and maxH 800 give h = 1080*1080/1920 = 607, so [1080, 607].
     * Other sources start at maxH, and the margin-reduced width applies only here: with w 1020,
     * maxH 800 and source 720x1280, fitWidth = 450, so [450, 800]. Integer division truncates each
     * value.
     */
    fun computeFitSize(maxH: Int, ow: Int, oh: Int, marginDp: Float): Array<Int> {
        var w = DensityUtils2.getScreenWidth() - DensityUtils2.dpToPx(marginDp)
        var h = maxH
        if (ow > oh) {
            w = DensityUtils2.getScreenWidth()
            h = oh * w / ow
            if (h > maxH) {
                h = maxH
                w = ow * h / oh
            }
        } else {
            val fitWidth = ow * h / oh
            if (fitWidth > w) {
                h = oh * w / ow
            } else {
                w = fitWidth
            }
        }
        return arrayOf(w, h)
    }

    /**
     * Turns the difference between two matrix value arrays into relative scale, skew and translation deltas.
     */
    fun computeMatrixValues(
        initValue: FloatArray,
        moveValue: FloatArray,
        scaleValue: Float,
        moveRatio: Float,
    ): FloatArray {
        // Indices follow the android.graphics.Matrix layout: 0/4 are scale X/Y, 1/3 are skew X/Y
        // and 2/5 are translate X/Y. Taking abs and then flipping the sign when init is larger
        // yields exactly moveValue minus initValue.
        var scaleX = Math.abs(initValue[0] - moveValue[0])
        if (initValue[0] > moveValue[0]) {
            scaleX = -scaleX
        }
        var scaleY = Math.abs(initValue[4] - moveValue[4])
        if (initValue[4] > moveValue[4]) {
            scaleY = -scaleY
        }
        EventTracker.log(StringDecoder.decode("", "") + scaleX + StringDecoder.decode("", "") + scaleY)
        // Factor relating the target scale to the initial X scale. Example: scaleValue 2 and
        // initValue[0] 0.5 give 4, so a scale delta of 0.1 becomes 0.4.
        val scale = ArithHelper.divideValues(scaleValue, initValue[0]).toFloat()
        moveValue[0] = ArithHelper.multiply(scaleX, scale)
        moveValue[4] = ArithHelper.multiply(scaleY, scale)
        // Translation deltas use moveRatio instead of the scale factor, so scale and position can
        // be mapped with different ratios.
        val transX = Math.abs(initValue[2] - moveValue[2])
        val transY = Math.abs(initValue[5] - moveValue[5])
        val dx = if (initValue[2] > moveValue[2]) -transX else transX
        val dy = if (initValue[5] > moveValue[5]) -transY else transY
        moveValue[2] = ArithHelper.multiply(dx, moveRatio)
        moveValue[5] = ArithHelper.multiply(dy, moveRatio)
        // Skew deltas use the same factor as the scale entries, because both belong to the linear
        // part of the matrix.
        val skewX = Math.abs(initValue[1] - moveValue[1])
        val skewY = Math.abs(initValue[3] - moveValue[3])
        val sx = if (initValue[1] > moveValue[1]) -skewX else skewX
        val sy = if (initValue[3] > moveValue[3]) -skewY else skewY
        moveValue[1] = ArithHelper.multiply(sx, scale)
        moveValue[3] = ArithHelper.multiply(sy, scale)
        // The caller's moveValue array is overwritten in place and returned. Entries 6 to 8
        // (perspective) are left as passed in.
        return moveValue
    }

    /**
     * UNSPECIFIED in both directions lets the view report its natural size without parent limits.
     * The result is ordered height first, then width.
     */
    fun measureView(view: View): Array<Int> {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        return arrayOf(view.measuredHeight, view.measuredWidth)
    }

    /**
     * Uses the measured size, so the view must already have been measured; a size of zero returns
     * false before any bitmap is taken. Output is scaled only when both dw and dh are positive.
     */
    fun saveViewToFile(
        view: View,
        filePath: String,
        dw: Int = 0,
        dh: Int = 0,
        png: Boolean = true,
    ): Boolean {
        val w = view.measuredWidth
        val h = view.measuredHeight
        if (w <= 0 || h <= 0) {
            return false
        }
        val bitmap = BitmapPool.obtain(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        var paint = Paint()
        paint.isFilterBitmap = true
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        view.draw(canvas)
        if (bitmap != null && !TextUtils.isEmpty(filePath)) {
            // In the scaled branch only the scaled copy is written, and the full-size pooled
            // bitmap is returned to BitmapPool afterwards.
            if (dw > 0 && dh > 0) {
                val scaled = BitmapSaver.scale(bitmap, dw, dh)
                if (scaled != null) {
                    BitmapSaver.save(scaled, filePath, png)
                }
                if (!bitmap.isRecycled) {
                    BitmapPool.recycle(bitmap)
                }
            } else {
                BitmapSaver.save(bitmap, filePath, png)
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Rebuilds the user's framing of the photo at a fixed 544x960 output. The view's current
     * matrix is rescaled from view pixels to output pixels. If the view has no path, a default
     * mipmap is drawn instead. The caller owns the returned bitmap.
     */
    fun renderPhotoView(view: PhotoImageView, filePath: String): Bitmap? {
        var bitmap: Bitmap?
        if (TextUtils.isEmpty(view.getFilePath())) {
            bitmap = BitmapFactory.decodeResource(AppContext.getInstance().resources, R.mipmap.bg_default_image_material)
        } else {
            bitmap = BitmapFactory.decodeFile(view.getFilePath())
        }
        val ow = 544
        val oh = 960
        val b = BitmapPool.obtain(ow, oh, Bitmap.Config.ARGB_8888)
        val pfd = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val c = Canvas(b)
        c.drawFilter = pfd
        val saveMatrix = Matrix()
        // Ratio of output width to view width; a view 1088 px wide gives 0.5. The same ratio is
        // applied vertically, so the mapping matches only when the view's aspect ratio matches
        // 544:960.
        val scale = ArithHelper.divide(544.0, view.width.toDouble(), 2).toFloat()
        // A fresh Matrix reads back as identity. Starting from those values keeps the perspective
        // entries at identity, so only the affine entries copied below come from the view.
        val f = FloatArray(9)
        saveMatrix.getValues(f)
        val curValue = FloatArray(9)
        view.getCurrentMatrix().getValues(curValue)
        // Every affine entry, translation included, is multiplied by the same ratio, so offsets
        // shrink or grow along with size.
        f[Matrix.MSCALE_X] = ArithHelper.multiply(curValue[Matrix.MSCALE_X], scale)
        f[Matrix.MSCALE_Y] = ArithHelper.multiply(curValue[Matrix.MSCALE_Y], scale)
        f[Matrix.MTRANS_X] = ArithHelper.multiply(curValue[Matrix.MTRANS_X], scale)
        f[Matrix.MTRANS_Y] = ArithHelper.multiply(curValue[Matrix.MTRANS_Y], scale)
        f[Matrix.MSKEW_X] = ArithHelper.multiply(curValue[Matrix.MSKEW_X], scale)
        f[Matrix.MSKEW_Y] = ArithHelper.multiply(curValue[Matrix.MSKEW_Y], scale)
        saveMatrix.setValues(f)
        // If decoding failed, the pooled bitmap is returned without the photo drawn on it.
        // Otherwise the decoded source goes back to the pool once drawn.
        if (bitmap != null) {
            c.drawBitmap(bitmap, saveMatrix, Paint(Paint.ANTI_ALIAS_FLAG))
            if (!bitmap.isRecycled) {
                BitmapPool.recycle(bitmap)
            }
        }
        return b
    }

    /**
     * Like renderPhotoView, but the output size comes from dw/dh and the drawing is clipped to the
     * view's visible rectangle. The result is written to filePath, and both bitmaps go back to the
     * pool. filePath is returned even when the source could not be loaded and nothing was written.
     */
    @Throws(FileNotFoundException::class)
    fun savePhotoViewToFile(
        view: PhotoImageView,
        filePath: String,
        dw: Int = 544,
        dh: Int = 960,
    ): String? {
        var bitmap: Bitmap?
        if (TextUtils.isEmpty(view.getFilePath())) {
            bitmap = BitmapFactory.decodeResource(AppContext.getInstance().resources, R.mipmap.bg_default_image_material)
        } else {
            bitmap = BitmapLoader.load(view.getFilePath(), false)
        }
        val ow = dw
        val oh = dh
        EventTracker.log(StringDecoder.decode("", "") + ow + StringDecoder.decode("", "") + oh)
        val b = BitmapPool.obtain(ow, oh, Bitmap.Config.ARGB_8888)
        val pfd = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val c = Canvas(b)
        c.drawFilter = pfd
        val saveMatrix = Matrix()
        val scale = ArithHelper.divide(ow.toDouble(), view.width.toDouble(), 2).toFloat()
        EventTracker.log(StringDecoder.decode("", "") + scale)
        val f = FloatArray(9)
        saveMatrix.getValues(f)
        val curValue = FloatArray(9)
        view.getCurrentMatrix().getValues(curValue)
        f[Matrix.MSCALE_X] = ArithHelper.multiply(curValue[Matrix.MSCALE_X], scale)
        f[Matrix.MSCALE_Y] = ArithHelper.multiply(curValue[Matrix.MSCALE_Y], scale)
        f[Matrix.MTRANS_X] = ArithHelper.multiply(curValue[Matrix.MTRANS_X], scale)
        f[Matrix.MTRANS_Y] = ArithHelper.multiply(curValue[Matrix.MTRANS_Y], scale)
        f[Matrix.MSKEW_X] = ArithHelper.multiply(curValue[Matrix.MSKEW_X], scale)
        f[Matrix.MSKEW_Y] = ArithHelper.multiply(curValue[Matrix.MSKEW_Y], scale)
        saveMatrix.setValues(f)
        if (bitmap != null) {
            // Maps the visible rectangle into output coordinates. Example: viewRect
            // (0,100,1080,1800) with scale 0.5 becomes (0,50,540,900), and drawing outside it is
            // clipped away.
            val viewRect = view.viewRect
            val clippedRect =
                Rect(
                    ArithHelper.multiply(viewRect.left.toFloat(), scale).toInt(),
                    ArithHelper.multiply(viewRect.top.toFloat(), scale).toInt(),
                    ArithHelper.multiply(viewRect.right.toFloat(), scale).toInt(),
                    ArithHelper.multiply(viewRect.bottom.toFloat(), scale).toInt(),
                )
            // Newer platforms restrict clip operations other than intersect and difference, so
            // there the rectangle is intersected directly. Older ones first reset the clip to the
            // whole bitmap with REPLACE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                c.clipRect(clippedRect)
                c.drawColor(Color.TRANSPARENT)
            } else {
                c.clipRect(Rect(0, 0, ow, oh), Region.Op.REPLACE)
                c.drawColor(Color.TRANSPARENT)
                c.clipRect(clippedRect)
            }
            c.drawBitmap(bitmap, saveMatrix, Paint(Paint.ANTI_ALIAS_FLAG))
            if (!bitmap.isRecycled) {
                BitmapPool.recycle(bitmap)
            }
            BitmapSaver.save(b, filePath)
        }
        // The output bitmap is always returned to the pool here because callers receive only the
        // path.
        if (!b.isRecycled) {
            BitmapPool.recycle(b)
        }
        return filePath
    }

    /**
     * Draws the template image at the view's own size (viewWidth/viewHeight truncated to Int) with
     * the combined matrix, writes the result to filePath, and returns both bitmaps to the pool.
     * The path is returned whether or not the source loaded.
     */
    @Throws(FileNotFoundException::class)
    fun saveTemplateViewToFile(
        view: TemplateImageView,
        filePath: String,
    ): String? {
        var bitmap: Bitmap?
        if (TextUtils.isEmpty(view.getFilePath())) {
            bitmap = BitmapFactory.decodeResource(AppContext.getInstance().resources, R.mipmap.bg_default_image_material)
        } else {
            bitmap = BitmapLoader.load(view.getFilePath(), false)
        }
        if (bitmap != null) {
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            val b = BitmapPool.obtain(view.viewWidth.toInt(), view.viewHeight.toInt(), Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            // postConcat applies transformMatrix after baseMatrix, so the base mapping is done
            // first and the user's transform acts in view space. Reversing the order would apply
            // the transform in image space.
            val saveMatrix = Matrix(view.baseMatrix)
            saveMatrix.postConcat(view.transformMatrix)
            c.drawBitmap(bitmap, saveMatrix, paint)
            BitmapSaver.save(b, filePath)
            BitmapPool.recycle(bitmap)
            BitmapPool.recycle(b)
        }
        return filePath
    }

    /**
     * Draws the view at its measured size and returns the bitmap to the caller, who owns it.
     * Returns null when the view has not been measured.
     */
    fun captureView(view: View): Bitmap? {
        val w = view.measuredWidth
        val h = view.measuredHeight
        if (w <= 0 || h <= 0) {
            return null
        }
        val bitmap = BitmapPool.obtain(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * RGB_565 drops alpha and uses two bytes per pixel. The capture is then downscaled to 30% with
     * filtering, e.g. 1080x1920 becomes 324x576. The full-size intermediate goes back to the pool,
     * and only the small copy is returned.
     */
    fun captureScaledView(view: View): Bitmap? {
        val w = view.measuredWidth
        val h = view.measuredHeight
        if (w <= 0 || h <= 0) {
            return null
        }
        val bitmap = BitmapPool.obtain(w, h, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        val matrix = Matrix()
        matrix.setScale(0.3f, 0.3f)
        val temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (!bitmap.isRecycled) {
            BitmapPool.recycle(bitmap)
        }
        return temp
    }

    /**
     * Keeps the full measured size but lets the view paint only inside rect, so pixels outside it
     * are not drawn by the view.
     */
    fun captureClippedView(
        view: View,
        rect: Rect,
    ): Bitmap? {
        val w = view.measuredWidth
        val h = view.measuredHeight
        if (w <= 0 || h <= 0) {
            return null
        }
        val bitmap = BitmapPool.obtain(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipRect(rect)
            canvas.drawColor(Color.TRANSPARENT)
        } else {
            canvas.clipRect(Rect(0, 0, w, h), Region.Op.REPLACE)
            canvas.drawColor(Color.TRANSPARENT)
            canvas.clipRect(rect)
        }
        view.draw(canvas)
        return bitmap
    }

    /**
     * Runs once layout has finished, so view.height is the real pixel height. It replaces a
     * WRAP_CONTENT or MATCH_PARENT value with a fixed height that includes the status bar.
     * addOrNot decides whether the status bar height is added to the top padding or replaces it.
     */
    fun applyStatusBarHeightToLayout(
        layoutParams: ViewGroup.LayoutParams,
        view: View,
        activity: Activity,
        addOrNot: Boolean,
    ) {
        val h = view.height
        layoutParams.height = h + getStatusBarHeight(activity)
        if (addOrNot) {
            view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
        } else {
            view.setPadding(view.paddingLeft, getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
        }
    }

    /**
     * Fixed heights are adjusted at once; for example, 144 px with a 72 px status bar becomes 216.
     * Returns quietly when either argument is null.
     */
    fun applyStatusBarOffset(
        activity: Activity?,
        view: View?,
        addOrNot: Boolean,
    ) {
        if (activity == null) {
            return
        }
        if (view == null) {
            return
        }
        val layoutParams = view.layoutParams
        val h = layoutParams.height
        // These two constants are negative markers, not sizes, and adding to them would give a
        // meaningless height. The change is deferred until the view has a measured height.
        if (h == ViewGroup.LayoutParams.WRAP_CONTENT || h == ViewGroup.LayoutParams.MATCH_PARENT) {
            view.post { applyStatusBarHeightToLayout(layoutParams, view, activity, addOrNot) }
        } else {
            layoutParams.height = h + getStatusBarHeight(activity)
            if (addOrNot) {
                view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
            } else {
                view.setPadding(view.paddingLeft, getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
            }
        }
    }

    /**
     * Not idempotent: each call adds the status bar height to the top padding again.
     */
    fun addStatusBarPaddingTop(
        view: View,
        activity: Activity,
    ) {
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }

    /**
     * Posting defers the padding change to the view's message queue instead of applying it during
     * the current call.
     */
    fun addStatusBarPaddingAsync(
        activity: Activity?,
        view: View?,
    ) {
        if (activity == null) {
            return
        }
        if (view == null) {
            return
        }
        view.post { addStatusBarPaddingTop(view, activity) }
    }

    /**
     * Looks up a dimension resource whose name, type and package come from decoded strings. An
     * identifier of 0 means not found, and 0 is returned. getDimensionPixelOffset truncates, while
     * getNavBarHeight uses getDimensionPixelSize, which rounds.
     */
    fun getStatusBarHeight(activity: Context): Int {
        val shareResId =
            activity.resources.getIdentifier(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
            )
        val shareHeight: Int
        if (shareResId > 0) {
            shareHeight = activity.resources.getDimensionPixelOffset(shareResId)
        } else {
            shareHeight = 0
        }
        return shareHeight
    }

    /**
     * Same lookup pattern as getStatusBarHeight against the given context's resources. Returns 0
     * for a null context or a missing resource.
     */
    fun getNavBarHeight(activity: Context?): Int {
        if (activity == null) {
            return 0
        }
        var exchangeHeight = 0
        val resources = activity.resources
        val exchangeResId =
            resources.getIdentifier(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
            )
        if (exchangeResId > 0) {
            exchangeHeight = resources.getDimensionPixelSize(exchangeResId)
        }
        return exchangeHeight
    }

    /**
     * Writes the scaled bitmap to srcPath and then returns both bitmaps to the pool, so callers
     * must not use them afterwards. The written file is then compressed into the compress
     * directory, with ignoreBy(1000) and alpha kept. The first result's path is returned; an empty
     * result list makes get(0) throw.
     */
    @Throws(IOException::class)
    fun saveAndCompressBitmap(
        scaledBitmap: Bitmap,
        srcPath: String,
        srcBitmap: Bitmap,
        context: Context,
        desFilePath: String,
    ): String {
        FileUtils.saveBitmap(scaledBitmap, srcPath)
        BitmapPool.recycle(scaledBitmap)
        BitmapPool.recycle(srcBitmap)
        val fileList =
            Luban.with(context)
                .setTargetDir(FileUtils.getCompressDir())
                .ignoreBy(1000)
                .setFocusAlpha(true)
                .load(srcPath)
                .get()
        return fileList.get(0).absolutePath
    }

    /**
     * Deletes the file at desFilePath only when it differs from the final path, then passes the
     * final path to the consumer. When both paths are the same, the file is kept.
     */
    @Throws(Exception::class)
    fun deleteOldFileAndNotify(
        desFilePath: String,
        consumer: Consumer<String>,
        filePath: String,
    ) {
        if (desFilePath != filePath && File(desFilePath).exists()) {
            File(desFilePath).delete()
        }
        consumer.accept(filePath)
    }

    /**
     * Drawing and scaling happen on the calling thread at the view's laid-out size. Only saving
     * and compression move to the IO scheduler, and the cleanup and callback run on the main
     * thread. Errors are printed and the consumer is not called. The caller should dispose the
     * returned Disposable if the screen goes away.
     */
    fun saveViewAsync(
        view: View,
        dw: Int,
        dh: Int,
        context: Context,
        consumer: Consumer<String>,
    ): Disposable {
        val bitmap = BitmapPool.obtain(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        val scaleBitmap = BitmapScaler.scale(bitmap, dw, dh, false)
        val srcFilePath = FileUtils.getCompressDir() + File.separator + System.currentTimeMillis() + StringDecoder.decode("", "")
        return Observable
            .just(srcFilePath)
            .observeOn(Schedulers.io())
            .map { file ->
                saveAndCompressBitmap(scaleBitmap, srcFilePath, bitmap, context, file)
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file -> deleteOldFileAndNotify(srcFilePath, consumer, file) }, { it.printStackTrace() })
    }

    /**
     * Shows the rating dialog with no gating: confirming opens the main screen and rating opens
     * the store intent.
     */
    fun showAssessmentDialog(activity: AppCompatActivity) {
        val dialog = AssessmentDialog(activity)
        dialog.setOnConfirmListener { view -> onAssessmentConfirm(activity, view) }
        dialog.setOnRateListener { view -> openAppStoreRating(activity, view) }
        dialog.show()
    }

    /**
     * The instrumentation annotation and the trackViewOnClick call report the click to analytics
     * after navigation has started.
     */
    @SensorsDataInstrumented
    private fun onAssessmentConfirm(
        activity: AppCompatActivity,
        view: View
    ) {
        ActivityNavigator.navigateToMain(activity)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun openAppStoreRating(
        activity: AppCompatActivity,
        view: View
    ) {
        // Any exception while building or starting the intent shows a toast, and the click is
        // tracked either way. This path never records that the user rated.
        try {
            val uri = Uri.parse(StringDecoder.decode("", "") + AppContext.getInstance().packageName + StringDecoder.decode("", ""))
            val intent = Intent(StringDecoder.decode("", ""), uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (exception: Exception) {
            ToastUtils.showShort(StringDecoder.decode("", ""))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Four gates apply in order: at least 4 records across the two tables, the rated flag not set,
     * then either no recorded show time or at least 10 whole days since the last one.
     */
    fun checkAndShowAssessment(activity: Activity) {
        val videoCount = LitePal.count(UploadVideo::class.java) + LitePal.count(LocalCreation::class.java)
        if (videoCount < 4) {
            return
        }
        if (PreferenceHelper.getBoolean(StringDecoder.decode("", ""))) {
            return
        }
        val lastAssessTime = PreferenceHelper.getLong(StringDecoder.decode("", ""))
        if (lastAssessTime == 0L) {
            showAssessmentAfterLogin(activity)
            return
        }
        // 86,400,000 ms is one day, and integer division drops partial days. A gap of 9.9 days
        // counts as 9 and shows nothing, while 10.0 days shows the prompt.
        if ((DateTimeUtils.getCurrentTimestamp() - lastAssessTime) / 86400000L >= 10) {
            showAssessmentAfterLogin(activity)
        }
    }

    /**
     * The show time is stored as soon as the dialog appears, whatever the user chooses, which
     * restarts the 10-day wait.
     */
    private fun showAssessmentAfterLogin(activity: Activity) {
        val ratingDialog = AssessmentDialog(activity)
        ratingDialog.setOnConfirmListener { view -> navigateAfterLoginCheck(activity, view) }
        ratingDialog.setOnRateListener { view -> openAppRatingAndRecord(activity, view) }
        ratingDialog.show()
        PreferenceHelper.putLong(StringDecoder.decode("", ""), DateTimeUtils.getCurrentTimestamp())
    }

    /**
     * UserVipManager.isAdAllowed() decides whether confirming goes to the main screen or to the
     * login screen started through startWithClose.
     */
    @SensorsDataInstrumented
    private fun navigateAfterLoginCheck(
        activity: Activity,
        view: View
    ) {
        if (UserVipManager.isAdAllowed()) {
            ActivityNavigator.navigateToMain(activity)
        } else {
            LoginActivity.startWithClose(activity)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The rated flag is stored only after startActivity returns. On ActivityNotFoundException a
     * toast is shown and the flag stays unset, so the prompt can come back. Other exceptions are
     * not caught here.
     */
    @SensorsDataInstrumented
    private fun openAppRatingAndRecord(
        activity: Activity,
        view: View
    ) {
        val uri = Uri.parse(StringDecoder.decode("", "") + AppContext.getInstance().packageName)
        val intent = Intent(StringDecoder.decode("", ""), uri)
        try {
            activity.startActivity(intent)
            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), true)
        } catch (exception: ActivityNotFoundException) {
            ToastUtils.showShort(StringDecoder.decode("", ""))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Fills dm through a display method found by reflection, then subtracts the default display
     * height from its heightPixels. Any reflection failure prints a stack trace and returns 0.
     */
    fun getRealNavBarHeight(context: Context): Int {
        val wm = context.getSystemService(StringDecoder.decode("", "")) as WindowManager
        val display = wm.defaultDisplay
        val dm = DisplayMetrics()
        var navHeight = 0
        try {
            val c = Class.forName(StringDecoder.decode("", ""))
            val method = c.getMethod(StringDecoder.decode("", ""), DisplayMetrics::class.java)
            method.invoke(display, dm)
            navHeight = dm.heightPixels - wm.defaultDisplay.height
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return navHeight
    }

    /**
     * Compares the usable display size with the real size; a difference on either axis counts as a
     * navigation bar, which also covers a bar placed at the side in landscape.
     */
    fun hasNavigationBar(): Boolean {
        val wm = AppContext.getInstance().getSystemService(StringDecoder.decode("", "")) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        val realSize = Point()
        display.getSize(size)
        display.getRealSize(realSize)
        return realSize.y != size.y || realSize.x != size.x
    }

    /**
     * Uses Resources.getSystem(), so the identifier is looked up in framework resources, not the
     * app's. Returns 0 when no bar is detected or the resource is missing.
     */
    fun getNavBarHeightIfShown(): Int {
        if (!hasNavigationBar()) {
            return 0
        } else {
            val resources = Resources.getSystem()
            var result = 0
            val resourceId =
                resources.getIdentifier(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                )
            if (resourceId != 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            return result
        }
    }

    /**
     * atNavHeight is true only when the bottom inset exactly equals the navigation bar height read
     * at registration.
     */
    fun interface BottomInsetListener {
        fun onBottomInsetChanged(
            atNavHeight: Boolean,
            bottomInset: Int,
        )
    }

    /**
     * Feeds a pre-scroll into the AppBarLayout's behavior as if it came from nested scrolling;
     * type 0 is the touch type, and the consumed array is discarded. The cast fails if the layout
     * is not inside a CoordinatorLayout, and a null behavior makes this a no-op.
     */
    fun preScrollAppBar(
        coordinateLayout: CoordinatorLayout,
        appBarLayout: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
    ) {
        val behavior = (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior?
        behavior?.onNestedPreScroll(coordinateLayout, appBarLayout, target, dx, dy, IntArray(2), 0)
    }

    /**
     * Affects only hidden views; views that are already visible are left as they are.
     */
    fun showView(view: View?) {
        if (view != null && (view.visibility == View.GONE || view.visibility == View.INVISIBLE)) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Uses INVISIBLE, so the view keeps its layout space; GONE views are left as they are.
     */
    fun hideView(view: View?) {
        if (view != null && view.visibility == View.VISIBLE) {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * When hidden, the default is GONE; passing invisibleWhenHidden keeps the space with
     * INVISIBLE.
     */
    fun setViewVisibility(
        view: View,
        visible: Boolean,
        invisibleWhenHidden: Boolean = false,
    ) {
        view.visibility = if (visible) View.VISIBLE else if (invisibleWhenHidden) View.INVISIBLE else View.GONE
    }

    /**
     * Positions outside the attached range use smoothScrollToPosition, which only brings the item
     * into view. Attached positions scroll by the child's top so that child lines up with the top
     * edge. Example: first attached position 10 and pos 13 give index 3, and the list scrolls by
     * that child's top.
     */
    fun scrollToPosition(
        pos: Int,
        recyclerView: RecyclerView,
    ) {
        val firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        if (pos < firstPosition) {
            recyclerView.smoothScrollToPosition(pos)
        } else if (pos <= lastPosition) {
            val index = pos - firstPosition
            // Makes sure the computed child index is inside the attached children before calling
            // getChildAt.
            if (index >= 0 && index < recyclerView.childCount) {
                val top = recyclerView.getChildAt(index).top
                recyclerView.smoothScrollBy(0, top)
            }
        } else {
            recyclerView.smoothScrollToPosition(pos)
        }
    }

    /**
     * Sets the drawable at its intrinsic size on the right and clears the other three compound
     * drawables.
     */
    fun setRightDrawable(
        context: Context,
        @DrawableRes resId: Int,
        view: TextView,
    ) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(resId), null)
    }

    /**
     * Left-side counterpart of setRightDrawable; it also clears the other three drawables.
     */
    fun setLeftDrawable(
        activity: Context,
        @DrawableRes resId: Int,
        view: TextView,
    ) {
        view.setCompoundDrawablesWithIntrinsicBounds(activity.resources.getDrawable(resId), null, null, null)
    }

    /**
     * Returns null unless a primary clip exists, its description reports the decoded MIME type,
     * and its first item has non-null text. Only the first item is read.
     */
    fun getClipboardText(activity: Context): String? {
        val clipboardManager = activity.getSystemService(StringDecoder.decode("", "")) as ClipboardManager
        var text: String? = null
        if (clipboardManager.hasPrimaryClip()) {
            val hasPlainText = clipboardManager.primaryClipDescription?.hasMimeType(StringDecoder.decode("", ""))
            if (hasPlainText != null) {
                val clipData = clipboardManager.primaryClip
                if (hasPlainText && clipData != null && clipData.getItemAt(0) != null && clipData.getItemAt(0).text != null) {
                    text = clipData.getItemAt(0).text.toString()
                }
            }
        }
        return text
    }

    /**
     * Clears by replacing the clip with an empty plain-text clip, and only when one is present.
     */
    fun clearClipboard(activity: Context) {
        val clipboardManager = activity.getSystemService(StringDecoder.decode("", "")) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""))
        }
    }

    /**
     * The decoded string is the clip's label; the text becomes the primary clip and replaces
     * whatever was there.
     */
    fun copyToClipboard(
        context: Context,
        text: String,
    ) {
        val manager = context.getSystemService(StringDecoder.decode("", "")) as ClipboardManager
        val clipboardManager = ClipData.newPlainText(StringDecoder.decode("", ""), text)
        manager.setPrimaryClip(clipboardManager)
    }

    /**
     * Replaces any existing insets listener on the decor view. The navigation bar height is read
     * once, at registration. Insets larger than it, for example 800 px against 126, are not
     * reported. With 126 px the listener gets (true, 126), and an inset of 0 gives (false, 0).
     * Insets are returned unconsumed, so normal dispatch continues.
     */
    @RequiresApi(20)
    fun setBottomInsetListener(
        activity: Activity?,
        bottomInsetListener: BottomInsetListener?,
    ) {
        if (activity == null) {
            return
        }
        val navHeight = getNavBarHeight(activity)
        activity.window.decorView.setOnApplyWindowInsetsListener { _, windowInsets ->
            val bottomInset = windowInsets.systemWindowInsetBottom
            val atNavHeight = bottomInset == navHeight
            if (bottomInsetListener != null && bottomInset <= navHeight) {
                bottomInsetListener.onBottomInsetChanged(atNavHeight, bottomInset)
            }
            windowInsets
        }
    }

    /**
     * Compares the top activity's fully qualified class name with cls.name. Any exception,
     * including an empty task list, prints a stack trace and returns false.
     */
    fun isTopActivity(
        cls: Class<*>,
        context: Context,
    ): Boolean {
        try {
            val am = context.getSystemService(StringDecoder.decode("", "")) as ActivityManager
            val componentInfo = am.getRunningTasks(1)[0].topActivity
            return componentInfo?.className == cls.name
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Returns true as soon as any listed task has a base or top activity in this app's package.
     */
    fun isAppInForeground(context: Context): Boolean {
        val am = context.getSystemService(StringDecoder.decode("", "")) as ActivityManager
        val tasks = am.getRunningTasks(Integer.MAX_VALUE)
        for (task in tasks) {
            if (task.baseActivity?.packageName == context.packageName ||
                task.topActivity?.packageName == context.packageName
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Broadcasts an intent whose action and URI prefix come from decoded strings, with the file
     * path appended, sent from the application context.
     */
    fun notifyMediaScan(filePath: String) {
        val scanUri = Uri.parse(StringDecoder.decode("", "") + filePath)
        val scanIntent = Intent(StringDecoder.decode("", ""))
        scanIntent.data = scanUri
        AppContext.getInstance().sendBroadcast(scanIntent)
    }

    /**
     * Names the copy from the current time in milliseconds plus a decoded suffix, copies the file
     * into the public directory, broadcasts a scan for the new path and returns it.
     */
    fun copyToPublicDirectory(
        activity: Activity,
        filePath: String,
    ): String {
        val desFilePath = FileUtils.getPublicDir() + File.separator + System.currentTimeMillis() + StringDecoder.decode("", "")
        FileUtils.copyFileTo(File(filePath), desFilePath)
        val scanUri = Uri.parse(StringDecoder.decode("", "") + desFilePath)
        val scanIntent = Intent(StringDecoder.decode("", ""))
        scanIntent.data = scanUri
        activity.sendBroadcast(scanIntent)
        return desFilePath
    }

    /**
     * All three package-manager checks must succeed (two non-null resolves and a non-empty query),
     * using flags 0 so no extra match filters apply.
     */
    fun isActivityResolvable(
        packageName: String,
        className: String,
    ): Boolean {
        val intent = Intent()
        intent.setClassName(packageName, className)
        return AppContext.getInstance().packageManager.resolveActivity(intent, 0) != null &&
            intent.resolveActivity(AppContext.getInstance().packageManager) != null &&
            AppContext.getInstance().packageManager.queryIntentActivities(intent, 0).size != 0
    }

    /**
     * Pairs with animateOnSwipe: setting GONE at the end removes the hidden view from layout, and
     * the show branch sets it back to VISIBLE before animating.
     */
    class HideOnAnimationEndListener(val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }

    /** 图片按自身宽高比撑开高度（宽度铺满） */
    fun adjustImageView(imageView: android.widget.ImageView) {
        // Posting waits until the view has been laid out and has a width. Example: width 1080 with
        // an 800x600 drawable gives a height of 1080*600/800 = 810. Drawables with no intrinsic
        // size report values <= 0 and are skipped.
        imageView.post {
            val drawable = imageView.drawable ?: return@post
            if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return@post
            imageView.layoutParams = imageView.layoutParams.apply {
                height = imageView.width * drawable.intrinsicHeight / drawable.intrinsicWidth
            }
        }
    }

    /** 标题栏：返回键交给页面的返回处理，[showTitle] 决定是否显示标题 */
    fun initToolbar(activity: AppCompatActivity, toolbar: androidx.appcompat.widget.Toolbar, showTitle: Boolean) {
        // Back navigation goes through onBackPressedDispatcher, so callbacks registered there run
        // before the default finish.
        activity.supportActionBar?.setDisplayShowTitleEnabled(showTitle)
        toolbar.setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
    }
}
