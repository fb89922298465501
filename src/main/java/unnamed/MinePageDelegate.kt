/*
 * Holds the callback the host hands in; get returns it, or null until the host sets one.
 */
package unnamed

/**
 * 替身“我的”页的反馈、关于、设置入口交给加载替身页面的宿主处理
 */
object MinePageDelegate {

    interface Callback {
        fun onFeedbackClick()

        fun onAboutClick()

        fun onSettingClick()

        companion object {
            /** 宿主交进来的处理者，未交时为 null */
            var callback: Callback? = null

            fun get(): Callback? = callback
        }
    }
}
