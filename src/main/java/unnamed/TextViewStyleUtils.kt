/*
 * Loads the font from assets on every call and falls back to Typeface.DEFAULT when loading throws.
 * bold then picks the BOLD style on that typeface.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

/**
 * 文字样式：assets 中的字体与粗细
 */
object TextViewStyleUtils {

    /** 使用 assets 中 [fontPath] 的字体，[bold] 时加粗；字体不存在时用默认字体 */
    @JvmStatic
    fun applyStyle(context: Context, textView: TextView, bold: Boolean, fontPath: String) {
        val typeface = try {
            Typeface.createFromAsset(context.assets, fontPath)
        } catch (e: RuntimeException) {
            Typeface.DEFAULT
        }
        textView.setTypeface(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}
