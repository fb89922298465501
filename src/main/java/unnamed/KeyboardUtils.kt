/*
 * Shows, hides and toggles the soft keyboard through the InputMethodManager taken from a context's
 * system services. hideKeyboardDelayed hands the work to HideKeyboardTask on a new Timer, so the
 * hide runs 10 ms later on the timer's thread. isKeyboardVisible does not ask the input manager
 * and infers visibility from the window's visible frame.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.util.Timer
import java.util.TimerTask

object KeyboardUtils {
    //显示软键盘
    fun showKeyboard(context: Context, editText: EditText) {
        val imm =
            context.getSystemService(StringDecoder.decode("", "")) as InputMethodManager
        // Both the direct show request and the forced toggle are issued, one after the other.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    //隐藏软键盘
    fun hideKeyboard(context: Context, editText: EditText) {
        val imm =
            context.getSystemService(StringDecoder.decode("", "")) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0) //强制隐藏键盘
    }

    fun hideKeyboardDelayed(view: View?) {
        if (view == null) return
        // Each call creates its own Timer.
        Timer().schedule(HideKeyboardTask(view), 10)
    }

    fun hideKeyboardFromView(context: Context, view: View?) {
        val inputMethodManager =
            context.getSystemService(StringDecoder.decode("", "")) ?: return
        val inputMethodManager1 = inputMethodManager as InputMethodManager
        // Hides only while the input method is active and the view is attached, that is, its
        // window token is non-null.
        if (inputMethodManager1.isActive && view != null && view.windowToken != null) {
            inputMethodManager1.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }


    fun isKeyboardVisible(activity: Activity): Boolean {
        val rootViewHeight = activity.window.decorView.height
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        // Integer math multiplies before dividing. With a decor height of 1800 the threshold is
        // 1200, so a visible bottom of 1000 reports true and 1700 reports false.
        return rootViewHeight * 2 / 3 > rect.bottom
    }


    fun toggleSoftKeyboard(context: Context) {
        val imm =
            context.getSystemService(StringDecoder.decode("", "")) as InputMethodManager
        if (imm.isActive) {
            // Toggles with no show flags, and only while the input method is active.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Uses the view's application window token, not its own window token.
     */
    class HideKeyboardTask(@JvmField val view: View) : TimerTask() {
        override fun run() {
            val imm =
                view.context.getSystemService(StringDecoder.decode("", "")) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
            }
        }
    }
}
