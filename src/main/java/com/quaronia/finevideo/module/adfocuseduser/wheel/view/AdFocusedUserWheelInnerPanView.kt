/*
 * Draws a prize wheel and spins it toward a chosen reward. bindConfig stores the config and
 * triggers a redraw. drawWheel sorts the lottery entries, paints one equal pie sector per entry in
 * alternating colors, labels each along its chord, places a rotated icon, and records each
 * sector's angle range per reward type. spinTo depends on those ranges, so it needs at least one
 * completed draw. It then animates an angle through six full turns plus an offset that lands
 * inside a sector of the winning reward type. The animator's listeners keep wheeling and
 * currentAngle in step and tell the WheelListener when a spin starts and ends.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelNextRewardConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelRewardType

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.random.Random

import unnamed.DensityUtils2
import unnamed.StringDecoder

class AdFocusedUserWheelInnerPanView : View {

    /**
     * Maps a reward type to its sectors' (start, end) angles in degrees, measured clockwise from
     * the top of the wheel; drawWheel rebuilds it on every draw and pickTargetAngle reads it.
     */
    private val lotteryPositions: HashMap<Int, ArrayList<Pair<Float, Float>>> = HashMap()
    /**
     * Decoded reward icons keyed by reward type, kept for the life of the view.
     */
    private val bitmapCache: HashMap<Int, Bitmap> = HashMap()
    /**
     * Taken from a dimension resource rather than the measured view size; it sets the arc bounds
     * and scales the icon placement.
     */
    private var radius: Float =
        resources.getDimension(R.dimen.ad_focused_user_wheel_inner_pan_diameter) / 2
    private var arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var arcBounds = RectF()
    private lateinit var textPaint: Paint
    private lateinit var textPath: Path
    private lateinit var pathMeasure: PathMeasure
    private lateinit var iconBounds: RectF
    private lateinit var iconMatrix: Matrix
    private lateinit var iconPaint: Paint
    private var currentAngle: Float = 0.0f
    /**
     * Set to 360 divided by the entry count in drawWheel, so it stays zero until the first draw.
     */
    private var sectorAngle = 0.0f
    private var config: AdFocusedUserActivityWheelConfig? = null
    var wheelListener: WheelListener? = null
    var wheeling: Boolean = false
    /**
     * When true, the start and end callbacks to wheelListener are skipped.
     */
    private var stopping: Boolean = false

    /**
     * The animated property is named by a decoded string; the update listener copies each animated
     * value into currentAngle, so currentAngle always holds the latest spin value.
     */
    private val spinAnimator: ObjectAnimator =
        ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), currentAngle, currentAngle).apply {
            duration = 3000L
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    wheeling = true
                    if (!stopping) {
                        wheelListener?.onSpinStart()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    wheeling = false
                    if (!stopping) {
                        wheelListener?.onSpinEnd()
                    }
                    // Folds the end angle back into one turn, e.g. 2420 becomes 2420 % 360 = 260;
                    // a value of 300 or less would become |300 - 360| = 60.
                    currentAngle = if (currentAngle > 360.0f) {
                        currentAngle % 360
                    } else {
                        abs(currentAngle - 360)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })

            addUpdateListener {
                currentAngle = it.animatedValue as Float
            }
        }

    /**
     * Both constructors build the same text and icon drawing objects.
     */
    constructor(context: Context) : super(context) {
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = DensityUtils2.dpToPxFloat(12, getContext())
            style = Paint.Style.FILL
            color = Color.parseColor(StringDecoder.decode("", ""))
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        textPath = Path()
        pathMeasure = PathMeasure()
        iconBounds = RectF()
        iconMatrix = Matrix()
        iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = DensityUtils2.dpToPxFloat(12, getContext())
            style = Paint.Style.FILL
            color = Color.parseColor(StringDecoder.decode("", ""))
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        textPath = Path()
        pathMeasure = PathMeasure()
        iconBounds = RectF()
        iconMatrix = Matrix()
        iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    fun bindConfig(
        wheelConfig: AdFocusedUserActivityWheelConfig,
    ) {
        config = wheelConfig
        invalidate()
    }

    fun spinTo(stopAtTarget: Boolean = false) {
        if (config == null) {
            return
        }
        // Set before cancel, because cancelling a running animator also fires onAnimationEnd,
        // which checks this flag and normalizes currentAngle before it becomes the new start
        // value.
        stopping = stopAtTarget
        spinAnimator.cancel()
        config?.let { config ->
            // 先转满 6 圈，再停到中奖扇区
            var targetAngle = 2160f
            // Converts the sector angle into wheel rotation: if 100 is picked, the wheel turns 360
            // - 100 = 260 past six full turns, ending at 2420.
            val target = 360 - pickTargetAngle(config.winConfigResponse)
            targetAngle += target
            spinAnimator.setFloatValues(currentAngle, targetAngle)
            spinAnimator.start()
        }
    }

    /**
     * Returns 0 when no sector of the winning type has been recorded yet, for example before the
     * first draw.
     */
    private fun pickTargetAngle(winConfigResponse: AdFocusedUserWheelNextRewardConfig): Float {
        winConfigResponse.type.let { rewardType ->
            val positions = lotteryPositions[rewardType]
            if (positions.isNullOrEmpty()) {
                return 0.0f
            }
            val pairIndex = Random.nextInt(positions.size)
            val posPair = positions[pairIndex]
            // Offset lies in [1, (sectorAngle/2).toInt() - 1), e.g. 8 sectors give 45/2 → 22 - 1 =
            // 21, so 1 to 20 degrees. nextInt throws unless that bound exceeds 1, which needs
            // sectorAngle of at least 6 degrees.
            val offset = Random.nextInt(1, (sectorAngle / 2).toInt() - 1).toFloat()
            var targetAngle = posPair.first + offset
            // Wraps into 0 to 360, e.g. -22.5 + 10 = -12.5 becomes 12.5, and 370 becomes 10.
            targetAngle = if (targetAngle > 360.0f) {
                targetAngle % 360
            } else if (targetAngle < 0f) {
                abs(targetAngle)
            } else {
                targetAngle
            }
            return targetAngle
        }
    }

    /**
     * The first range for a type creates its list; later ranges are appended only if an equal pair
     * is not already stored.
     */
    private fun recordPosition(type: Int, position: Pair<Float, Float>) {
        if (!lotteryPositions.containsKey(type)) {
            lotteryPositions[type] = arrayListOf(position)
        } else {
            val positions = lotteryPositions[type] ?: arrayListOf()
            for (pos in positions) {
                if (position == pos) {
                    return
                }
            }
            positions.add(position)
            lotteryPositions[type] = positions
        }
    }

    private fun drawWheel(canvas: Canvas?) {
        if (canvas == null) {
            return
        }

        val wheelResponses =
            config?.lotteryResponses
        if (wheelResponses.isNullOrEmpty()) {
            return
        }

        val sorted = wheelResponses
            .sortedBy { it.position }

        // For example, 8 entries give 45-degree sectors.
        sectorAngle = 360f / sorted.size
        var start = 0f - sectorAngle

        arcBounds.set(0f, 0f, radius * 2, radius * 2)
        val center = floatArrayOf(arcBounds.centerX(), arcBounds.centerY())
        // Cleared so that ranges from an earlier config do not remain.
        lotteryPositions.clear()
        // Centers the first sector on the top of the wheel: with 45-degree sectors, start = -22.5
        // - 90 = -112.5, and the first recorded range is (-22.5, 22.5).
        start = (start / 2) - 90

        sorted.forEachIndexed { index, response ->
            recordPosition(response.type, (start + 90) to (sectorAngle + start + 90))
            // Even-index sectors take the decoded color and odd ones are white.
            arcPaint.color =
                if (index % 2 == 0) {
                    Color.parseColor(StringDecoder.decode("", ""))
                } else {
                    Color.WHITE
                }
            canvas.drawArc(
                arcBounds,
                start, sectorAngle, true, arcPaint
            )
            // 绘制文本
            val content = response.name
            textPath.reset()
            // 1. 先得到扇形的弧线路径
            textPath.arcTo(arcBounds, start, sectorAngle)
            // 2. 计算弧线中点的坐标
            pathMeasure.setPath(textPath, false)
            val arcMiddleArr = FloatArray(2)
            pathMeasure.getPosTan(pathMeasure.length / 2, arcMiddleArr, null)
            // 3. 创建连接弧线两端的直线
            val radialStartArr = FloatArray(2)
            val radialEndArr = FloatArray(2)
            pathMeasure.getPosTan(0f, radialStartArr, null)
            pathMeasure.getPosTan(pathMeasure.length, radialEndArr, null)
            textPath.reset()
            textPath.moveTo(radialStartArr[0], radialStartArr[1])
            textPath.lineTo(radialEndArr[0], radialEndArr[1])
            pathMeasure.setPath(textPath, false)
            val radialMiddleArr = FloatArray(2)
            pathMeasure.getPosTan(pathMeasure.length / 2, radialMiddleArr, null)
            // 4. 计算直线中点与弧线中点的距离
            val radialEndToArcDistance = sqrt(
                (arcMiddleArr[0] - radialMiddleArr[0])
                    .pow(2) + (arcMiddleArr[1] - radialMiddleArr[1])
                    .pow(2)
            )
            // 5. 计算文字绘制的点
            var drawY = DensityUtils2.dpToPxFloat(11, context)
            // Both branches reduce to 2 × base - distance; with a base of 33 px and a chord-to-arc
            // distance of 40, the vertical offset is 26.
            drawY = if (radialEndToArcDistance > drawY) {
                drawY - (radialEndToArcDistance - drawY)
            } else {
                drawY + (drawY - radialEndToArcDistance)
            }
            val textWidth = textPaint.measureText(content)
            // pathMeasure now measures the chord, so this centers the label along it.
            val drawX = pathMeasure.length / 2 - textWidth / 2
            canvas.drawTextOnPath(content, textPath, drawX, drawY, textPaint)

            //循环绘制图标
            val rewardBitmap = loadRewardBitmap(response.type)
            val iconSize = DensityUtils2.dpToPxFloat(44, context)
            textPath.reset()
            //画一条从弧线中点到圆心的线
            textPath.moveTo(arcMiddleArr[0], arcMiddleArr[1])
            textPath.lineTo(center[0], center[1])
            // The segment from the arc midpoint to the center has length radius, so this fraction
            // places the icon center iconSize/2 + 31dp inward from the rim.
            val coeff = (iconSize / 2 + DensityUtils2.dpToPxFloat(31, context)) / this.radius
            val ax = arcMiddleArr[0] + (center[0] - arcMiddleArr[0]) * coeff
            val ay = arcMiddleArr[1] + (center[1] - arcMiddleArr[1]) * coeff
            iconBounds.set(ax - iconSize / 2, ay - iconSize / 2, ax + iconSize / 2, ay + iconSize / 2)
            // 设置矩阵
            iconMatrix.reset()
            iconMatrix.postScale(1.0f, 1.0f)
            // Rotating by the sector's angle turns each icon to match its sector; mapRect then
            // replaces iconBounds with the rotated rectangle's bounding box.
            iconMatrix.postRotate(sectorAngle * index, iconBounds.centerX(), iconBounds.centerY())
            iconMatrix.mapRect(iconBounds)
            // 绘制图片
            val dstBitmap =
                Bitmap.createBitmap(
                    rewardBitmap,
                    0,
                    0,
                    rewardBitmap.width,
                    rewardBitmap.height,
                    iconMatrix,
                    true
                )
            // Scales the rotated copy to fill iconBounds.
            canvas.drawBitmap(dstBitmap, null, iconBounds, iconPaint)
            start += sectorAngle
        }
    }

    /**
     * Each draw repaints the whole wheel and refreshes sectorAngle and lotteryPositions.
     */
    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawWheel(canvas)
    }

    /**
     * 加载当前奖励标志的图片
     */
    private fun loadRewardBitmap(type: Int): Bitmap {
        // Any type without its own image falls back to the gift box image.
        val gift = when (type) {
            AdFocusedUserWheelRewardType.FULL_LIFE_VIP.type -> {
                R.mipmap.img_activity_ad_focused_user_wheel_reward_full_life_vip
            }
            AdFocusedUserWheelRewardType.WEEK_VIP.type -> {
                R.mipmap.img_activity_ad_focused_user_wheel_reward_week_vip
            }
            AdFocusedUserWheelRewardType.SINGLE_TIME_CARD.type -> {
                R.mipmap.img_activity_ad_focused_user_wheel_reward_single_time_card
            }
            AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type -> {
                R.mipmap.img_activity_ad_focused_user_wheel_reward_twice_times_card
            }
            AdFocusedUserWheelRewardType.THREE_TIMES_CARD.type -> {
                R.mipmap.img_activity_ad_focused_user_wheel_reward_three_times_card
            }
            AdFocusedUserWheelRewardType.GIFT_BOX.type -> {
                R.mipmap.img_activity_ad_focused_user_wheel_reward_gift_box
            }
            else -> {
                R.mipmap.img_activity_ad_focused_user_wheel_reward_gift_box
            }
        }
        // An icon is decoded once per type and then served from bitmapCache.
        val bitmap = if (bitmapCache.containsKey(type) && bitmapCache[type] != null) {
            bitmapCache[type]!!
        } else {
            val decoded: Bitmap = BitmapFactory.decodeResource(context.resources, gift)
            bitmapCache[type] = decoded
            decoded
        }
        return bitmap
    }

    /** 停止转动，回到起始角度 */
    fun reset() {
        // Cancelling a running spin runs the end listener, which normalizes the angle; the
        // assignment below then overrides that value with 0.
        spinAnimator.cancel()
        currentAngle = 0.0f
        invalidate()
    }

    /**
     * The wheel calls onSpinStart and onSpinEnd only for spins started with stopAtTarget false.
     */
    interface WheelListener {
        fun onSpinStart()
        fun onSpinEnd()
    }

    companion object {
        const val SPIN_MIN_TURNS = 2
        const val SPIN_MAX_TURNS = 3
    }
}
