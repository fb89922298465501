/*
 * Call start to attach a global layout listener to the window's decor view, and close to detach it
 * and drop the observer. On each layout pass the listener works out the keyboard height, and it
 * reports to the observer only when that height has changed.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.ViewTreeObserver

/**
 * 软键盘高度：按页面可见区域的底边与根视图高度之差算出，变化时告诉监听者
 */
class KeyboardHeightProvider(private val activity: Activity) {

    private var observer: KeyboardHeightObserver? = null
    private var lastHeight = 0

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val root = activity.window.decorView
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        // From API 23 the stable bottom inset, the navigation bar, is subtracted so it isn't
        // counted as keyboard; older versions subtract nothing.
        val navBar = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) root.rootWindowInsets?.stableInsetBottom ?: 0 else 0
        // With a root 2400 px high, a visible bottom at 1500 and a 130 px bar, the height is 770
        // px; results below 0 are clamped to 0.
        val height = (root.rootView.height - visible.bottom - navBar).coerceAtLeast(0)
        // lastHeight starts at 0, so nothing is reported until the keyboard first appears.
        if (height != lastHeight) {
            lastHeight = height
            observer?.onKeyboardVisibilityListener(height, UiHelper.getStatusBarHeight(activity))
        }
    }

    fun start() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun close() {
        observer = null
        // The listener must be removed with the same instance that start added.
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }
}
