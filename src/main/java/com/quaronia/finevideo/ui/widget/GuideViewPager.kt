/*
 * Plays a looping hint that drags the current page toward the next one and back, using the
 * ViewPager fake-drag API driven by a ValueAnimator. startGuideAnimation and stopGuideAnimation
 * share draggedBy, the total fake-drag distance so far, so stopping can drag back by whatever is
 * left. Detaching from the window stops the hint.
 */
package com.quaronia.finevideo.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * 带左滑引导的 ViewPager：引导时把当前页来回拖动一小段，提示可以左滑切换
 */
class GuideViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var guideAnimator: ValueAnimator? = null
    /**
     * Sum of every fakeDragBy delta applied so far; each frame sends only the change from this
     * value, and stop drags back by it.
     */
    private var draggedBy = 0f

    fun startGuideAnimation() {
        // Clears any earlier run first, so calling this twice never stacks two animators or two
        // fake drags.
        stopGuideAnimation()
        if (!beginFakeDrag()) return
        draggedBy = 0f
        guideAnimator = ValueAnimator.ofFloat(0f, -width / 3f, 0f).apply {
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val offset = it.animatedValue as Float
                // Animated values are absolute offsets but fakeDragBy takes deltas; going from -30
                // to -40 drags by -10.
                if (isFakeDragging) fakeDragBy(offset - draggedBy)
                draggedBy = offset
            }
            start()
        }
    }

    fun stopGuideAnimation() {
        guideAnimator?.cancel()
        guideAnimator = null
        if (isFakeDragging) {
            fakeDragBy(-draggedBy)
            endFakeDrag()
        }
        draggedBy = 0f
    }

    override fun onDetachedFromWindow() {
        stopGuideAnimation()
        super.onDetachedFromWindow()
    }
}
