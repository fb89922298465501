/*
 * Turns a stream of MotionEvents into scale, rotation and translation callbacks. Each onTouchEvent
 * call works out three values from the pointers still down: the focal point, the span and the
 * angle of the first pointer pair. When the set of pointers changes, the stored baselines are
 * reset. A gesture begins once the span or focus moves past the touch slop, and each ACTION_MOVE
 * then reports changes against the previous move before storing the new values as the previous
 * ones. The getters read the state left by the latest event, so they give current values when
 * called from inside listener callbacks.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * Detects multiple touches on a [android.view.View].
 */
class MultiTouchGestureDetector(context: Context, @JvmField val listener: GestureListener) {

    companion object {
        const val TAG: String = "MultiTouchGestureDetector"
        const val FULL_CIRCLE_DEGREES: Int = 360
        const val MIN_SPAN: Float = 0f
        const val MIN_ANGLE: Float = 0f
        const val UNIT_SCALE: Float = 1.0f
    }

    /**
     * Squared so the focus-distance test needs no square root. doubleTouchSlop is the separate
     * threshold for span changes.
     */
    @JvmField val touchSlopSquared: Int
    @JvmField val doubleTouchSlop: Int
    @JvmField var eventTime: Long = 0L
    /**
     * The prev* fields hold the values from the previous move (or from gesture start). Every delta
     * and the scale factor are computed from the current value and its prev* counterpart.
     */
    @JvmField var prevEventTime: Long = 0L
    @JvmField var previousSpan: Float = 0f
    @JvmField var currentSpan: Float = 0f
    /**
     * initialSpan and initialFocusX/Y are baselines set only when the pointer set changes, and
     * they are read only by the gesture-begin slop test.
     */
    @JvmField var initialSpan: Float = 0f
    @JvmField var inProgress: Boolean = false
    @JvmField var focusX: Float = 0f
    @JvmField var focusY: Float = 0f
    @JvmField var prevFocusX: Float = 0f
    @JvmField var prevFocusY: Float = 0f
    @JvmField var initialFocusX: Float = 0f
    @JvmField var initialFocusY: Float = 0f
    @JvmField var angle: Float = 0f
    @JvmField var prevAngle: Float = 0f


    /**
     * Callbacks receive this detector and read deltas through its getters. onScaleBegin's return
     * value decides whether the gesture actually starts.
     */
    interface GestureListener {
        //override this to annotate what to do when the zoom changes
        fun onScale(detector: MultiTouchGestureDetector?)

        fun onRotate(detector: MultiTouchGestureDetector?)

        fun onTranslate(detector: MultiTouchGestureDetector?)

        //override this to annotate what to do when a zoom is about to start, return true if the event should be handled
        fun onScaleBegin(detector: MultiTouchGestureDetector?): Boolean

        //override this to annotate what to do when a zoom ends
        fun onScaleEnd(detector: MultiTouchGestureDetector?)

        fun onUpdate(detector: MultiTouchGestureDetector?)
    }

    /**
     * No-op listener to subclass. onScaleBegin returns true, so a gesture starts as soon as the
     * slop is crossed.
     */
    open class GestureListenerAdapter : GestureListener {
        override fun onScale(detector: MultiTouchGestureDetector?) {}

        override fun onRotate(detector: MultiTouchGestureDetector?) {}

        override fun onTranslate(detector: MultiTouchGestureDetector?) {}

        override fun onScaleBegin(detector: MultiTouchGestureDetector?): Boolean {
            return true
        }

        override fun onScaleEnd(detector: MultiTouchGestureDetector?) {}

        override fun onUpdate(detector: MultiTouchGestureDetector?) {}
    }

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlopSquared = configuration.getScaledTouchSlop() * configuration.getScaledTouchSlop()
        doubleTouchSlop = configuration.getScaledTouchSlop() * 2
    }

    /**
     * Always returns true, including for a null event, so the caller keeps receiving the rest of
     * the touch stream.
     */
    fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return true
        }
        eventTime = event.getEventTime()
        val action = event.getActionMasked()

        val count = event.getPointerCount()

        val up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL

        // A new first finger, a last finger lifting, or a cancel ends any running gesture. UP and
        // CANCEL return at once, so nothing is recomputed once no fingers remain.
        if (action == MotionEvent.ACTION_DOWN || up) {
            if (inProgress) {
                listener.onScaleEnd(this)
                inProgress = false
            }
            if (up) return true
        }

        // True whenever the pointer set changes, which is when the baselines below must be reset.
        val streamComplete = action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN

        val pointerUp = action == MotionEvent.ACTION_POINTER_UP
        // On POINTER_UP the lifting pointer is still in the event. Skipping it and dividing by
        // count - 1 keeps the focus on the remaining fingers: with x = 0, 10, 20 and index 2
        // lifting, focusX = (0 + 10) / 2 = 5.
        val skipIndex = if (pointerUp) event.getActionIndex() else -1

        // Determine focal point
        var sumX = 0f
        var sumY = 0f
        val div = if (pointerUp) count - 1 else count
        var i = 0
        while (i < count) {
            if (skipIndex == i) {
                i++; continue
            }
            sumX += event.getX(i)
            sumY += event.getY(i)
            i++
        }
        val focusX = sumX / div
        val focusY = sumY / div

        // Determine average deviation from focal point
        var devSumX = 0f
        var devSumY = 0f
        for (i in 0..count - 1) {
            if (skipIndex == i) continue
            devSumX += Math.abs(event.getX(i) - focusX)
            devSumY += Math.abs(event.getY(i) - focusY)
        }
        val devX = devSumX / div
        val devY = devSumY / div
        // Twice the mean deviation on each axis, then combined. For two pointers at (0,0) and
        // (6,8): focus (3,4), devX 3, devY 4, span hypot(6, 8) = 10, the distance between them.
        val spanX = devX * 2
        val spanY = devY * 2
        val span = Math.hypot(spanX.toDouble(), spanY.toDouble()).toFloat()

        // Determine the angle between the first two remaining points
        var angle = MIN_ANGLE
        var found = false
        i = 0
        while (i < count && !found) {
            if (skipIndex == i) {
                i++; continue
            }
            var ii = i + 1
            while (ii < count && !found) {
                if (skipIndex == ii) {
                    ii++; continue
                }
                val dx = event.getX(i) - event.getX(ii)
                val dy = event.getY(i) - event.getY(ii)
                val newAngle = Math.toDegrees(Math.atan2(dy.toDouble(), dx.toDouble()))

                angle += ((newAngle + 360) % 360).toFloat()
                found = true
                ii++
            }
            i++
        }

        // Let the listener process the focus change
        val wasInProgress = inProgress

        // A pointer change mid-gesture ends it. Because wasInProgress stays true, the test below
        // restarts it immediately from the new baselines, so adding or lifting a finger does not
        // show up as a sudden scale jump.
        if (wasInProgress && streamComplete) {
            listener.onScaleEnd(this)
            inProgress = false
        }
        if (streamComplete) {
            this.currentSpan = span
            this.previousSpan = this.currentSpan
            initialSpan = previousSpan

            this.focusX = focusX
            prevFocusX = this.focusX
            initialFocusX = prevFocusX

            this.focusY = focusY
            prevFocusY = focusY
            initialFocusY = prevFocusY

            this.angle = angle
            prevAngle = this.angle
        }

        // The gesture starts on a restart, when the span has moved more than doubleTouchSlop from
        // initialSpan, or when the squared focus distance exceeds touchSlopSquared. With a slop of
        // 8 px the thresholds are 16 and 64, so a 9 px focus shift (81) starts it. Setting the
        // prev* values equal to the current ones here means the starting event itself reports no
        // delta.
        if (!inProgress && (wasInProgress || Math.abs(span - initialSpan) > doubleTouchSlop ||
                        Math.pow((this.focusX - initialFocusX).toDouble(), 2.toDouble()) + Math.pow((this.focusY - initialFocusY).toDouble(), 2.toDouble()) > touchSlopSquared)) {
            this.currentSpan = span
            previousSpan = this.currentSpan
            prevEventTime = this.eventTime

            this.focusX = focusX
            prevFocusX = this.focusX
            this.focusY = focusY
            prevFocusY = this.focusY

            this.angle = angle
            prevAngle = this.angle

            inProgress = listener.onScaleBegin(this)
        }

        // Handle motion; focal point and span/scale factor are changing.
        if (action == MotionEvent.ACTION_MOVE) {
            this.currentSpan = span
            this.focusX = focusX
            this.focusY = focusY
            this.angle = angle
            if (inProgress) {
                if (getScaleFactor() != UNIT_SCALE) {
                    listener.onScale(this)
                }
                if (getAngleDelta() != MIN_ANGLE) {
                    listener.onRotate(this)
                }
                if (getFocusXDelta() != MIN_ANGLE || getFocusYDelta() != MIN_ANGLE) {
                    listener.onTranslate(this)
                }
                if (getScaleFactor() != UNIT_SCALE || getAngleDelta() != MIN_ANGLE) {
                    listener.onUpdate(this)
                }
            }
            previousSpan = this.currentSpan
            prevFocusX = this.focusX
            prevFocusY = this.focusY
            prevAngle = this.angle
            prevEventTime = this.eventTime
        }
        return true
    }

    /**
     * Ratio of this move's span to the previous one: a span going from 100 to 110 gives 1.1. It
     * returns 1 when previousSpan is 0, as with a single pointer, to avoid dividing by zero.
     */
    fun getScaleFactor(): Float {
        if (previousSpan > 0)
            return currentSpan / previousSpan

        return UNIT_SCALE
    }

    /**
     * Change in degrees since the previous move, with no wrap correction across 0/360.
     */
    fun getAngleDelta(): Float {
        return angle - prevAngle
    }

    fun getFocusXDelta(): Float {
        return focusX - prevFocusX
    }

    fun getFocusYDelta(): Float {
        return focusY - prevFocusY
    }

    /**
     * Milliseconds between this event and the previous move or gesture start, in MotionEvent
     * uptime.
     */
    public fun getTimeDelta(): Long {
        return eventTime - prevEventTime
    }

    public fun getEventTime(): Long {
        return eventTime
    }

    public fun getFocusX(): Float {
        return focusX
    }

    public fun getFocusY(): Float {
        return focusY
    }

    public fun isInProgress(): Boolean {
        return inProgress
    }
}
