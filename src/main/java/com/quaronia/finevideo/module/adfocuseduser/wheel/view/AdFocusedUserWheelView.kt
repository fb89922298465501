/*
 * Builds an activity wheel entirely in code and forwards wheel actions to an inner pan view. Both
 * constructors add children in a fixed order: a full-size background, the inner pan, then the
 * pointer, the center image and the draw-count label. Each step clones the current constraints,
 * adds its own connections and reapplies them, so the constraints of earlier children survive.
 * `updateConfig` pushes config into the inner pan and the label. `startWheel`, `resetWheel` and
 * `setWheelListener` only delegate. `findCachedView` memoizes lookups until `clearViewCache`.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import unnamed.DensityUtils2
import unnamed.StringDecoder
import unnamed.ToastHelper

/**
 * 活动转盘
 */
class AdFocusedUserWheelView : ConstraintLayout {
    /**
     * Label over the lower part of the center image showing the remaining and total draw counts;
     * it is created in `addIndicators` and rewritten by `updateConfig`.
     */
    private var drawCountView: TextView? = null

    /**
     * Format string that takes two integer arguments, in the order remaining draws then total
     * draws.
     */
    private val countFormat = StringDecoder.decode("", "")

    private var innerPanView: AdFocusedUserWheelInnerPanView? = null

    /**
     * Maps an id to a view found by `findCachedView`; only successful lookups are stored.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context): super(context) {
        // The parent edges in every ConstraintSet below target this layout's own id, so it needs a
        // real id before any child is added.
        if (id == NO_ID) id = generateViewId()
        // Drawing order follows the add order, so the background goes first and ends up underneath
        // everything.
        addBackground()
        addInnerPan()
        addIndicators()
    }

    /**
     * Inflation entry point; it builds the same children in the same order as the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        if (id == NO_ID) id = generateViewId()
        addBackground()
        addInnerPan()
        addIndicators()
    }

    /**
     * Adds a square pan sized by the diameter dimension and centers it horizontally. A vertical
     * bias of 0.57 puts 57% of the free vertical space above it; for example, 100 px of slack
     * gives 57 px above and 43 px below.
     */
    private fun addInnerPan() {
        innerPanView = AdFocusedUserWheelInnerPanView(context).apply {
            id = View.generateViewId()
            layoutParams =
                LayoutParams(
                    resources.getDimension(R.dimen.ad_focused_user_wheel_inner_pan_diameter).toInt(),
                    resources.getDimension(R.dimen.ad_focused_user_wheel_inner_pan_diameter).toInt()
                )
        }
        // The child must be added before the clone so that `applyTo` reaches it.
        addView(innerPanView!!)

        ConstraintSet().apply {
            // Cloning copies the background's existing constraints, so reapplying does not drop
            // them.
            clone(this@AdFocusedUserWheelView)
            connect(innerPanView!!.id, TOP, this@AdFocusedUserWheelView.id, TOP)
            connect(innerPanView!!.id, BOTTOM, this@AdFocusedUserWheelView.id, BOTTOM)
            connect(innerPanView!!.id, LEFT, this@AdFocusedUserWheelView.id, LEFT)
            connect(innerPanView!!.id, RIGHT, this@AdFocusedUserWheelView.id, RIGHT)

            setVerticalBias(innerPanView!!.id, 0.57f)
        }.applyTo(this)
    }

    /**
     * Adds an 84 dp pointer pinned to the top with a 67 dp top margin, a 146 dp center image
     * centered on both axes, and the count label anchored inside the bottom of the center image.
     */
    private fun addIndicators() {
        val pointerView = ImageView(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(DensityUtils2.dpToPx(84, context), DensityUtils2.dpToPx(84, context)).apply {
                setMargins(0, DensityUtils2.dpToPx(67, context), 0, 0)
            }
            setImageResource(R.mipmap.img_activity_ad_focused_user_wheel_pointer)
            adjustViewBounds = true
        }
        val centerView = ImageView(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                DensityUtils2.dpToPx(146, context), DensityUtils2.dpToPx(146, context)
            )
            setImageResource(R.mipmap.img_activity_ad_focused_user_wheel_center)
            adjustViewBounds = true
        }
        drawCountView = TextView(context).apply {
            id = View.generateViewId()
            // Placeholder of -1 and -1 until the first config arrives through `updateConfig`.
            text = String.format(countFormat, -1, -1)
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, 0, DensityUtils2.dpToPx(51, context))
            }

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(Color.WHITE)
            includeFontPadding = false
        }

        // This add order draws the label above the center image, and the center image above the
        // pointer where they overlap.
        addView(pointerView)
        addView(centerView)
        addView(drawCountView!!)

        ConstraintSet().apply {
            clone(this@AdFocusedUserWheelView)

            connect(centerView.id, TOP, this@AdFocusedUserWheelView.id, TOP)
            connect(centerView.id, BOTTOM, this@AdFocusedUserWheelView.id, BOTTOM)
            connect(centerView.id, LEFT, this@AdFocusedUserWheelView.id, LEFT)
            connect(centerView.id, RIGHT, this@AdFocusedUserWheelView.id, RIGHT)

            connect(pointerView.id, TOP, this@AdFocusedUserWheelView.id, TOP)
            connect(pointerView.id, LEFT, this@AdFocusedUserWheelView.id, LEFT)
            connect(pointerView.id, RIGHT, this@AdFocusedUserWheelView.id, RIGHT)

            // The label is only constrained to the center image's bottom and sides, so it sits
            // horizontally centered along that image's lower edge.
            connect(drawCountView!!.id, BOTTOM, centerView.id, BOTTOM)
            connect(drawCountView!!.id, LEFT, centerView.id, LEFT)
            connect(drawCountView!!.id, RIGHT, centerView.id, RIGHT)
        }.applyTo(this)
    }

    private fun addBackground() {
        // The `background` label lets the nested ConstraintSet block refer to the ImageView,
        // because `this` there is the set.
        ImageView(context).apply background@{
            id = View.generateViewId()
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setImageResource(R.mipmap.bg_activity_ad_focused_user_wheel_pan)
            adjustViewBounds = true
            // ImageView has no `addView`, so this call resolves to the wheel's own `addView` and
            // passes the image as the child.
            addView(this)

            ConstraintSet().apply {
                clone(this@AdFocusedUserWheelView)
                connect(this@background.id, TOP, this@AdFocusedUserWheelView.id, TOP)
                connect(this@background.id, BOTTOM, this@AdFocusedUserWheelView.id, BOTTOM)
                connect(this@background.id, LEFT, this@AdFocusedUserWheelView.id, LEFT)
                connect(this@background.id, RIGHT, this@AdFocusedUserWheelView.id, RIGHT)
            }.applyTo(this@AdFocusedUserWheelView)
        }
    }

    /**
     * Checks the cache first and falls back to `findViewById` on a miss. A missing view returns
     * null without being cached, so later calls retry; a cached view stays until `clearViewCache`.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    /**
     * `post` defers the update to the UI thread. For example, remainDraw 2 and totalDrawNum 5
     * format the label with 2 and then 5.
     */
    fun updateConfig(config: AdFocusedUserActivityWheelConfig) {
        post {
            innerPanView?.bindConfig(config)
            drawCountView?.text = String.format(countFormat, config.remainDraw, config.totalDrawNum)
        }
    }

    fun startWheel() {
        // `innerPanView` is assigned in both constructors, so these forwarding calls reach the pan
        // after construction.
        innerPanView?.spinTo()
    }

    fun resetWheel() {
        innerPanView?.reset()
    }

    /** 次卡说明 */
    fun showTimesCardTip() {
        ToastHelper.show(StringDecoder.decode("", ""), context)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun setWheelListener(listener: AdFocusedUserWheelInnerPanView.WheelListener) {
        // Replaces any listener set on the pan earlier.
        innerPanView?.wheelListener = listener
    }
}
