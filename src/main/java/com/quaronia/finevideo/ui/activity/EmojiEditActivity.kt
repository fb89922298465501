/*
 * Lets the user lay a text caption over a template image or GIF, then merges the two into a saved
 * creation. onViewReady requests the template from the presenter. onResult validates it, and
 * initTemplate either uses a file already on disk or downloads it. initMaterialView then sizes the
 * material, adds the image and the caption view, and starts keyboard tracking. Keyboard callbacks
 * open and close an input bar, and the colour lists, font radio group and change-face screen
 * restyle the caption or swap the material. The make button merges still images here and hands
 * GIFs to the presenter; both paths save a LocalCreation and open the completed screen.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.support.rastermill.FrameSequenceDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.ProductDetailResponse
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.presenter.ImageDetailPresenter
import com.quaronia.finevideo.ui.adapter.EmojiColorAdapter
import com.quaronia.finevideo.ui.widget.ExpressionTextView
import com.quaronia.finevideo.ui.widget.HomeSortItemDecoration
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.FileUtils

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.File
import java.util.Date

import kotlin.math.abs

import unnamed.AnalyticsTracker
import unnamed.EventBus
import unnamed.BitmapLoader
import unnamed.BitmapPool as BitmapRecycler
import unnamed.BitmapSaver
import unnamed.BitmapScaler
import unnamed.ClickGuard
import unnamed.Event
import unnamed.ImageDetailContract
import com.bumptech.glide.Glide as ImageLoader
import unnamed.StringDecoder
import unnamed.KeyboardHeightObserver
import unnamed.KeyboardHeightProvider
import unnamed.KeyboardUtils
import unnamed.AnalyticsTracker as MergeResultReporter
import unnamed.PreferenceHelper
import unnamed.RadioButtonHelper
import unnamed.RxTransformer
import unnamed.DensityUtils2 as ScreenUtils3
import unnamed.UiHelper

import org.litepal.crud.async.SaveExecutor

class EmojiEditActivity : BaseActivity(), ImageDetailContract.View, KeyboardHeightObserver, View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_emoji_edit
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_expression_edit)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_expression_edit)
    }

    override fun getToolbarTitle(): String? {
        return getString(R.string.title_expression_edit)
    }

    /**
     * Carries the caption bitmap, already scaled to the material's pixel size, with the on-screen
     * material box size, the output size and the caption's on-screen translation, so the presenter
     * can build the GIF without reading any view.
     */
    class EmojiSnapshot(
        var bitmap: Bitmap?,
        val layoutWidth: Int,
        val layoutHeight: Int,
        val outputWidth: Int,
        val outputHeight: Int,
        val translationX: Float,
        val translationY: Float,
    )

    /**
     * Created on first access. initTemplateData attaches this activity as its view before the
     * first request, and every reply arrives in onResult.
     */
    val templateDetailPresenter: ImageDetailPresenter by lazy { ImageDetailPresenter() }

    /**
     * Set once in createTextView and sent only with font-choice analytics; clicking a colour item
     * does not update it.
     */
    private var textColor: String? = null

    private var textStrokeColor: String? = null

    /**
     * These counters are sent with the make and merge analytics. onItemClick bumps
     * colorChangeCount and backgroundChangeCount, and each confirm tap bumps inputChangeCount.
     */
    var fontChangeCount: Int = 0

    var colorChangeCount: Int = 0

    var backgroundChangeCount: Int = 0

    var inputChangeCount: Int = 0

    /**
     * Tag put on the template download so taskEnd reacts only to that task.
     */
    private val downloadTag = 300

    /**
     * Character limit for the input field, enforced by an InputFilter and shown in the count
     * label.
     */
    private val maxTextLength = 50

    /**
     * Created in initMaterialView, so it stays null until the material is laid out; until then
     * onResume, onPause and onDestroy do nothing with it.
     */
    var keyboardHelper: KeyboardHeightProvider? = null

    var isKeyboardVisible: Boolean = false

    /**
     * Only ever assigned a non-positive height, when the keyboard closes. showTextInput adds its
     * absolute value to the spacer height.
     */
    var keyboardHeight: Int = 0

    /**
     * On success the listener records the file, enables make and builds the editor; on failure it
     * reports, shows a toast and closes the screen.
     */
    private val downloadListener: DownloadListener4WithSpeed =
            object : DownloadListener4WithSpeed() {
                // Set in taskStart so taskEnd can report the download time in whole seconds.
                // Integer division drops the remainder, so 2,900 ms reports as 2.
                var startTime = 0L
                override fun taskStart(task: DownloadTask) {
                    startTime = System.currentTimeMillis()
                }

                override fun taskEnd(
                    task: DownloadTask,
                    cause: EndCause,
                    realCause: Exception?,
                    taskSpeed: SpeedCalculator
                ) {
                    if (task.tag == downloadTag) {
                        val templateId: String? =
                                intent.getStringExtra(StringDecoder.decode("", ""))
                        // This is the intent's source type (default 0). It is reported next to the
                        // activity's own sourceType field, which initTemplateData reads from
                        // another extra with default 15.
                        val sourceType =
                                intent.getIntExtra(StringDecoder.decode("", ""), 0)
                        val duration = (System.currentTimeMillis() - startTime) / 1000
                        // Success needs both a COMPLETED cause and a file that exists on disk.
                        // Every other outcome, including cancel and error, takes the failure
                        // branch.
                        if (cause == EndCause.COMPLETED && task.file != null && task.file!!.exists()) {
                            // Maps the URL to the saved path so isLocalVideoReady finds the file
                            // on later visits and skips the download.
                            PreferenceHelper.saveVideoPath(task.url, task.file!!.absolutePath)
                            findViewById<Button>(R.id.btn_make).isEnabled = true
                            // The layout is built only now because initTemplate skipped it while
                            // the file was missing.
                            initMaterialView()
                            AnalyticsTracker.trackExport(
                                    expressionTemplateDetail!!.id,
                                    5, expressionTemplateDetail!!.name,
                                    expressionTemplateDetail!!.templateLockType,
                                    templateId, sourceType,
                                    this@EmojiEditActivity.sourceType, true,
                                    duration
                            )
                        } else {
                            // Drops any stored mapping so a later visit downloads again instead of
                            // using a partial file.
                            PreferenceHelper.removeVideoPath(task.url)
                            AnalyticsTracker.trackExport(
                                    expressionTemplateDetail!!.id,
                                    5, expressionTemplateDetail!!.name,
                                    expressionTemplateDetail!!.templateLockType,
                                    templateId, sourceType,
                                    this@EmojiEditActivity.sourceType, false,
                                    duration
                            )
                            showToast(R.string.toast_material_download_faild)
                            // Closes the screen, since there is nothing to edit without the
                            // material.
                            finish()
                        }
                    }
                }

                override fun infoReady(
                    task: DownloadTask,
                    info: BreakpointInfo,
                    fromBreakpoint: Boolean,
                    model: Listener4SpeedAssistExtend.Listener4SpeedModel
                ) {
                }

                override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaders: MutableMap<String, MutableList<String>>) {
                }

                override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaders: MutableMap<String, MutableList<String>>) {
                }

                override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
                }

                override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {
                }

                override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {
                }
            }

    /**
     * A positive height means the keyboard is open; zero or a negative value means it has closed.
     */
    override fun onKeyboardVisibilityListener(keyboardHeight: Int, statusBarHeight: Int) {
        if (keyboardHeight > 0) {
            // Repeated positive reports while the keyboard stays open are ignored, so the input
            // bar is set up once per opening.
            if (isKeyKeyboardOpening) {
                return
            }
            isKeyKeyboardOpening = true
            // Waits 200 ms before building the bar, giving the keyboard time to finish opening.
            findViewById<FrameLayout>(R.id.fl_container).postDelayed({
                showTextInput(keyboardHeight)
            }, 200L)
        } else {
            // Ends the current opening, so the next positive report shows the bar again.
            isKeyKeyboardOpening = false
            findViewById<TextView>(R.id.tv_text_count).text = ""
            findViewById<LinearLayout>(R.id.ll_text_material).visibility = View.GONE
            // Only non-positive values reach this field, because this branch runs only when
            // keyboardHeight is zero or less.
            this.keyboardHeight = keyboardHeight
        }
        isKeyboardVisible = keyboardHeight > 0
    }

    /**
     * Wires the click and font listeners, then starts the template request. The editing views are
     * built later, after the template detail arrives.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.fl_change_face).setOnClickListener(this)
        findViewById<Button>(R.id.btn_make).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.rg_text_font).setOnCheckedChangeListener(this)
        initTemplateData()
    }

    /**
     * Must run after expressionTemplateDetail is set and the material file is on disk, since it
     * reads the pixel size of the file named by the video URL's last path segment. The work is
     * posted so that fl_container has a measured height.
     */
    private fun initMaterialView() {
        keyboardHelper = KeyboardHeightProvider(this)

        findViewById<FrameLayout>(R.id.fl_container).post {
            hideLoading()
            // Usable width is the screen width less 24 dp. The height comes from the container's
            // measurement, which is only valid after layout.
            val containerWidth = ScreenUtils3.screenWidth() - ScreenUtils3.dp(24F)
            val containerHeight = findViewById<FrameLayout>(R.id.fl_container).measuredHeight

            val videoUrl = expressionTemplateDetail!!.videoUrl
            val fileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1)
            val path = FileUtils.getRealPath(fileName)
            val size = BitmapScaler.getImageSize(path)
            // The file's own pixel size replaces the gifWidth and gifHeight set in initTemplate as
            // the output size, and it is also the size used for merging.
            materialWidth = size[0]
            materialHeight = size[1]
            outputWidth = materialWidth
            outputHeight = materialHeight

            // Fit the material into the container while keeping its aspect ratio
            val materialLayoutWidth: Int
            val materialLayoutHeight: Int
            // Integer math truncates. Landscape 400x300 in a 1000x800 box: the height at full
            // width is 300*1000/400 = 750, which fits, so the result is 1000x750. Portrait 300x600
            // in the same box: the width at full height is 300*800/600 = 400, which fits, so
            // 400x800. When the first guess overflows, the other side is pinned instead. A square
            // takes the portrait branch.
            if (materialWidth > materialHeight) {
                val dstHeight = materialHeight * containerWidth / materialWidth
                if (dstHeight > containerHeight) {
                    materialLayoutWidth = materialWidth * containerHeight / materialHeight
                    materialLayoutHeight = containerHeight
                } else {
                    materialLayoutWidth = containerWidth
                    materialLayoutHeight = dstHeight
                }
            } else {
                val dstWidth = materialWidth * containerHeight / materialHeight
                if (dstWidth > containerWidth) {
                    materialLayoutWidth = containerWidth
                    materialLayoutHeight = materialHeight * containerWidth / materialWidth
                } else {
                    materialLayoutWidth = dstWidth
                    materialLayoutHeight = containerHeight
                }
            }
            // Both make paths divide the output width by this frame's width to get the caption's
            // scale factor.
            findViewById<FrameLayout>(R.id.fl_material).layoutParams.width = materialLayoutWidth
            findViewById<FrameLayout>(R.id.fl_material).layoutParams.height = materialLayoutHeight
            showMaterialImage(path, materialLayoutWidth, materialLayoutHeight)

            // The caption is added after the image, so it draws on top of it in the frame.
            createTextView()

            // Keyboard tracking starts only here, because its callbacks work on the caption view,
            // which now exists.
            keyboardHelper?.start()
            keyboardHelper?.setKeyboardHeightObserver(this)
        }
    }

    /**
     * FIT_XY fills the frame exactly, and the frame already has the material's aspect ratio up to
     * rounding. The path is kept in materialPath as the source for both make paths.
     */
    private fun showMaterialImage(path: String?, width: Int, height: Int) {
        val lp = FrameLayout.LayoutParams(width, height)
        lp.gravity = Gravity.CENTER
        materialImage = ImageView(getContext())
        materialImage!!.scaleType = ImageView.ScaleType.FIT_XY
        // initTemplate sets isGif after calling initMaterialView, but that work is posted, so
        // isGif is already set when this runs. GIFs load as FrameSequenceDrawable so they animate;
        // still images use setImageURI.
        if (isGif)
            ImageLoader.with(this).`as`(FrameSequenceDrawable::class.java).load(path).into(materialImage!!)
        else materialImage?.setImageURI(Uri.parse(path))
        materialPath = path
        findViewById<FrameLayout>(R.id.fl_material).addView(materialImage, lp)
    }

    /**
     * True only when a template with a video URL exists, the preferences hold a saved path for
     * that URL, and the file is still on disk. A deleted file therefore forces a new download.
     */
    private fun isLocalVideoReady(): Boolean {
        var ready = false
        if (expressionTemplateDetail != null && isNotEmpty(expressionTemplateDetail?.videoUrl)) {
            val videoPath = PreferenceHelper.getVideoPath(expressionTemplateDetail!!.videoUrl)
            if (isNotEmpty(videoPath) && File(videoPath).exists()) {
                ready = true
            }
        }
        return ready
    }

    /**
     * Caption view created in createTextView. Both make paths return early while it is null.
     */
    private var expressionTextView: ExpressionTextView? = null

    private var materialImage: ImageView? = null

    private var isKeyKeyboardOpening: Boolean = false

    /**
     * Set when making starts. Merge results report the elapsed whole seconds, including GIF
     * results that arrive later in onResult.
     */
    private var startTimeMillis: Long = 0L

    /**
     * Does nothing before the caption exists. Otherwise it shows the input bar and a spacer sized
     * to the keyboard, loads the caption into the length-limited field, and wires the counter and
     * the confirm button.
     */
    private fun showTextInput(keyboardHeight: Int) {
        expressionTextView?.let {
            findViewById<LinearLayout>(R.id.ll_text_material).visibility = View.VISIBLE
            val text = it.text

            findViewById<View>(R.id.mask_keyboard).visibility = View.VISIBLE
            val lp = findViewById<View>(R.id.mask_keyboard).layoutParams as LinearLayout.LayoutParams
            // A report of 800 with a stored close height of 0 gives 800; with a stored -30 it
            // gives 830.
            lp.height = keyboardHeight + abs(this.keyboardHeight)

            findViewById<EditText>(R.id.et_text_material).filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(maxTextLength))
            findViewById<EditText>(R.id.et_text_material).setText(text)
            // While the caption still shows the placeholder text, the field starts empty with a
            // count of 0 out of 50, so the user types fresh text.
            if (getString(R.string.text_input_words) == text) {
                findViewById<EditText>(R.id.et_text_material).setText("")

                findViewById<TextView>(R.id.tv_text_count).text =
                        String.format(getString(R.string.text_material_limit), 0, maxTextLength)
            } else {
                findViewById<EditText>(R.id.et_text_material).setText(text)

                findViewById<TextView>(R.id.tv_text_count).text = String.format(
                        getString(R.string.text_material_limit), text?.length, maxTextLength
                )
            }

            // The cursor goes to the end of the loaded text, or to 0 when the field is empty.
            findViewById<EditText>(R.id.et_text_material).setSelection(
                    if (isEmpty(findViewById<EditText>(R.id.et_text_material).text.toString())) 0
                    else text!!.length
            )

            findViewById<EditText>(R.id.et_text_material).requestFocus()

            // The counter label follows every edit, and confirm is enabled only when there is at
            // least one character.
            findViewById<EditText>(R.id.et_text_material).addTextChangedListener(object :
                    TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    val count = s.length
                    findViewById<TextView>(R.id.tv_text_count).text =
                            String.format(getString(R.string.text_material_limit), count, maxTextLength)
                    findViewById<ImageView>(R.id.iv_confirm).isEnabled = count > 0
                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }
            })

            // Setting a new listener replaces the old one, so repeated openings keep a single
            // confirm handler. Hiding the keyboard triggers the close callback, which hides the
            // bar.
            findViewById<ImageView>(R.id.iv_confirm).setOnClickListener {
                // Counts every confirm tap, even when the text is unchanged.
                inputChangeCount++
                val inputText = findViewById<EditText>(R.id.et_text_material).text.toString()
                expressionTextView?.text = inputText
                KeyboardUtils.hideKeyboard(getContext(), findViewById<EditText>(R.id.et_text_material))
                val templateId: String? =
                        intent.getStringExtra(StringDecoder.decode("", ""))

                AnalyticsTracker.trackTextConfirm(
                        expressionTemplateDetail?.id,
                        5,
                        expressionTemplateDetail?.name,
                        templateId,
                        sourceType,
                        StringDecoder.decode("", ""),
                        expressionTemplateDetail!!.templateLockType
                )
            }
        }
    }

    /**
     * Still-image path. It returns early before the caption or image exists, or on a repeat tap
     * that ClickGuard rejects. Make is disabled until saving finishes.
     */
    private fun generateExpressionImage() {
        if (expressionTextView == null || materialImage == null || ClickGuard.isFast()) {
            return
        }
        findViewById<Button>(R.id.btn_make).isEnabled = false
        startTimeMillis = System.currentTimeMillis()
        val templateId: String? =
                intent.getStringExtra(StringDecoder.decode("", ""))
        val sourceType =
                intent.getIntExtra(StringDecoder.decode("", ""), 0)
        // The box state is kept so it can be restored after saving; the box is turned off so it is
        // not drawn into the output.
        val isResize = expressionTextView!!.isDrawBox()
        expressionTextView?.setDrawBox(false)
        // Falls back to the output size when no material size was read. For example, materialWidth
        // 0 and outputWidth 480 merge 480 wide.
        val mergeWidth = if (materialWidth == 0) {
            this.outputWidth
        } else {
            materialWidth
        }
        val mergeHeight = if (materialHeight == 0) {
            this.outputHeight
        } else {
            materialHeight
        }
        exportExpression(mergeWidth, mergeHeight) {
            mergedFilePath = it
            // Success means only that exportExpression passed back a non-empty path.
            val success = isNotEmpty(mergedFilePath)
            if (success) {
                showToast(R.string.toast_merge_expression_success)
                // The file name is the text after the last occurrence of a decoded separator in
                // the path.
                val dstFileName = mergedFilePath!!.substring(
                        mergedFilePath!!.lastIndexOf(StringDecoder.decode("", "")) + 1
                )
                // The record holds the template data, both source values and, below, the output
                // size, so the completed screen can show the creation.
                val creation = LocalCreation(
                        1001,
                        expressionTemplateDetail?.name,
                        expressionTemplateDetail?.coverUrl,
                        dstFileName,
                        mergedFilePath,
                        expressionTemplateDetail?.videoTemplateId,
                        expressionTemplateDetail!!.templateType,
                        expressionTemplateDetail!!.templateLockType,
                        templateId,
                        sourceType,
                        expressionTemplateDetail?.videoUrl,
                        Date()
                )

                creation.setOutputWidth(outputWidth)
                creation.setOutputHeight(outputHeight)
                // Everything in listen runs after the asynchronous save reports back. That
                // includes event 10010, opening the completed screen, re-enabling make and
                // restoring the box.
                val executor: SaveExecutor? = creation.saveAsync()
                executor?.listen {
                    EventBus.getDefault().post(Event<Any>(10010))
                    val completedIntent = Intent(getContext(), ImageMakeCompletedActivity::class.java)
                    completedIntent.putExtra(
                            StringDecoder.decode("", ""), creation
                    )
                    completedIntent.putExtra(
                            StringDecoder.decode("", ""), this.sourceType
                    )
                    completedIntent.putExtra(
                            StringDecoder.decode("", ""), 2
                    )
                    // When the completed screen returns RESULT_OK for request 1016,
                    // onActivityResult closes this screen too.
                    launchForResult(completedIntent, 1016)
                    findViewById<Button>(R.id.btn_make).isEnabled = true
                    expressionTextView?.setDrawBox(isResize)
                }
            } else {
                showToast(R.string.toast_merge_expression_faild)
            }

            // Whole seconds since the make tap, with the remainder dropped.
            val duration = (System.currentTimeMillis() - startTimeMillis) / 1000

            AnalyticsTracker.trackMergeResult(
                    success,
                    duration,
                    expressionTemplateDetail?.id,
                    5,
                    expressionTemplateDetail?.name,
                    0,
                    inputChangeCount,
                    0,
                    0,
                    colorChangeCount,
                    fontChangeCount,
                    expressionTemplateDetail?.templateLockType,
                    templateId,
                    sourceType,
                    this.sourceType
            )

            // MergeResultReporter is AnalyticsTracker under a second import alias, so this call
            // goes to the same class as the one above.
            MergeResultReporter.report(success,
                    duration,
                    expressionTemplateDetail?.id,
                    5,
                    expressionTemplateDetail?.name,
                    0,
                    inputChangeCount,
                    0,
                    0,
                    colorChangeCount,
                    fontChangeCount,
                    expressionTemplateDetail?.templateLockType,
                    templateId, sourceType, this.sourceType
            )
        }
    }

    // Draws the text layer over the material image and saves the merged bitmap off the main thread
    private fun exportExpression(width: Int = 0, height: Int = 0, consumer: Consumer<String>) {
        // The output goes to the expression output directory, named with the current millisecond
        // time and a suffix chosen by isGif.
        val suffix = if (isGif) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        val outputPath =
                "${FileUtils.getExpressionOutputDir()}${File.separator}${System.currentTimeMillis()}$suffix"
        val textView = expressionTextView
        if (textView != null) {
            // The material is decoded at the requested merge size. If the caption or the decoded
            // bitmap is null, the consumer is never called.
            val materialBitmap = BitmapLoader.loadBitmap(materialPath!!, width, height)
            if (materialBitmap != null) {
                // The caption is drawn at its on-screen size into a pooled bitmap, with
                // anti-aliasing and bitmap filtering added by the draw filter.
                val textBitmap = BitmapRecycler.obtain(textView.width, textView.height, Bitmap.Config.ARGB_8888)
                val textCanvas = Canvas(textBitmap)
                val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                Paint().isFilterBitmap = true
                textCanvas.drawFilter = drawFilter
                expressionTextView?.draw(textCanvas)

                // The material is drawn unscaled at the origin of a canvas of the same size, so it
                // fills the merged bitmap.
                val mergedBitmap = BitmapRecycler.obtain(width, height, Bitmap.Config.ARGB_8888)
                val mergedCanvas = Canvas(mergedBitmap)
                mergedCanvas.drawBitmap(materialBitmap, Matrix(), null)
                val textMatrix = Matrix()
                // Ratio of output pixels to on-screen frame pixels. A 480-wide output in a
                // 960-wide frame gives 0.5.
                val scale = ArithHelper.div(width.toDouble(),
                        findViewById<FrameLayout>(R.id.fl_material).width.toDouble(), 2)
                        .toFloat()
                val textMatrixValues = FloatArray(9)
                // The target rect starts at the origin and has the source's aspect ratio, so the
                // CENTER fit gives a pure scale with no offset. The next lines overwrite the
                // offset with the scaled on-screen translation; (100, 200) at scale 0.5 becomes
                // (50, 100).
                textMatrix.setRectToRect(
                        RectF(0F, 0F, textView.width.toFloat(), textView.height.toFloat()),
                        RectF(0F, 0F, ArithHelper.mul(textView.width.toFloat(), scale),
                                ArithHelper.mul(textView.height.toFloat(), scale))
                        , Matrix.ScaleToFit.CENTER
                )
                textMatrix.getValues(textMatrixValues)
                textMatrixValues[Matrix.MTRANS_X] = ArithHelper.mul(textView.translationX, scale)
                textMatrixValues[Matrix.MTRANS_Y] = ArithHelper.mul(textView.translationY, scale)
                textMatrix.setValues(textMatrixValues)
                mergedCanvas.drawBitmap(textBitmap, textMatrix, null)

                // The consumer gets the path after the save emits. The pooled caption and material
                // bitmaps are then returned to the pool if they are not already recycled.
                Observable.create<Boolean> { emitter ->
                    BitmapSaver.save(mergedBitmap, outputPath)
                    emitter.onNext(true)
                }.compose(RxTransformer<Boolean>())
                        .subscribe {
                            consumer.accept(outputPath)
                            if (!textBitmap.isRecycled) BitmapRecycler.recycle(textBitmap)
                            if (!materialBitmap.isRecycled) BitmapRecycler.recycle(materialBitmap)
                        }
            }
        }
    }

    /**
     * GIF path. It turns off the caption's box, snapshots the caption as shown, and places it at
     * material pixel size with the same matrix as exportExpression. The presenter builds the GIF,
     * and the result comes back in onResult under mergeResultCode.
     */
    private fun generateGifExpression() {
        if (expressionTextView == null || materialImage == null || ClickGuard.isFast()) {
            return
        }
        expressionTextView?.let {
            it.setDrawBox(false)
            startTimeMillis = System.currentTimeMillis()
            // Snapshot at the caption's on-screen size; if capture returns null, nothing further
            // happens.
            val image = UiHelper.captureView(it)
            image?.let { snap ->
                val scale = ArithHelper.div(materialWidth.toDouble(),
                        findViewById<FrameLayout>(R.id.fl_material).width.toDouble(), 2)
                        .toFloat()
                val imageSnapMatrix = Matrix()
                val imageSnapMatrixValues = FloatArray(9)
                imageSnapMatrix.setRectToRect(
                        RectF(0F, 0F, snap.width.toFloat(), snap.height.toFloat()),
                        RectF(0F, 0F, ArithHelper.mul(snap.width.toFloat(), scale),
                                ArithHelper.mul(snap.height.toFloat(), scale))
                        , Matrix.ScaleToFit.CENTER
                )
                imageSnapMatrix.getValues(imageSnapMatrixValues)
                imageSnapMatrixValues[Matrix.MTRANS_X] = ArithHelper.mul(it.translationX, scale)
                imageSnapMatrixValues[Matrix.MTRANS_Y] = ArithHelper.mul(it.translationY, scale)
                imageSnapMatrix.setValues(imageSnapMatrixValues)

                // Material-sized transparent canvas with the caption drawn at its scaled position,
                // matching where it sits over the GIF on screen.
                val bitmap = BitmapRecycler.obtain(materialWidth, materialHeight, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).drawBitmap(snap, imageSnapMatrix, null)
                // The snapshot is returned to the pool once it has been drawn into the
                // material-sized bitmap.
                if (!snap.isRecycled) BitmapRecycler.recycle(snap)

                val imageSnap = EmojiSnapshot(bitmap,
                        findViewById<FrameLayout>(R.id.fl_material).width,
                        findViewById<FrameLayout>(R.id.fl_material).height,
                        outputWidth, outputHeight, it.translationX, it.translationY
                )
                templateDetailPresenter.makeGifExpression(materialPath!!, imageSnap)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_change_face -> {
                // Sends the video URL and output size. Request 1020 brings back a replacement
                // material path in onActivityResult.
                val changeFaceIntent = Intent(this, ChangeFaceActivity::class.java)
                changeFaceIntent.putExtra(StringDecoder.decode("", ""),
                        expressionTemplateDetail?.videoUrl)
                changeFaceIntent.putExtra(StringDecoder.decode("", ""), outputWidth)
                changeFaceIntent.putExtra(StringDecoder.decode("", ""), outputHeight)
                launchForResult(changeFaceIntent, 1020)

                // Sets the flag initTemplate reads to hide the new-feature marker on later visits.
                PreferenceHelper.putBoolean(StringDecoder.decode("", ""), true)

                AnalyticsTracker.trackPageClick(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }

            R.id.btn_make -> {
                if (isGif) {
                    generateGifExpression()
                } else {
                    generateExpressionImage()
                }

                // The make analytics fire on every tap, even when the chosen path returned early.
                val templateId: String? =
                        intent.getStringExtra(StringDecoder.decode("", ""))
                val sourceType =
                        intent.getIntExtra(StringDecoder.decode("", ""), 0)
                AnalyticsTracker.trackMakeClick(
                        expressionTemplateDetail?.id,
                        5,
                        expressionTemplateDetail?.name,
                        0,
                        inputChangeCount,
                        0,
                        0,
                        colorChangeCount,
                        fontChangeCount,
                        expressionTemplateDetail?.templateLockType,
                        templateId,
                        sourceType,
                        this.sourceType
                )
            }
        }
    }

    /**
     * Starts empty. setupColorLists fills it from R.array.textColor only while it is empty, so a
     * list assigned earlier is kept.
     */
    var textColors: List<String>? = ArrayList()

    /**
     * onItemClick tells the two colour lists apart by comparing adapter instances.
     */
    var fontColorAdapter: EmojiColorAdapter? = null

    var backgroundColorAdapter: EmojiColorAdapter? = null

    /**
     * Pixel size of the material file, read in initMaterialView; it is 0 until then, and
     * generateExpressionImage then falls back to the output size.
     */
    private var materialWidth = 0

    private var materialHeight = 0

    /**
     * The request is sent only for a non-empty template id whose source type (default 0) is
     * exactly 4. Any other case closes the screen with a toast.
     */
    private fun initTemplateData() {
        showLoading()
        templateDetailPresenter.attachView(this)
        this.sourceType = intent.getIntExtra(
                StringDecoder.decode("", ""), 15
        )
        val templateId: String? =
                intent.getStringExtra(StringDecoder.decode("", ""))
        val sourceType = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        if (isNotEmpty(templateId) && sourceType == 4) {
            templateDetailPresenter.getTemplateDetail(templateId ?: "", sourceType)
        } else {
            hideLoading()
            showToast(getString(R.string.toast_template_error))
            finish()
        }
    }

    /**
     * Set only after isTemplateValid passes, which the non-null assertions elsewhere in the class
     * rely on.
     */
    private var expressionTemplateDetail: VideoDetailResponse? = null

    private var vipProductDetail: ProductDetailResponse? = null

    /**
     * Needs a non-empty cover URL, video template id and video URL, and positive GIF dimensions.
     * For example, gifWidth 0 fails.
     */
    fun isTemplateValid(data: VideoDetailResponse): Boolean {
        return isNotEmpty(data.coverUrl) && isNotEmpty(data.videoTemplateId) && isNotEmpty(data.videoUrl) &&
                data.gifWidth > 0 && data.gifHeight > 0
    }

    /**
     * Handles three replies: the template detail, a VIP product and a finished GIF merge.
     */
    override fun onResult(messageId: Int, data: HttpResult<out Any?>) {
        if (messageId == ImageDetailContract.MessageCodes.templateDetailCode()) {
            val videoDetail = data.data as VideoDetailResponse
            // An empty cover falls back to the video URL before validation, so a missing cover
            // alone does not reject the template.
            if (TextUtils.isEmpty(videoDetail.coverUrl)) {
                videoDetail.coverUrl = videoDetail.videoUrl
            }
            if (isTemplateValid(videoDetail)) {
                this.expressionTemplateDetail = videoDetail
                initTemplate()
            } else {
                hideLoading()
                showToast(getString(R.string.toast_get_template_detail_faild))
                finish()
            }
        } else if (messageId == ImageDetailContract.MessageCodes.vipProductCode()) {
            val vipProductDetail = data.data as ProductDetailResponse
            // The product is kept only when it exists and has a positive price and point value;
            // otherwise the earlier value stays.
            if (vipProductDetail.vipProduct != null && vipProductDetail.vipProduct.price > 0 &&
                    vipProductDetail.vipProduct.point > 0
            ) {
                this.vipProductDetail = vipProductDetail
            }
        } else if (messageId == ImageDetailContract.MessageCodes.mergeResultCode()) {
            // For the GIF path, success is judged only by whether the returned file exists.
            val mergedPath = data.data as String

            val templateId: String? =
                    intent.getStringExtra(StringDecoder.decode("", ""))
            val sourceType = intent.getIntExtra(StringDecoder.decode("", ""), 0)

            val mergedFile = File(mergedPath)
            if (mergedFile.exists()) {
                mergedFilePath = mergedPath
                showToast(R.string.toast_merge_expression_success)
                val dstFileName = mergedFilePath!!.substring(
                        mergedFilePath!!.lastIndexOf(StringDecoder.decode("", "")) + 1
                )
                val creation = LocalCreation(
                        1001,
                        expressionTemplateDetail?.name,
                        expressionTemplateDetail?.coverUrl,
                        dstFileName,
                        mergedFilePath,
                        expressionTemplateDetail?.videoTemplateId,
                        expressionTemplateDetail!!.templateType,
                        expressionTemplateDetail!!.templateLockType,
                        templateId,
                        sourceType,
                        expressionTemplateDetail?.videoUrl,
                        Date()
                )
                creation.setOutputWidth(outputWidth)
                creation.setOutputHeight(outputHeight)
                val executor: SaveExecutor? = creation.saveAsync()
                // On success the analytics wait for the save; in the failure branch they are sent
                // at once.
                executor?.listen {
                    val duration = (System.currentTimeMillis() - startTimeMillis) / 1000
                    AnalyticsTracker.trackMergeResult(
                            true,
                            duration,
                            expressionTemplateDetail?.id,
                            5,
                            expressionTemplateDetail?.name,
                            0,
                            inputChangeCount,
                            0,
                            0,
                            colorChangeCount,
                            fontChangeCount,
                            expressionTemplateDetail?.templateLockType,
                            templateId,
                            sourceType,
                            this.sourceType
                    )

                    MergeResultReporter.report(true,
                            duration,
                            expressionTemplateDetail?.id,
                            5,
                            expressionTemplateDetail?.name,
                            0,
                            inputChangeCount,
                            0,
                            0,
                            colorChangeCount,
                            fontChangeCount,
                            expressionTemplateDetail?.templateLockType,
                            templateId, sourceType, this.sourceType
                    )

                    val completedIntent = Intent(getContext(), ImageMakeCompletedActivity::class.java)
                    completedIntent.putExtra(
                            StringDecoder.decode("", ""), creation
                    )
                    completedIntent.putExtra(
                            StringDecoder.decode("", ""), this.sourceType
                    )
                    completedIntent.putExtra(
                            StringDecoder.decode("", ""), 2
                    )
                    launchForResult(completedIntent, 1016)
                    findViewById<Button>(R.id.btn_make).isEnabled = true
                    // The box is always turned back on here, while the still-image path restores
                    // whatever state it had before.
                    expressionTextView?.setDrawBox(true)
                }
            } else {
                showToast(R.string.toast_merge_expression_faild)

                val duration = (System.currentTimeMillis() - startTimeMillis) / 1000

                AnalyticsTracker.trackMergeResult(
                        false,
                        duration,
                        expressionTemplateDetail?.id,
                        5,
                        expressionTemplateDetail?.name,
                        0,
                        inputChangeCount,
                        0,
                        0,
                        colorChangeCount,
                        fontChangeCount,
                        expressionTemplateDetail?.templateLockType,
                        templateId,
                        sourceType,
                        this.sourceType
                )

                MergeResultReporter.report(false,
                        duration,
                        expressionTemplateDetail?.id,
                        5,
                        expressionTemplateDetail?.name,
                        0,
                        inputChangeCount,
                        0,
                        0,
                        colorChangeCount,
                        fontChangeCount,
                        expressionTemplateDetail?.templateLockType,
                        templateId, sourceType, this.sourceType
                )
            }
        }
    }

    /**
     * Set in initTemplate from the video URL's suffix; it selects the GIF or still-image make path
     * and how the preview loads.
     */
    private var isGif: Boolean = false
    private var sourceType: Int = 0

    /**
     * Runs once a valid template is stored. It sets the author label, shows the material from a
     * local file or starts a download, builds the colour lists, and sets up the change-face entry.
     */
    private fun initTemplate() {
        // Provisional output size from the template; initMaterialView replaces it with the file's
        // pixel size.
        outputWidth = expressionTemplateDetail!!.gifWidth
        outputHeight = expressionTemplateDetail!!.gifHeight
        if (isNotEmpty(expressionTemplateDetail?.userNickname)) {
            findViewById<TextView>(R.id.tv_author).text = String.format(
                    getString(R.string.text_image_author), expressionTemplateDetail?.userNickname!!
            )
            findViewById<TextView>(R.id.tv_author).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_author).visibility = View.GONE
        }

        val isVideoReady = isLocalVideoReady()
        if (isVideoReady) {
            logD(StringDecoder.decode("", ""))
            initMaterialView()
        } else {
            logD(StringDecoder.decode("", ""))
            val videoUrl = expressionTemplateDetail?.videoUrl!!
            val fileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1)
            val destUrlPath = "${FileUtils.getExpressionDir()}${File.separator}$fileName"
            // Saves into the expression directory under the URL's last segment, and the listener
            // builds the editor when the download ends.
            startDownload(0, videoUrl, destUrlPath, downloadTag)
        }

        // Runs before initMaterialView's posted work, so the caption view does not exist yet
        // during the first call.
        setupColorLists()

        isGif = expressionTemplateDetail?.videoUrl!!.endsWith(StringDecoder.decode("", ""))
        if (isGif) {
            findViewById<ImageView>(R.id.iv_change_face_new).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.fl_change_face).visibility = View.GONE
        } else {
            val isFirstClickChangeFaceIcon =
                    PreferenceHelper.getBoolean(StringDecoder.decode("", ""))
            findViewById<ImageView>(R.id.iv_change_face_new).visibility =
                    if (isFirstClickChangeFaceIcon) View.INVISIBLE else View.VISIBLE
            findViewById<LinearLayout>(R.id.fl_change_face).visibility = View.VISIBLE
            // A non-zero bigHead opens the change-face screen at once. performClick also sets the
            // preference flag and logs the click.
            val isFaceChange = expressionTemplateDetail == null || expressionTemplateDetail!!.bigHead != 0
            if (isFaceChange) {
                findViewById<LinearLayout>(R.id.fl_change_face).performClick()
            }
        }

        // Make stays disabled until the material is local; a finished download enables it.
        findViewById<Button>(R.id.btn_make).isEnabled = isVideoReady

        AnalyticsTracker.trackTemplateShow(
                expressionTemplateDetail?.id,
                5,
                expressionTemplateDetail?.name,
                sourceType,
                expressionTemplateDetail!!.templateLockType
        )
    }

    /**
     * Saved in LocalCreation and passed to change-face; it starts as the template's GIF size.
     */
    private var outputWidth = 0

    private var outputHeight = 0

    private var mergedFilePath: String? = null

    /**
     * The file both make paths merge from; returning from change-face can replace it.
     */
    private var materialPath: String? = null

    /**
     * 1016 with RESULT_OK closes this screen. 1020 with RESULT_OK takes a new material path, and
     * the preview updates only if that file exists. Sizes are not read again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1016 && resultCode == Activity.RESULT_OK) {
            finish()
        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra(StringDecoder.decode("", ""))) {
                materialPath = data.getStringExtra(StringDecoder.decode("", ""))
                if (isNotEmpty(materialPath) && File(materialPath).exists()) {
                    materialImage?.setImageURI(Uri.parse(materialPath))
                }
            }
        }
    }

    /**
     * count is the option's position, 1 to 4, sent to analytics; an unknown id sends an empty
     * value and 0. System and bold turn the stroke off and pick the regular or bold default font,
     * while black and white only set the stroke colour.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        var eventParam = ""
        var count = 0
        when (checkedId) {
            R.id.rb_font_system -> {
                eventParam = StringDecoder.decode("", "")
                expressionTextView?.setDrawStroke(false)
                expressionTextView?.setDefaultTextFont(false)
                count = 1
            }

            R.id.rb_font_system_bold -> {
                eventParam = StringDecoder.decode("", "")
                expressionTextView?.setDrawStroke(false)
                expressionTextView?.setDefaultTextFont(true)
                count = 2
            }

            R.id.rb_font_black -> {
                eventParam = StringDecoder.decode("", "")
                count = 3
                expressionTextView?.setStrokeColor(Color.BLACK)
            }

            R.id.rb_font_while -> {
                eventParam = StringDecoder.decode("", "")
                count = 4
                expressionTextView?.setStrokeColor(Color.WHITE)
            }
        }
        AnalyticsTracker.trackFontChoose(5, eventParam, count, textColor, textStrokeColor)
    }

    private fun setupColorLists() {
        // Preselects the bold option.
        RadioButtonHelper.setChecked(findViewById<RadioButton>(R.id.rb_font_system), false)
        RadioButtonHelper.setChecked(findViewById<RadioButton>(R.id.rb_font_system_bold), true)

        // The font list leaves out the colour stored on the caption's tag. On the first call the
        // caption does not exist yet, so the decoded fallback is left out instead.
        val dstSelectedTextColor: Any =
                expressionTextView?.getTag(R.id.tag_text_material_color) ?: StringDecoder.decode("", "")

        val fontColors = ArrayList<String>()
        if (isEmptyList(textColors)) {
            textColors = resources?.getStringArray(R.array.textColor)?.toList()
        }
        textColors?.filter { it != dstSelectedTextColor }?.forEach { fontColors.add(it) }
        fontColorAdapter = EmojiColorAdapter(fontColors)
        fontColorAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_text_color).layoutManager =
                LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_text_color).adapter = fontColorAdapter
        // The decoration is added only once, so repeated calls do not stack extra spacing.
        if (findViewById<RecyclerView>(R.id.rv_text_color).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.rv_text_color).addItemDecoration(
                    HomeSortItemDecoration(
                            ScreenUtils3.dp(6F),
                            0,
                            ScreenUtils3.dp(12F)
                    )
            )
        }

        val bgColors = ArrayList<String>()
        // The background list starts with one extra decoded entry. The filter lambda's add call
        // then appends every text colour, and the filtered result is discarded.
        bgColors.add(StringDecoder.decode("", ""))
        textColors?.filter { bgColors.add(it) }
        backgroundColorAdapter = EmojiColorAdapter(bgColors, true)
        backgroundColorAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_background).layoutManager =
                LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_background).adapter = backgroundColorAdapter
        if (findViewById<RecyclerView>(R.id.rv_background).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.rv_background).addItemDecoration(
                    HomeSortItemDecoration(
                            ScreenUtils3.dp(6F),
                            0,
                            ScreenUtils3.dp(12F)
                    )
            )
        }

        // Waits 100 ms so rows are laid out, then clicks each first row. The clicks run through
        // onItemClick, applying the first colours and bumping the change counters.
        findViewById<RecyclerView>(R.id.rv_background).postDelayed({
            clickFirstItem(findViewById(R.id.rv_background))
            clickFirstItem(findViewById(R.id.rv_text_color))
        }, 100L)
    }

    /**
     * A view holder exists only for a row that has been laid out; otherwise nothing is clicked.
     */
    private fun clickFirstItem(recyclerView: RecyclerView) {
        if (recyclerView.findViewHolderForAdapterPosition(0) != null) {
            (recyclerView.findViewHolderForAdapterPosition(0) as BaseViewHolder).itemView.performClick()
        }
    }

    /**
     * Marks the tapped row as selected, then applies the colour only if it starts with the decoded
     * prefix. Background passes position 0 as a flag, marking the extra first entry.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when {
            adapter == fontColorAdapter -> {
                fontColorAdapter?.setSelectedPosition(position)
                val colorStr = fontColorAdapter?.data?.get(position) as String?
                if (isNotEmpty(colorStr)) {
                    if (colorStr!!.startsWith(StringDecoder.decode("", ""))) {
                        colorChangeCount++
                        expressionTextView?.setTextColor(Color.parseColor(colorStr))
                    }
                }
            }

            adapter == backgroundColorAdapter -> {
                backgroundColorAdapter?.setSelectedPosition(position)
                val colorStr = backgroundColorAdapter?.data?.get(position) as String?
                if (isNotEmpty(colorStr)) {
                    if (colorStr!!.startsWith(StringDecoder.decode("", ""))) {
                        backgroundChangeCount++
                        expressionTextView?.setTextBackground(colorStr, position == 0)
                    }
                }
            }
        }
    }

    private fun createTextView() {
        expressionTextView = ExpressionTextView(getContext())
        expressionTextView!!.gravity = Gravity.CENTER
        // Initial fill and stroke colours come from decoded values; they are also reported with
        // font choices.
        textColor = StringDecoder.decode("", "")
        textStrokeColor = StringDecoder.decode("", "")
        // Uses the template's content, or a decoded default when it is null or empty.
        val text = if (expressionTemplateDetail?.content.isNullOrEmpty()) {
            StringDecoder.decode("", "")
        } else expressionTemplateDetail?.content

        expressionTextView?.text = text
        expressionTextView?.setTextColor(Color.parseColor(textColor))
        expressionTextView?.textSize = 30F
        expressionTextView?.setDefaultTextFont(false)

        TextViewCompat.setAutoSizeTextTypeWithDefaults(expressionTextView!!,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        // Uniform auto-size from 12 to 58 in steps of 2. The last argument, 2, is
        // TypedValue.COMPLEX_UNIT_SP.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                expressionTextView!!, 12, 58, 2, 2
        )

        // A tap hides the keyboard if it is open, and otherwise opens it for the input field. The
        // keyboard callback then shows or hides the bar.
        expressionTextView?.setTextClickListener {
            if (KeyboardUtils.isKeyboardVisible(this)) {
                KeyboardUtils.hideKeyboard(this,
                        findViewById<EditText>(R.id.et_text_material))
                return@setTextClickListener
            }
            if (it is ExpressionTextView) {
                KeyboardUtils.showKeyboard(this,
                        findViewById<EditText>(R.id.et_text_material))
            }
        }

        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<FrameLayout>(R.id.fl_material).addView(expressionTextView, lp)
        // After layout, the caption is centred horizontally and placed at the bottom. In a 600x800
        // frame, a 200x100 caption gets translation (200, 700).
        expressionTextView?.post {
            val startX = (findViewById<FrameLayout>(R.id.fl_material).layoutParams.width / 2) -
                    (expressionTextView!!.width / 2)
            val maxY = findViewById<FrameLayout>(R.id.fl_material).layoutParams.height -
                    expressionTextView!!.height
            expressionTextView?.translationX = startX.toFloat()
            expressionTextView?.translationY = maxY.toFloat()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the keyboard tracker when the screen is destroyed.
        keyboardHelper?.close()
    }

    override fun onResume() {
        super.onResume()
        // Observer registration follows the resumed state: set here, cleared in onPause.
        keyboardHelper?.setKeyboardHeightObserver(this)
    }

    override fun onPause() {
        super.onPause()
        keyboardHelper?.setKeyboardHeightObserver(null)
    }

    private var downloadTask: DownloadTask? = null

    /**
     * Does nothing for an empty URL or path. The id is only logged, and the tag lets taskEnd
     * recognise the task.
     */
    private fun startDownload(id: Int, url: String, path: String, templateTag: Int) {
        if (isEmpty(url) || isEmpty(path)) return

        logD(StringDecoder.decode("", "") + id + StringDecoder.decode("", "") + url)

        val destFile = File(path)
        // Progress callbacks arrive at most every 20 ms. With setPassIfAlreadyCompleted(false), a
        // file that was already completed is downloaded again rather than skipped.
        val task = DownloadTask.Builder(url, destFile)
                .setMinIntervalMillisCallbackProcess(20)
                .setPassIfAlreadyCompleted(false)
                .build()
        this.downloadTask = task
        this.downloadTask?.tag = templateTag
        this.downloadTask?.enqueue(this.downloadListener)
    }
}
