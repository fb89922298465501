/*
 * Collects optional event callbacks through a builder DSL. configure creates a ListenerBuilder,
 * runs the block on it, and then stores it. Each builder method only saves its lambda in a
 * nullable field. Any callback that is never set stays null, so callers must null-check before
 * invoking.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

class ViewListenerConfig(){
    /**
     * Reading builder before configure has run throws UninitializedPropertyAccessException.
     */
    lateinit var builder: ListenerBuilder
    inline fun configure(block: ListenerBuilder.() -> Unit) {
        val builder = ListenerBuilder()
        block(builder)
        // The field is assigned only after the block finishes, so an exception in the block leaves
        // the previous builder in place.
        this.builder = builder
    }

    /**
     * Declared inner, so each builder keeps a reference to its enclosing ViewListenerConfig.
     */
    inner class ListenerBuilder {
        internal var onResult: ((Boolean, String, View?) -> Unit)? = null
        internal var onTouchDown: ((View?, event: MotionEvent) -> Unit)? = null
        internal var onTouchUp: ((View?, event: MotionEvent) -> Unit)? = null
        internal var onDismiss: (() -> Unit)? = null
        internal var onClick: ((View?) -> Unit)? = null
        internal var onLongClick: ((View?) -> Unit)? = null
        internal var onDoubleClick: ((View?) -> Unit)? = null

        /**
         * 点击事件
         */
        fun onClick(action: (View?) -> Unit) {
            this.onClick = action
        }

        /**
         * 长按事件
         */
        fun onLongClick(action: (View?) -> Unit) {
            this.onLongClick = action
        }

        /**
         * 双击事件
         */
        fun onDoubleClick(action: (View?) -> Unit) {
            this.onDoubleClick = action
        }

        /**
         * 触摸按下事件
         */
        fun onTouchDown(action: (View?, event: MotionEvent) -> Unit) {
            this.onTouchDown = action
        }

        /**
         * 触摸抬起事件
         */
        fun onTouchUp(action: (View?, event: MotionEvent) -> Unit) {
            this.onTouchUp = action
        }

        /**
         * 消失事件
         */
        fun onDismiss(action: () -> Unit) {
            this.onDismiss = action
        }

        /**
         * 结果回调事件
         */
        fun onResult(action: (Boolean, String, View?) -> Unit) {
            this.onResult = action
        }
    }
}
