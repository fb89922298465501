/*
 * Shows a short toast on the application context and skips null or empty text. The resource-id
 * overload and the String extension both pass through the CharSequence overload.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * 轻提示
 */
object ToastHelper {

    @JvmStatic
    fun show(text: CharSequence?, context: Context) {
        if (text.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(@StringRes resId: Int, context: Context) = show(context.getString(resId), context)
}

/** 以 [ToastHelper] 轻提示这段文字 */
fun String.showToast(context: Context) = ToastHelper.show(this, context)
