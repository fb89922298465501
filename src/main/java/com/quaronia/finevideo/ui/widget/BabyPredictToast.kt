/*
 * Shows a short toast centred on screen with a custom layout whose message text view gets the
 * given string; a new view and Toast are built on each call.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.quaronia.finevideo.R

/**
 * 宝宝预测页的居中提示
 */
class BabyPredictToast(private val context: Context) {

    fun show(message: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.toast_baby_predict, null)
        view.findViewById<TextView>(R.id.tv_message).text = message
        Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
            // Setting a custom view on a Toast is deprecated API, hence the suppression.
            @Suppress("DEPRECATION")
            this.view = view
        }.show()
    }
}
