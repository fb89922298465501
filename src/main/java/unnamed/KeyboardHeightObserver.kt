package unnamed

/**
 * 软键盘高度变化的监听
 */
interface KeyboardHeightObserver {
    /** [keyboardHeight] 为 0 时键盘已收起 */
    fun onKeyboardVisibilityListener(keyboardHeight: Int, statusBarHeight: Int)
}
