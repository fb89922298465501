package unnamed

import android.view.MotionEvent

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * This object has no state, and the copy method is looked up again on every call.
 */
object MotionEventCopier {
    /**
     * 通过反射调用 MotionEvent 的 copy 方法复制事件，调用失败时返回原事件
     */
    fun copyEvent(event: MotionEvent?): MotionEvent? {
        val method: Method? = try {
            MotionEvent::class.java.getMethod("copy")
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            null
        }
        // Besides a missing method, only IllegalAccessException and InvocationTargetException fall
        // back to the original event. Any other failure here is thrown to the caller.
        return try {
            if (method == null) event else method.invoke(event) as MotionEvent
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            event
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            event
        }
    }
}
