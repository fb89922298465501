package com.quaronia.finevideo.module.wallpaper

import androidx.lifecycle.ViewModel

import unnamed.KeyResolver

class NiceWallpaperPreviewVM :ViewModel() {
    var enabled = false
    fun containsText(text: String): Boolean {
        val targetText = KeyResolver.resolve("", "")
        return text.contains(targetText, ignoreCase = false)
    }
}
