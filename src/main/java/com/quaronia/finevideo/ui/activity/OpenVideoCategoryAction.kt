/*
 * Starts VideoCategoryActivity from MainActivity using an Intent with one string extra and one
 * Boolean extra set to true.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import unnamed.StringDecoder

internal class OpenVideoCategoryAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(
            Intent().apply {
                putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                putExtra(StringDecoder.decode("", ""), true)
                // setClass makes the Intent target this activity class explicitly.
                setClass(activity, VideoCategoryActivity::class.java)
            }
        )
    }
}
