package com.quaronia.finevideo.ui.activity

import android.content.Intent
import unnamed.KeyResolver

internal class OpenVideoCategoryAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(
            Intent().apply {
                putExtra(KeyResolver.resolve("", ""), KeyResolver.resolve("", ""))
                putExtra(KeyResolver.resolve("", ""), true)
                setClass(activity, VideoCategoryActivity::class.java)
            }
        )
    }
}
