/*
 * Sets the checked state of a radio button, for callers in Java and Kotlin.
 */
package unnamed

import android.widget.RadioButton

/**
 * 单选按钮的选中状态
 */
object RadioButtonHelper {

    @JvmStatic
    fun setChecked(button: RadioButton, checked: Boolean) {
        button.isChecked = checked
    }
}
