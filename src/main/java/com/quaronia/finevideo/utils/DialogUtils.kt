/*
 * Shows a text-input dialog whose OK button asks the callback whether to close. The positive
 * button's default handler is replaced after show(), so a rejected input keeps the dialog open.
 */
package com.quaronia.finevideo.utils

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/**
 * 通用对话框
 */
object DialogUtils {

    /**
     * onDismiss follows every close, including one after an accepted onConfirm.
     */
    interface InputCallback {
        /** 点确定：返回 true 时关闭对话框，false 时保留（例如输入不合格） */
        fun onConfirm(input: String?): Boolean

        fun onDismiss()
    }

    /** 输入框对话框，初始内容为 [value] */
    @JvmStatic
    fun showInputDialog(context: Context, value: String?, callback: InputCallback) {
        val editText = EditText(context)
        editText.setText(value)
        // Puts the cursor after the initial text.
        editText.setSelection(editText.text.length)
        // The dismiss listener reports cancel, back press and confirm alike.
        val dialog = AlertDialog.Builder(context)
            .setView(editText)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { callback.onDismiss() }
            .show()
        // Buttons exist only after show(). Replacing the click listener drops the automatic
        // dismiss, so only onConfirm returning true closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (callback.onConfirm(editText.text.toString())) dialog.dismiss()
        }
    }
}
