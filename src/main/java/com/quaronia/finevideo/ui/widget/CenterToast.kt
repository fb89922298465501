/*
 * Shows a short system text toast moved to the centre of the screen with no offset.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
 * 屏幕中间显示的提示
 */
class CenterToast(private val context: Context) {

    fun showText(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
